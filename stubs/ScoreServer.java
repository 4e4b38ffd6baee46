/*
 * Stand-in for the game's score server, which cannot be had. It keeps the scores sent to it in
 * memory and answers the two pages the game asks for, as a plain HTTP server that the game
 * reaches as its HTTP proxy (http.proxyHost / http.proxyPort):
 *   /backend/submitscore.asp?game=..&name=..&email=..&country=..&score=..   keeps a score
 *   /backend/globalhighscore1.asp?game=..&name=..&email=..                  the top ten:
 *       "your rank is N~~name-score~~name-score~~..." (the rank line only for a player with a score)
 * Start: java stubs/ScoreServer.java [port]   (port 8081 if none is given)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	record Score(String game, String name, String email, String country, int score) {
	}

	private static final List<Score> scores = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/backend/submitscore.asp", exchange -> {
			Map<String, String> query = query(exchange);
			int score;
			try {
				score = Integer.parseInt(query.getOrDefault("score", ""));
			} catch (NumberFormatException e) {
				answer(exchange, 400, "bad score");
				return;
			}
			synchronized (scores) {
				scores.add(new Score(query.getOrDefault("game", ""), query.getOrDefault("name", ""),
						query.getOrDefault("email", ""), query.getOrDefault("country", ""), score));
			}
			answer(exchange, 200, "OK");
		});
		server.createContext("/backend/globalhighscore1.asp", exchange -> {
			answer(exchange, 200, highScores(query(exchange)));
		});
		server.start();
		System.out.println("score server on 127.0.0.1:" + port);
	}

	/** The top ten of the game, highest first, after the rank of the player's best score. */
	static String highScores(Map<String, String> query) {
		String game = query.getOrDefault("game", "");
		List<Score> list = new ArrayList<>();
		synchronized (scores) {
			for (Score s : scores)
				if (s.game().equals(game))
					list.add(s);
		}
		list.sort((a, b) -> b.score() - a.score());
		StringBuilder answer = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			Score s = list.get(i);
			if (s.name().equals(query.get("name")) && s.email().equals(query.get("email"))) {
				answer.append("your rank is ").append(i + 1).append("~~");
				break;
			}
		}
		for (int i = 0; i < list.size() && i < 10; i++)
			answer.append(list.get(i).name()).append('-').append(list.get(i).score()).append("~~");
		return answer.toString();
	}

	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return query;
	}

	static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
