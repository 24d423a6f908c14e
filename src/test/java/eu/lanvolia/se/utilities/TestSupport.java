package eu.lanvolia.se.utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

/**
 * Test helper: writes and reads the files a test works on, and captures what a program prints.
 */
public class TestSupport {

	public interface Body {
		void run() throws Exception;
	}

	/** Runs the body and returns what it printed on standard output. */
	public static String stdout(Body body) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			body.run();
		} finally {
			System.setOut(old);
		}
		return bytes.toString();
	}

	/** Writes the content to the file at the path below the folder, and returns its path. */
	public static String write(File folder, String name, String content) throws Exception {
		File file = new File(folder, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file.getPath();
	}

	/** Reads the file at the path below the folder. */
	public static String read(File folder, String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder, name).toPath()), "UTF-8");
	}
}
