/*
 * Builds a registry that maps Integer keys or upper-cased String keys to JScriptProxy entries,
 * each naming a script class. The entries come from a fixed set of built-ins plus a properties
 * file chosen through the info table. add registers more class names at runtime, and getJScript
 * exposes lookups over the same shared table. getInstance builds a proxy's class by reflection,
 * and every call after the constructor reads or extends the table it filled.
 */
package jin.shell.factory;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;

public class JScriptDefaultFactory implements JScriptFactory {
	
	private final String VALIDATE = "^BP";
	private final String KEY = "DOJ";
	private final String fileSeparator = System.getProperty("file.separator");

	/**
	 * Each JScriptLocate handed out shares this table, so entries added later are visible through
	 * those locators.
	 */
	private Hashtable _scripts = new Hashtable();

	public JScriptDefaultFactory(Hashtable info) {
	
		Properties p = new Properties();

		String home = null;
		String name = null;
		
		// validate runs unless info maps VALIDATE to exactly KEY, and a null info also triggers
		// it.
		String key = null != info ? (String) info.get(VALIDATE) : null;
		if (null == key || !key.equals(KEY)) {
			validate(info);
		}
		
		if (null != info) {
			home = (String) info.get("WD");
			name = (String) info.get("CF");
		}
		
		// A trailing separator is added to directory WD if it lacks one, and file name CF falls
		// back to jin.properties. Any IOException is swallowed, which leaves p empty so that only
		// the built-in entries below get registered.
		try {

			FileInputStream fis;
			
			if (home != null) {
				if (!home.endsWith(fileSeparator)) {
					home += fileSeparator;
				}
				fis = new FileInputStream(home + (name != null ? name : "jin.properties"));
			} else {
				fis = new FileInputStream(name != null ? name : "jin.properties");
			}
			
			p.load(fis);
			fis.close();
			
		} catch (IOException e) 
		{
		}

		Enumeration e = p.propertyNames();
		
		Integer integerKey;
		String propertyName;
		Integer stepKey;
		integerKey = new Integer(-1);
		
		_scripts.put(integerKey, new JScriptProxy(integerKey, "jin.shell.Source"));		
		
		stepKey = new Integer(-3);
		_scripts.put(stepKey, new JScriptProxy(stepKey, "jin.shell.compile.CompileV3"));		

		stepKey = new Integer(-4);
		_scripts.put(stepKey, new JScriptProxy(stepKey, "jin.shell.compile.CompileV4"));		

		stepKey = new Integer(-5);
		_scripts.put(stepKey, new JScriptProxy(stepKey, "jin.shell.compile.CompileV5"));		

		stepKey = new Integer(-6);
		_scripts.put(stepKey, new JScriptProxy(stepKey, "jin.shell.compile.CompileV6"));		

		stepKey = new Integer(-7);
		_scripts.put(stepKey, new JScriptProxy(stepKey, "jin.shell.compile.CompileV7"));		

		stepKey = new Integer(-8);
		_scripts.put(stepKey, new JScriptProxy(stepKey, "jin.shell.compile.CompileV8"));		

		stepKey = new Integer(-9);
		_scripts.put(stepKey, new JScriptProxy(stepKey, "jin.shell.compile.CompileV9"));		

		stepKey = new Integer(-11);
		_scripts.put(stepKey, new JScriptProxy(stepKey, "jin.shell.compile.CompileV11"));		

		stepKey = new Integer(-12);
		_scripts.put(stepKey, new JScriptProxy(stepKey, "jin.shell.compile.CompileV12"));		

		// Properties load after the built-ins, so a numeric property such as -3 replaces the
		// built-in proxy under that key.
		while (e.hasMoreElements()) {
			
			propertyName = (String) e.nextElement();

			if (propertyName != null && !propertyName.trim().startsWith("#")) {
				try {
					// Numeric names become Integer keys. Any other name fails parsing and is
					// stored under its upper-cased form, so names that differ only in case
					// collide.
					integerKey = new Integer(propertyName);
				} catch (NumberFormatException nfe) {
					_scripts.put(propertyName.toUpperCase(), new JScriptProxy(propertyName.toUpperCase(), p.getProperty(propertyName)));
					continue;
				}
				_scripts.put(integerKey, new JScriptProxy(integerKey, p.getProperty(integerKey.toString())));
			}
		}
	}

