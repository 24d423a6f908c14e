/*
 * Stand-in for the text scoring server that lcs.TextMatch and lcs.HTMLTagSeqDistance connect to;
 * the real server can't be had here. It speaks the same line protocol: on each connection a
 * greeting line that ends with READY, then for each request line
 * "<ita> IT </ita> <eng> EN </eng>" one number, the Dice coefficient of the two texts' sets of
 * lower-case words, until the line "exit". It serves one connection after another until stopped.
 *
 * Start from the project root: java stubs/TextMatchServer.java [port]   (8887 by default)
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class TextMatchServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8887;
		try (ServerSocket listener = new ServerSocket(port)) {
			System.out.println("TextMatchServer listening on port " + port);
			while (true) {
				try (Socket client = listener.accept()) {
					serve(client);
				} catch (IOException e) {
					System.err.println("Connection error: " + e.getMessage());
				}
			}
		}
	}

	private static void serve(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
		PrintWriter out = new PrintWriter(client.getOutputStream(), true);
		out.println("Text scoring stand-in READY");
		String line;
		while ((line = in.readLine()) != null && !"exit".equals(line.trim())) {
			out.println(score(line));
		}
	}

	/**
	 * 2 * common / (words of IT + words of EN), in plain decimal notation; 0 where both are empty.
	 */
	private static String score(String request) {
		Set<String> it = words(between(request, "<ita>", "</ita>"));
		Set<String> en = words(between(request, "<eng>", "</eng>"));
		if (it.isEmpty() && en.isEmpty()) {
			return "0";
		}
		Set<String> common = new HashSet<String>(it);
		common.retainAll(en);
		return String.format(Locale.ROOT, "%.6f", 2.0 * common.size() / (it.size() + en.size()));
	}

	private static String between(String request, String open, String close) {
		int start = request.indexOf(open);
		int end = request.indexOf(close);
		return start < 0 || end < start ? "" : request.substring(start + open.length(), end);
	}

	private static Set<String> words(String text) {
		Set<String> words = new HashSet<String>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")));
		words.remove("");
		return words;
	}
}
