/*
 * Compiles the $CN source through the inherited sun.tools.javac compile method and stores "true"
 * or "false" under $OK. Classes go to CD, defaulting to ".", and the classpath comes from CL or
 * java.class.path. Unlike the other variants, it takes no CO option.
 */
package jin.shell.compile;

import java.util.Hashtable;

import jin.shell.GetParameters;
import jin.shell.factory.JScript;

import sun.tools.javac.Main;

/**
 * check if a compile check of java class can be compiled.
 */
public class CompileV3 extends Main implements JScript {

	private final String option = "-d";
	private final String directory = ".";
	/**
	 * Five slots, since no extra compiler option is passed.
	 */
	private final String[] args = new String[5];

	public CompileV3() {
		// Hands System.out to the compiler base class.
		super(System.out, null);
	}

	public static void main(String[] argv) {
		try {
			CompileV3 proc = new CompileV3();
			Hashtable parms = GetParameters.getParameters(argv);
			proc.program(parms);
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}
	}

   /***
	* program
	*
	* @param parms Hashtable
	* @throws Exception
	*/
	public void program(Hashtable parms) throws Exception {

		String sourceFile = (String) parms.get("$CN");
		String dir = (String) parms.get("CD");

		if (dir == null || dir.length() == 0) {
			dir = directory;
		}

		args[0] = option;
		args[1] = dir;
		args[2] = sourceFile;
		args[3] = "-classpath";
		args[4] = (String) parms.get("CL");
		if (args[4] == null || args[4].length() == 0) {
			args[4] = System.getProperty("java.class.path");
		}

		// The boolean result is stored as the text "true" or "false" rather than as an exit code.
		parms.put("$OK", (super.compile(args) ? Boolean.TRUE : Boolean.FALSE).toString());
	}
}
