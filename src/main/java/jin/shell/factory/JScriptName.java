package jin.shell.factory;

/**
 * The type of an entry registered in a factory.
 */
public interface JScriptName {
}
