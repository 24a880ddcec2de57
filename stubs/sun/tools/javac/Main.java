/*
 * Stand-in for the compiler class of early JDKs, sun.tools.javac.Main, which no registry serves.
 * It has only the members CompileV3 calls and hands the work to the JDK's own compiler.
 */
package sun.tools.javac;

import java.io.OutputStream;

import javax.tools.ToolProvider;

public class Main {

	private OutputStream out;

	public Main(OutputStream out, String program) {
		this.out = out;
	}

	/**
	 * Compiles with javax.tools, its messages going to the given stream; true on success.
	 */
	public boolean compile(String[] argv) {
		return ToolProvider.getSystemJavaCompiler().run(null, out, out, argv) == 0;
	}
}
