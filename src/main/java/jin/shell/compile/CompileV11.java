/*
 * Compiles the source named by $CN with the system compiler from javax.tools, storing its exit
 * code as a string under $OK. The classes go to CD (default "."), the classpath comes from CL or
 * else java.class.path, and CO is one extra option (default -nowarn).
 */
package jin.shell.compile;

import java.util.Hashtable;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import jin.shell.GetParameters;
import jin.shell.factory.JScript;

/**
 * check if a compile check of java class can be compiled.
 */
public class CompileV11 implements JScript {

	/**
	 * ToolProvider returns null when the running Java has no compiler.
	 */
	JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
	private final String option = "-d";
	private final String directory = ".";
	/**
	 * The slots are reused on each call: -d, directory, source, -classpath, path, option.
	 */
	private final String[] args = new String[6];

	public static void main(String[] argv) {
		try {
			CompileV11 proc = new CompileV11();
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
	@Override
	public void program(Hashtable parms) throws Exception {

		String sourceFile = (String) parms.get("$CN");
		String dir = (String) parms.get("CD");
		String opt = (String) parms.get("CO");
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
		// Only a null CO gets the default, so an empty CO is passed through as an empty argument.
		args[5] = opt == null ? "-nowarn" : opt;

		// With null streams, the compiler uses the standard input and output; 0 means success.
		parms.put("$OK", Integer.toString(compiler.run(null, null, null,args)));
	}
}
