package jin.shell.factory;

import java.util.Hashtable;

/**
 * A runnable script: Source, each compile step and each generated script.
 */
public interface JScript {

	void program(Hashtable parms) throws Exception;
}
