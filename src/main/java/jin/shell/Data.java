package jin.shell;

/**
 * Values Source writes scripts with.
 */
public class Data {

	public static final String fSeparator = System.getProperty("file.separator");

	/**
	 * The running Java version as a number: 1.4 for "1.4", 17 for "17".
	 */
	public static final double versionValue = Double.parseDouble(System.getProperty("java.specification.version"));

	/**
	 * The class Source writes around a script: the class name follows the piece ending in
	 * "class ", the interface names and " {" follow the piece ending in JScript, and the script's
	 * lines go between the third piece and the last.
	 */
	public static final String[] source = {
		"public class ",
		" extends jin.shell.JinScript implements jin.shell.factory.JScript",
		"\n\tpublic void program(java.util.Hashtable h) throws Exception {\n\tString[] _argv_;\n",
		"\t}\n}\n"
	};
}
