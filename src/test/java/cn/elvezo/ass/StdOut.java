package cn.elvezo.ass;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Test helper: runs a body and returns what it printed to System.out. */
public class StdOut {

	public interface Body {
		void run() throws Exception;
	}

	public static String capture(Body body) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			body.run();
		} finally {
			System.setOut(old);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
