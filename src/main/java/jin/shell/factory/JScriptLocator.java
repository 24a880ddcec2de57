package jin.shell.factory;

/**
 * Looks up the registered entries of a factory.
 */
public interface JScriptLocator {

	boolean containsKey(Object key);

	boolean isEmpty();

	JScriptName get(Object key);
}
