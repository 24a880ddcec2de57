package jin.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import jin.shell.factory.JScriptDefaultFactory;
import jin.shell.factory.JScriptLocator;

/**
 * Runs a script, a command named in the properties file, or with LR set a compiled class.
 * Generated scripts extend this class.
 */
public class JinScript {

	/**
	 * One reader for the whole run, so that answers piped in are not lost between asks.
	 */
	private static BufferedReader in;

	public static void main(String argv[]) throws Exception {
		Hashtable parms = GetParameters.getParameters(argv);
		JScriptDefaultFactory factory = new JScriptDefaultFactory(parms);
		JScriptLocator locator = factory.getJScript();
		String name = (String) parms.get("SR");

		if (locator.containsKey(name.toUpperCase())) {
			factory.getInstance(locator.get(name.toUpperCase())).program(parms);
			return;
		}

		if (parms.get("LR") == null) {
			// Source converts the script, then the step for this JDK, -N for Java 1.N or N, or the
			// nearest lower key registered, compiles it.
			factory.getInstance(locator.get(new Integer(-1))).program(parms);
			int version = (int) (Data.versionValue < 2 ? Math.round(Data.versionValue * 10) - 10 : Data.versionValue);
			while (version > 0 && !locator.containsKey(new Integer(-version))) {
				version--;
			}
			factory.getInstance(locator.get(new Integer(-version))).program(parms);
			String ok = String.valueOf(parms.get("$OK"));
			if (!ok.equals("0") && !ok.equals("true")) {
				throw new Exception("Script did not compile: " + parms.get("$CN"));
			}
			String pk = (String) parms.get("PK");
			name = (pk == null ? "" : pk) + parms.get("$SR");
		}

		factory.getInstance(locator.get(factory.add(name))).program(parms);
	}

	/**
	 * Asks on standard input for name when h has no value, or an empty one, for it.
	 */
	public static void ask(String name, Hashtable h) throws IOException {
		String value = (String) h.get(name);
		if (value == null || value.length() == 0) {
			System.out.print(name + "? ");
			System.out.flush();
			if (in == null) {
				in = new BufferedReader(new InputStreamReader(System.in));
			}
			value = in.readLine();
			h.put(name, value == null ? "" : value);
		}
	}
}
