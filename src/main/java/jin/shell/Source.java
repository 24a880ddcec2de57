/*
 * Turns a script file into a Java source file with the same base name, wrapping the script's lines
 * in the class skeleton held in Data.source. Leading package, import, blank, interface and
 * annotation lines are gathered first. The first other line writes the skeleton header, and the
 * last skeleton entry closes the file. Later lines that hold `$` get ask calls from getAsk, and
 * lines that start with `!` become JinScript calls from getCall. The output path goes into parms
 * under $CN, which the compile classes read.
 */
package jin.shell;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import jin.shell.factory.JScript;

/**
 * Converts a script file into a Java source file.
 */
public class Source implements JScript {
	/**
	 * Statement written after each generated `_argv_` array, passing that array to JinScript.main.
	 */
	private static final String JSCRIPT = "\tjin.shell.JinScript.main(_argv_); ";

	public static void main(String argv[]) throws Exception {
		Source script = new Source();
		Hashtable parms = GetParameters.getParameters(argv);
		script.program(parms);
	}

	@Override
	public void program(Hashtable parms) throws Exception {

		String lrMode = (String) parms.get("LR");
		String sourceFile = (String) parms.get("SR");
		String shortFile = new File(sourceFile).getName();
		String workDir = (String) parms.get("WD");
		BufferedReader is = null;
		BufferedWriter os = null;
		int i = 0;
		boolean echoFlag = false;

		// A name ending in .java is refused unless LR is set, and with LR set nothing is generated
		// at all.
		if (shortFile == null || shortFile.endsWith(".java") == true) {
			if (lrMode == null) throw new Exception("Script must NOT end with .java");
		}
		else {
			int last = shortFile.lastIndexOf(".");

			int x = shortFile.length();
			String className = shortFile;
			// no extension, or a dot too far from the end to be one
			if (last == -1 || last < x - 7) {
				className += '.';
			}
			// Strips an extension of up to six characters: "deploy.sh" gives "deploy", while
			// "my.long.scriptname" first gains a trailing dot and so stays whole.
			className = className.substring(0, className.lastIndexOf("."));
			String javaSource = className + ".java";

			// WD prefixes both the script path and the output path, adding the separator when it
			// is missing.
			if (workDir != null && workDir.length() > 0) {
				if (workDir.endsWith(Data.fSeparator) == false) {
					workDir += Data.fSeparator;
				}

				shortFile = workDir + shortFile;
				javaSource = workDir + javaSource;
			}
			FileInputStream fis = new FileInputStream(new File(shortFile));
			FileWriter fiw = new FileWriter(javaSource);
			is = new BufferedReader(new InputStreamReader(fis));
			os = new BufferedWriter(fiw);

			// $CN holds the output path, including any WD prefix, and $SR holds the bare class
			// name.
			parms.put("$CN", javaSource);
			parms.put("$SR", className);

			String msg = null;

			StringTokenizer tokenizer = null;
			int place = 0;

			List interfaces = new ArrayList();
			List annotations = new ArrayList();

			os.write("\n/***** Warning; This file is auto generated, do not modify. *****/\n");
			while ((msg = is.readLine()) != null) {
				// Comment lines and whole block comments are consumed here and never reach the
				// output.
				if (code(is, msg) == false) continue;

				// Checked before the general `!` handling so that echo switches never turn into
				// calls. They are matched case-insensitively.
				if (msg.trim().toLowerCase().startsWith("!echo on") == true) {
					echoFlag = true;
					continue;
				}

				if (msg.trim().toLowerCase().startsWith("!echo off") == true) {
					echoFlag = false;
					continue;
				}

				// place stays 0 until the skeleton header is written, so these lines land above
				// the class. "package a.b;" stores "a.b." under PK, which relies on the
				// 8-character "package " prefix and a semicolon.
				if ((msg.startsWith("package") || msg.trim().equals("") || msg.startsWith("import")) && place == 0) {
					os.write(msg + "\n");
					if (msg.startsWith("package")) {
						parms.put("PK", msg.substring(8, msg.indexOf(";")).trim() + ".");
					}
					os.flush();
					continue;
				}

				// "interface A, B;" collects A and B. They are appended as ",A,B" after the
				// skeleton entry ending in "JScript".
				if (msg.startsWith("interface") && place == 0) {
					tokenizer = new StringTokenizer(msg, " \n\t,@;");
					tokenizer.nextToken();
					while (tokenizer.hasMoreTokens()) {
						interfaces.add(tokenizer.nextToken());
					}
					os.flush();
					continue;
				}

				// Annotations are held back until the skeleton entry ending in "class " and are
				// written just before it.
				if (msg.trim().startsWith("@") && (place == 0)) {
					annotations.add(msg);
					os.flush();
					continue;
				}

				if (place == 0) {
					// Writes every skeleton entry but the last. Entries ending in "class ",
					// "public " or "new " get the class name appended.
					for (; place < Data.source.length - 1; place++) {
						if (Data.source[place].endsWith("class ") == true || Data.source[place].
								endsWith("public ") == true
								|| Data.source[place].endsWith("new ") == true) {
							if (Data.source[place].endsWith("class ") == true) {
								for (i = 0; i < annotations.size(); i++) {
									os.write(annotations.get(i) + "\n");
								}
							}
							os.write(Data.source[place] + className);
						}
						else {
							os.write(Data.source[place]);
						}
						if (Data.source[place].endsWith("JScript") == true) {
							for (i = 0; i < interfaces.size(); i++) {
								os.write("," + interfaces.get(i));
							}
							os.write(" {");
						}
					}
					// This first code line is written as it stands, with no `$` or `!` handling.
					echo(echoFlag, msg, os);
					os.write(msg + "\n");
				} else {
					if (msg.indexOf("$") > -1) {
						getAsk(msg, os, parms);
					}

					// Call lines, and annotation lines when versionValue is below 1.5, are emitted
					// as a call and kept only as a `//` comment.
					if ((msg.trim().startsWith("!")) || (msg.trim().startsWith("@") &&
						Data.versionValue < 1.5)) {
						getCall(msg, os);
						msg = "//" + msg;
					}

					echo(echoFlag, msg, os);
					os.write(msg + "\n");
				}
				os.flush();
			}

			// Closes the class. If the script had no code line, only this last entry is written
			// after the header lines.
			os.write(Data.source[Data.source.length - 1]);
			is.close();
			os.close();
		}
	}

