/*
 * Scores a pair of texts by asking a line-based scoring server over a TCP socket. The socket, its
 * tokenizer and its writer are static, so one connection serves every instance; connect must run
 * before getScore, and disconnect last. connect waits for the server's READY word. getScore sends
 * one tagged request line and reads one numeric token back. Any failure prints a message and ends
 * the process.
 */
package eu.lanvolia.se.utilities.lcs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.net.Socket;
import java.net.UnknownHostException;

class TextMatch {
    String itText;
    String enText;
    /**
     * Shared by all instances; getScore and disconnect fail with a null reference if connect has
     * not run.
     */
    static Socket server;
    static StreamTokenizer serverInput;
    static PrintWriter serverOutput;

    TextMatch(String it, String en) {
		itText = it;
		enText = en;
	}

	public static void connect(String host, int port) {
		try {
		    server = new Socket(host, port); 
		    InputStream in = server.getInputStream();
		    OutputStream out = server.getOutputStream();
		    serverInput = new StreamTokenizer
			(new BufferedReader(new InputStreamReader(in)));
		    serverOutput = new PrintWriter(out);
		    // Before the first nextToken, ttype is not TT_WORD, so the loop always reads at least
		    // one token. It reads until the server sends the word READY; an end of stream before
		    // it is an IO error.
		    while (serverInput.ttype != StreamTokenizer.TT_WORD ||
			   ! serverInput.sval.equals("READY")) {  // consume welcome message
			if (serverInput.nextToken() == StreamTokenizer.TT_EOF)
			    throw new IOException("connection closed before READY");
		    }
		} catch (UnknownHostException e) {
		    System.err.println("Unknown host: " + host);
		    System.exit(1);
		} catch (IOException e) {
		    System.err.println("IO error");
		    System.exit(1);
		}
    }

    public double getScore() {
	try {
	    // Both texts go into a single request line, between their tags, exactly as given.
	    serverOutput.println("<ita> " + itText + " </ita> <eng> " + enText + " </eng>" + "\r");
	    serverOutput.flush();
	    // The default StreamTokenizer syntax parses numbers, so a reply such as 0.75 becomes
	    // TT_NUMBER with nval 0.75; any word reply falls to the error branch.
	    serverInput.nextToken();
	    if (serverInput.ttype == StreamTokenizer.TT_NUMBER) {
		return serverInput.nval;
	    } else {
		System.err.println
		    ("Score computation error on \"" + itText + "\" \"" + enText + "\"");
		System.exit(1);
	    }
	} catch (IOException e) {
	    System.err.println("IO error");
	    System.exit(1);
	}
	// System.exit does not return, so this line is never reached; it satisfies Java's rule that
	// every path returns a value.
	return -1;
    }

    public static void disconnect() {
	
	try {
	    // Tells the server to end the session before the socket is closed.
	    serverOutput.println("exit");
	    serverOutput.flush();
	    server.close();
	}  catch (IOException e) {
	    System.err.println("IO error");
	    System.exit(1);
	}
    }

	public static void main(String args[]) throws Exception {
	    if (args.length < 2) {
		System.err.println("Usage: java TextMatch \"it-text\" \"en-text\"");
		System.exit(1);
	    }
	    // Host and port are fixed; only the two texts come from the command line.
	    connect("scoring-server.example", 8887);
	    TextMatch tm = new TextMatch(args[0], args[1]);
	    System.out.println(tm.getScore());
	    disconnect();
    }
}
