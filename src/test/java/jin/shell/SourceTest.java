/*
 * Runs Source on small scripts and inspects the Java file it writes beside them. The first test
 * checks the derived parameters, that header lines (package, import, interface, annotations) land
 * before the class line, that comments and the #! line are dropped, how !echo and !script lines
 * expand, and that a .java script is refused. The second checks that echo turned on before the
 * header still yields source that compiles.
 */
package jin.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.tools.ToolProvider;

import org.junit.Test;

public class SourceTest {

	@Test
	public void convertsAScript() throws Exception {
		File dir = new File("target/jin-test/source");
		dir.mkdirs();
		Files.write(new File(dir, "demo.jin").toPath(), ("#!/usr/bin/env jin\n"
				+ "package demo;\nimport java.util.Date;\ninterface java.io.Serializable\n"
				+ "@SuppressWarnings(\"unchecked\")\n// note one\n/* note\n two */\n"
				+ "String who = \"w\";\n!echo on\nSystem.out.println(h.get(\"$A1\"));\n"
				+ "!echo off\n!other.jin \"X=1\", who\n").getBytes());
		// Only SR and WD are given; Source derives $CN as WD plus demo.java, $SR as the bare name,
		// and PK from the package line with a trailing dot.
		Hashtable parms = GetParameters.getParameters(new String[] {"SR=demo.jin", "WD=" + dir});
		new Source().program(parms);

		assertEquals(dir + File.separator + "demo.java", parms.get("$CN"));
		assertEquals("demo", parms.get("$SR"));
		assertEquals("demo.", parms.get("PK"));
		String java = new String(Files.readAllBytes(new File(dir, "demo.java").toPath()));
		assertTrue(java.contains("package demo;\nimport java.util.Date;\n@SuppressWarnings(\"unchecked\")\n"
				+ "public class demo extends jin.shell.JinScript implements jin.shell.factory.JScript,java.io.Serializable {"));
		assertFalse(java.contains("note") || java.contains("#!"));
		// With echo on, each body line is also printed as a string with its double quotes turned
		// into single ones, and reading $A1 puts an ask for it first.
		assertTrue(java.contains("\task(\"$A1\",h);\n\tSystem.out.println(\"System.out.println(h.get('$A1'));\");\n"));
		// The !other.jin line becomes an _argv_ array with SR first and each listed argument after
		// it, then a call to main, and is kept as a // comment.
		assertTrue(java.contains("\t_argv_[0] = \"SR=other.jin\";\n\t_argv_[1] = \"X=1\";\n\t_argv_[2] = who;\n"
				+ "\tjin.shell.JinScript.main(_argv_); \n//!other.jin"));

		try {
			Source.main(new String[] {"SR=demo.java", "WD=" + dir});
			fail();
		} catch (Exception e) {
			assertEquals("Script must NOT end with .java", e.getMessage());
		}
	}

	@Test
	public void echoOnBeforeTheHeaderStillCompiles() throws Exception {
		File dir = new File("target/jin-test/echo");
		dir.mkdirs();
		Files.write(new File(dir, "early.jin").toPath(), ("!echo on\npackage e;\n\nimport java.util.Date;\n"
				+ "String s = \"\" + new Date();\n").getBytes());
		new Source().program(GetParameters.getParameters(new String[] {"SR=early.jin", "WD=" + dir}));

		String java = new String(Files.readAllBytes(new File(dir, "early.java").toPath()));
		// The echo of the first body line comes right after the _argv_ declaration, so the header
		// lines before it were not echoed into the class body; javac must then compile the file
		// against target/classes with exit code 0.
		assertTrue(java.contains("_argv_;\n\tSystem.out.println(\"String s = '' + new Date();\");\nString s"));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(),
				"-cp", "target/classes", dir + File.separator + "early.java"));
	}
}
