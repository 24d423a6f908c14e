/*
 * Tests ToSrcML and FromSrcML by running each main with an input file and a properties file that
 * names the external conversion commands, then comparing what it prints: the exit-state line
 * followed by the command's output. The tests cover choosing the language from the file extension,
 * a round trip back to the original text, and a command that floods stderr.
 */
package eu.lanvolia.se.utilities.toFromSrcML;

import static eu.lanvolia.se.utilities.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eu.lanvolia.se.utilities.TestSupport;

/**
 * Runs against the srcML tools' stand-ins that stubs/obfuscation.properties names.
 */
public class ToFromSrcMLTest {

	private static final String PROPERTIES = "stubs/obfuscation.properties";
	/**
	 * Printed before the command's output when it exits with 0; its exact leading and trailing
	 * spaces matter because the round-trip test strips it by length.
	 */
	private static final String DONE = " The exit state of the process is :- 0\n ";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void toSrcMLTakesTheLanguageFromTheFileType() throws Exception {
		String java = write(folder.getRoot(), "A.java", "class A { boolean f(int a) { return a < 1; } }\n");
		String cpp = write(folder.getRoot(), "point.cpp", "bool f(int a) { return a > 0 && a < 9; }\n");
		String javaUnit = TestSupport.stdout(() -> ToSrcML.main(new String[] { java, PROPERTIES }));
		String cppUnit = TestSupport.stdout(() -> ToSrcML.main(new String[] { cpp, PROPERTIES }));
		assertTrue(javaUnit, javaUnit.startsWith(DONE));
		assertTrue(javaUnit, javaUnit.contains("<unit xmlns=\"http://www.sdml.info/srcML/src\" language=\"Java\" dir=\""
				+ folder.getRoot() + "\" filename=\"A.java\">class A { boolean f(int a) { return a &lt; 1; } }\n"));
		assertTrue(cppUnit, cppUnit.contains("language=\"C++\""));
		assertTrue(cppUnit, cppUnit.contains("return a &gt; 0 &amp;&amp; a &lt; 9;"));
	}

	@Test
	public void fromSrcMLGivesTheTextBack() throws Exception {
		String text = "bool f(int a) {\n\n  return a > 0 && a < 9;\n}\n";
		String cpp = write(folder.getRoot(), "f.cpp", text);
		// Dropping the status prefix and trimming leaves only the unit element, which is saved as
		// the input for FromSrcML.
		String unit = TestSupport.stdout(() -> ToSrcML.main(new String[] { cpp, PROPERTIES })).substring(DONE.length()).trim();
		String xml = write(folder.getRoot(), "f.cpp.xml", unit);
		// The text comes back unchanged, blank line included, with one more newline after it.
		assertEquals(DONE + text + "\n", TestSupport.stdout(() -> FromSrcML.main(new String[] { xml, PROPERTIES })));
	}

	@Test(timeout = 20000)
	public void manyWarningsDoNotStopTheConversion() throws Exception {
		// The script writes 200000 'w' characters to stderr and then only "converted" to stdout;
		// the timeout fails the test instead of letting it hang if that stderr output stalls the
		// run.
		String tool = write(folder.getRoot(), "noisy", "#!/bin/sh\nhead -c 200000 /dev/zero | tr '\\0' w >&2\necho converted\n");
		new File(tool).setExecutable(true);
		String properties = write(folder.getRoot(), "noisy.properties", "src2srmlUnix=" + tool + "\nsrcml2srcUnix=" + tool + "\n");
		String file = write(folder.getRoot(), "f.cpp", "int x;\n");
		assertEquals(DONE + "converted\n\n", TestSupport.stdout(() -> ToSrcML.main(new String[] { file, properties })));
		assertEquals(DONE + "converted\n\n", TestSupport.stdout(() -> FromSrcML.main(new String[] { file, properties })));
	}
}