	/**
	 * <li> Implements JScriptFactory.keys
	 * <li> Uses java.util.Hashtable.keys
	 *
	 * @see jin.shell.factory.JScriptFactory
	 */

	public Enumeration keys() {
		return _scripts.keys();
	}

	/**
	 * <li> Validate Factory 
	 *
	 */

	private void validate(Hashtable info) {
		
		Date date_1 = new Date();
		GregorianCalendar date_2 = new GregorianCalendar();
		date_2.set(2048, 12, 6, 12, 0, 0);
		// Once the current time passes the fixed calendar point, warnings go to stderr and info
		// gets LR set to true for the caller to read.
		if (date_1.getTime() > date_2.getTime().getTime()) {
			System.err.println("JScript Beta Version Expired");
			System.err.println("Can only Run in LR mode, with the fully qualified Script Name.");
			info.put("LR", "true");
			return;
		}
	}
	/**
	 * <li> Implements JScriptFactory.add
	 * <li> Uses java.util.Hashtable.put
	 *
	 * @see jin.shell.factory.JScriptFactory
	 */

	public Integer add(String name) {
		
		Integer integer = null;
		Enumeration e = keys();

		// Only Integer keys are searched, since String keys throw ClassCastException and are
		// skipped. A matching class name keeps its existing key, and its proxy is then replaced.
		while (e.hasMoreElements()) {
			
			try {
				integer = (Integer) e.nextElement();
			} catch (Exception x) {

				integer = null;

				continue;
			}

			if (((JScriptProxy) _scripts.get(integer)).getJScriptClassName().equals(name)) {
				break;
			}

			integer = null;
		}

		// New keys start at the table size plus one and climb past taken ones. With only the ten
		// built-ins present, the first add returns 11.
		if (integer == null) {
			integer = new Integer(_scripts.size() + 1);
			while (_scripts.containsKey(integer)) {
				integer = new Integer(integer.intValue() + 1);
			}
		}

		_scripts.put(integer, new JScriptProxy(integer, name));

		return integer;
	}

	/**
	 * <li> Implements JScriptFactory.getJScript
	 *
	 * @see jin.shell.factory.JScriptFactory
	 */

	public JScriptLocator getJScript() {
		return new JScriptLocate(_scripts);
	}

	/**
	 * <li> Implements JScriptFactory.getInstance
	 *
	 * @see jin.shell.factory.JScriptFactory
	 */

	public JScript getInstance(JScriptName job_name) throws Exception {

		// Only proxies carry a class name. The class is loaded and created through its public
		// no-argument constructor, and any other JScriptName is rejected.
		if (job_name instanceof JScriptProxy) {
			
				return (JScript) Class.forName(((JScriptProxy)job_name).
					getJScriptClassName()).newInstance();
		}

		throw new Exception("JScript script? " + job_name);
	}
	/**
	 * <li> JScriptLocate is a JScriptLocator
	 *
	 * @see jin.shell.factory.JScriptLocator
	 */

	private class JScriptLocate implements JScriptLocator {

		private Hashtable _hash;

		public JScriptLocate(Hashtable hash) {
			_hash = hash;
		}

		public boolean containsKey(Object key) {
			return _hash.containsKey(key);
		}

		public boolean isEmpty() {
			return _hash.isEmpty();
		}

		public JScriptName get(Object key) {
			return (JScriptName) _hash.get(key);
		}
	}

} // end class JScriptDefaultFactory
