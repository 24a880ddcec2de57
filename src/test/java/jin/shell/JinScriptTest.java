/*
 * Runs JinScript.main end to end with standard input and output swapped for byte buffers, after
 * writing script files into one directory. Each test takes a different path through main: a script
 * that asks for a value and calls another script, a command named in a properties file followed by
 * a class loaded with LR set, and a script whose compile step fails.
 */
package jin.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class JinScriptTest {

	private static final File DIR = new File("target/jin-test/run");

	private static final String CD = "CD=target/test-classes";

	/**
	 * System.out is restored in finally, so a failing main still leaves later test output visible;
	 * System.in stays replaced, and the reader JinScript creates on its first ask keeps the stream
	 * that was set at that time.
	 */
	private String run(String input, String... argv) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		try {
			JinScript.main(argv);
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	private void write(String name, String text) throws Exception {
		DIR.mkdirs();
		Files.write(new File(DIR, name).toPath(), text.getBytes());
	}

	@Test
	public void runsAScriptThatAsksAndCallsAnother() throws Exception {
		write("outer.jin", "String who = \"outer\";\nSystem.out.println(who + \" N=\" + h.get(\"$N\"));\n"
				+ "!inner.jin \"X=1\", \"WD=\"+h.get(\"WD\"), \"CD=\"+h.get(\"CD\")\n");
		write("inner.jin", "String who = \"inner\";\nSystem.out.println(who + \" X=\" + h.get(\"X\"));\n");

		// The expected output starts with the prompt JinScript.ask prints when the outer script
		// reads $N, answered by Bob; the inner script gets X=1 and receives WD and CD only because
		// the outer script passes them on.
		String out = run("Bob\n", "SR=outer.jin", "WD=" + DIR, CD);
		assertEquals("$N? outer N=Bob\ninner X=1\n", out);
	}

	@Test
	public void runsANamedCommandAndACompiledClass() throws Exception {
		// Registers cc in the WD directory's properties file; SR=cc runs that step to compile
		// Shown.java into CD, and the second run, with LR=true and no WD, loads shown.Shown by
		// class name.
		write("jin.properties", "cc=jin.shell.compile.CompileV12\n");
		write("Shown.java", "package shown;\npublic class Shown implements jin.shell.factory.JScript {\n"
				+ "public void program(java.util.Hashtable h) { System.out.println(\"shown \" + h.get(\"A\")); }\n}\n");

		run("", "SR=cc", "WD=" + DIR, "$CN=" + new File(DIR, "Shown.java"), CD);
		assertEquals("shown b\n", run("", "LR=true", "SR=shown.Shown", "A=b"));
	}

	@Test
	public void aScriptThatDoesNotCompileDoesNotRun() throws Exception {
		// The third line assigns a String to an int, so the compile step reports failure and main
		// throws before the script runs, naming the generated broken.java held in $CN.
		write("broken.jin", "String s = \"a\";\nSystem.out.println(\"ran\");\nint y = \"s\";\n");
		try {
			run("", "SR=broken.jin", "WD=" + DIR, CD);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("broken.java"));
		}
	}
}
