/*
 * Checks how JScriptDefaultFactory builds its locator from WD and CF, merging entries from the
 * named properties file over the built-in defaults.
 */
package jin.shell.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Test;

public class JScriptDefaultFactoryTest {

	/**
	 * CF names the properties file, looked up inside the WD directory.
	 */
	private JScriptLocator locate(String wd, String cf) {
		Hashtable info = new Hashtable();
		info.put("WD", wd);
		info.put("CF", cf);
		return new JScriptDefaultFactory(info).getJScript();
	}

	private String className(JScriptLocator locator, Object key) {
		return ((JScriptProxy) locator.get(key)).getJScriptClassName();
	}

	@Test
	public void readsThePropertiesFileThroughWdAndCf() throws Exception {
		File dir = new File("target/jin-test/factory");
		dir.mkdirs();
		Files.write(new File(dir, "my.props").toPath(), "# note\nshow=a.Show\n-3=a.Compile\n".getBytes());

		JScriptLocator locator = locate(dir.getPath(), "my.props");
		// Command keys are stored upper-cased, so the key written as show is not found in lower
		// case; a numeric key becomes an Integer and replaces the built-in -3, while -4 keeps its
		// default.
		assertEquals("a.Show", className(locator, "SHOW"));
		assertFalse(locator.containsKey("show"));
		assertEquals("a.Compile", className(locator, Integer.valueOf(-3)));
		assertEquals("jin.shell.compile.CompileV4", className(locator, Integer.valueOf(-4)));

		// A missing file raises no error and leaves only the built-in entries: Source under -1 and
		// the compile steps.
		locator = locate(dir.getPath(), "missing.props");
		assertEquals("jin.shell.Source", className(locator, Integer.valueOf(-1)));
		assertEquals("jin.shell.compile.CompileV3", className(locator, Integer.valueOf(-3)));
		assertFalse(locator.containsKey("SHOW"));
	}
}
