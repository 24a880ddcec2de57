package jin.shell.factory;

import java.util.Enumeration;

/**
 * Maps keys to the scripts a factory can create.
 */
public interface JScriptFactory {

	Enumeration keys();

	Integer add(String name);

	JScriptLocator getJScript();

	JScript getInstance(JScriptName job_name) throws Exception;
}
