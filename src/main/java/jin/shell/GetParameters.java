package jin.shell;

import java.util.Hashtable;

/**
 * Reads NAME=value arguments into a Hashtable.
 */
public class GetParameters {

	/**
	 * Each argument is split at its first '='; an argument without one is skipped.
	 */
	public static Hashtable getParameters(String[] argv) {
		Hashtable parms = new Hashtable();
		for (int i = 0; i < argv.length; i++) {
			int eq = argv[i].indexOf('=');
			if (eq > 0) {
				parms.put(argv[i].substring(0, eq), argv[i].substring(eq + 1));
			}
		}
		return parms;
	}
}
