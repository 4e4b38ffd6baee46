package game;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/** The score server stand-in of stubs/, started as the README starts it, and the game pointed at it. */
final class ScoreServerProcess {
	private Process process;
	final int port;

	ScoreServerProcess() throws Exception {
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	ScoreServerProcess start() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "stubs/ScoreServer.java", String.valueOf(port)).inheritIO().start();
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			try {
				new Socket("127.0.0.1", port).close();
				return this;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("score server did not start");
	}

	void stop() {
		if (process != null)
			process.destroy();
	}

	/** Asks the server a page under /backend/ as the game does, through the proxy setting. */
	String get(String page) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://www.scores.example/backend/" + page).openConnection();
		InputStream in = connection.getInputStream();
		StringBuffer answer = new StringBuffer();
		int c;
		while ((c = in.read()) != -1)
			answer.append((char) c);
		in.close();
		return answer.toString();
	}
}
