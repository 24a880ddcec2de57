/*
 * Runs each built-in compile step the default factory registers under a negative key on one file
 * that compiles and one that does not, each step writing into its own output directory so class
 * files from different steps cannot satisfy another step's check.
 */
package jin.shell.compile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import jin.shell.factory.JScriptDefaultFactory;
import jin.shell.factory.JScriptLocator;

import org.junit.Test;

public class CompileTest {

	@Test
	public void everyBuiltInStepCompilesAndReportsFailure() throws Exception {
		File dir = new File("target/jin-test/compile");
		dir.mkdirs();
		File good = new File(dir, "Good.java");
		File bad = new File(dir, "Bad.java");
		Files.write(good.toPath(), "public class Good { }\n".getBytes());
		Files.write(bad.toPath(), "public class Bad { int x = \"s\"; }\n".getBytes());
		JScriptDefaultFactory factory = new JScriptDefaultFactory(new Hashtable());
		JScriptLocator locator = factory.getJScript();

		// Keys follow the rule in JinScript.main: -N serves Java 1.N or N.
		int[] keys = {-3, -4, -5, -6, -7, -8, -9, -11, -12};
		for (int i = 0; i < keys.length; i++) {
			File out = new File(dir, "out" + keys[i]);
			out.mkdirs();
			Hashtable parms = new Hashtable();
			parms.put("CD", out.getPath());
			parms.put("$CN", good.getPath());
			factory.getInstance(locator.get(Integer.valueOf(keys[i]))).program(parms);
			// Step -3 reports $OK as "true" or "false"; the others report the compiler's exit
			// code, "0" or "1", which is why main accepts either form.
			assertEquals(keys[i] == -3 ? "true" : "0", parms.get("$OK"));
			assertTrue(new File(out, "Good.class").exists());

			parms.put("$CN", bad.getPath());
			factory.getInstance(locator.get(Integer.valueOf(keys[i]))).program(parms);
			assertEquals("key " + keys[i], keys[i] == -3 ? "false" : "1", parms.get("$OK"));
			// A failed compile must leave no Bad.class behind in that step's directory.
			assertFalse(new File(out, "Bad.class").exists());
		}
	}
}