	/**
	 * "!deploy a b" yields `_argv_ = new String[3]`, then `_argv_[0] = "SR=deploy"`, with a and b
	 * copied unquoted as Java expressions. With no tokens, nothing is written and the result is
	 * false.
	 */
	private boolean getCall(String s, BufferedWriter ret) throws IOException {

		StringTokenizer tokenizer = new StringTokenizer(s, " \n\t,@;!");
		int count = tokenizer.countTokens();
		if (count == 0) {
			return false;
		}
		ret.write("\t_argv_ = new String[" + Integer.toString(count) + "];\n");
		ret.write("\t_argv_[0] = \"SR=" + tokenizer.nextToken() +
				  "\";\n");
		int place = 1;
		while (tokenizer.hasMoreTokens()) {
			ret.write("\t_argv_[" + Integer.toString(place) + "] = " +
					  tokenizer.nextToken() +
					  ";\n");

			place++;
		}
		ret.write(JSCRIPT + "\n");

		return true;
	}

	private boolean code(BufferedReader is, String s) throws IOException {
		if (s.trim().startsWith("//") == true) {
			return false;
		}
		if (s.trim().startsWith("#!") == true) {
			return false;
		}
		if (s.indexOf("/*") > -1) {
			for (; s != null; s = is.readLine()) {
				if (s.indexOf("*/") > -1) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Each name is `$` plus one character, or plus two when the second is a digit: "$A1" reads as
	 * "$A1", but "$AB" reads as "$A". An ask call is written only when parms lacks the name or
	 * holds it empty. The scan resumes one character past the name, and the result is true if any
	 * `$` was found.
	 */
	private boolean getAsk(String msg, BufferedWriter ret, Hashtable parms) throws
			IOException {
		boolean done = false;
		String name = null;
		int len = msg.indexOf("$");
		int loc = 0;
		int len1 = msg.length();
		String msgRem = msg;
		while (len > -1) {

			// a digit after the two-character name makes it three characters long
			loc = 2;
			try {
				Integer.parseInt(msgRem.substring(len + 2, len + 3));
				loc = 3;
			}
			catch (NumberFormatException exc) {
			}
			catch (StringIndexOutOfBoundsException exc1) {
			}

			name = msgRem.substring(len, Math.min(len + loc, len1));

			String vrValue = (String) parms.get(name);
			if ( (vrValue == null) || (vrValue.length() == 0)) {
				ret.write("\task(\"" + name + "\",h);\n");
			}
			msgRem = msgRem.substring(Math.min(len + loc + 1, len1), len1);
			len1 = msgRem.length();
			len = msgRem.indexOf("$");
			done = true;
		}
		return done;
	}

	/**
	 * @param flag writes a print statement for the line when true
	 * @param msg the script line
	 * @param os the generated source
	 * @throws IOException
	 */
	private void echo(boolean flag, String msg, BufferedWriter os)
			throws IOException {
		if (flag) {
			// Double quotes become single quotes so that the line fits inside the generated string
			// literal.
			os.write("\tSystem.out.println(\"" + msg.replace('"', '\'') + "\");\n");
		}
	}
}
