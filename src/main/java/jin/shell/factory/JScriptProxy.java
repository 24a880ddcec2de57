package jin.shell.factory;

/**
 * A registered entry: its key, an Integer or an upper-cased String, and the class it names.
 */
public class JScriptProxy implements JScriptName {

	private Object _key;
	private String _className;

	public JScriptProxy(Object key, String className) {
		_key = key;
		_className = className;
	}

	public String getJScriptClassName() {
		return _className;
	}

	public String toString() {
		return _key + "=" + _className;
	}
}
