/*
 * Runs the stub score server in its own process and checks the online scorecard popup: the rank
 * line, the top list, scrolling, a fresh fetch after a new score, and the popup with no server or
 * no network. submit stores scores by asking the server directly, bypassing the game. scorecard
 * sets the player's name and e-mail, which the server matches to find a rank line, and then opens
 * the popup through the main menu. The server is stopped after each test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

import unnamed.GameUtils;

public class GlobalScoreTest {
	ScoreServerProcess server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** Main menu row 4, Continue(*), and please-wait painted until the popup shows. */
	static GameCanvas scorecard(String name, String email) throws Exception {
		GameCanvas canvas = Emulator.mainMenu();
		canvas.midlet.playerName = name;
		canvas.midlet.playerEmail = email;
		openScorecard(canvas);
		return canvas;
	}

	/**
	 * Four DOWNs from the top row reach row 4, and -6 confirms the prompt into the please-wait
	 * state 12. The loop allows up to 500 frames, each with a 20 ms sleep, for the fetch to finish
	 * and state -4, the popup, to appear.
	 */
	static void openScorecard(GameCanvas canvas) throws Exception {
		for (int i = 0; i < 4; i++)
			Emulator.press(canvas, -2);
		Emulator.press(canvas, -5);
		assertEquals(4, canvas.menu.state);
		Emulator.press(canvas, -6);
		assertEquals(12, canvas.state);
		for (int i = 0; i < 500 && canvas.state == 12; i++) {
			Emulator.paint(canvas, 1);
			Thread.sleep(20);
		}
		assertEquals(-4, canvas.state);
	}

	static void submit(ScoreServerProcess server, String name, int score) throws Exception {
		Emulator.start();
		server.get("submitscore.asp?game=" + GameUtils.gameName + "&name=" + name + "&email=" + name + "%40example.org&country=Chile&score=" + score);
	}

	@Test
	public void theScorecardShowsTheRankAndTopListScrollsAndFetchesAgain() throws Exception {
		server = new ScoreServerProcess().start();
		submit(server, "Amy", 300);
		// a name with a space and an e-mail with a plus reach the server as they are
		server.get("submitscore.asp?game=" + GameUtils.gameName + "&name=Bob%20Li&email=bob%2B1%40example.org&country=Chile&score=120");
		GameCanvas canvas = scorecard("Bob Li", "bob+1@example.org");
		ScoreCanvas popup = canvas.popup;
		// With a rank line, names[0] holds it and the entries begin at index 1. Bob's name with
		// its space must match the stored one for the rank to be found.
		assertEquals("your rank is 2", popup.names[0].toString());
		assertEquals("Amy", popup.names[1].toString());
		assertEquals("300", popup.scores[1].toString());
		assertEquals("Bob Li", popup.names[2].toString());
		assertEquals("120", popup.scores[2].toString());
		// DOWN scrolls the list, and -7 then closes the popup back to the main menu.
		Emulator.press(canvas, -2);
		Emulator.press(canvas, -7);
		assertEquals(1, canvas.state);
		assertEquals(0, canvas.menu.state);

		submit(server, "Cy", 500);
		// Cy's new top score showing at index 1 proves the popup fetched the list again rather
		// than reusing the last answer.
		openScorecard(canvas);
		assertEquals("Cy", canvas.popup.names[1].toString());
		Emulator.press(canvas, -5);
		assertEquals(0, canvas.menu.state);
	}

	@Test
	public void withoutARankLineTheListStartsAtTheFirstName() throws Exception {
		server = new ScoreServerProcess().start();
		submit(server, "Amy", 300);
		// Nobody has no score on the server, so no rank line is sent and the first name moves up
		// to index 0.
		GameCanvas canvas = scorecard("Nobody", "no@example.org");
		assertEquals("Amy", canvas.popup.names[0].toString());
		assertEquals("300", canvas.popup.scores[1].toString());
	}

	@Test
	public void withTheServerDownThePopupHasNoDataAndFireReturns() throws Exception {
		// The server is constructed but never started, so the proxy points at a port where nothing
		// listens and the fetch fails.
		server = new ScoreServerProcess();
		GameCanvas canvas = scorecard("Amy", "amy@example.org");
		assertNull(canvas.popup.names);
		Emulator.press(canvas, -5);
		assertEquals(1, canvas.state);
		assertNull(canvas.popup);

		// a phone without network fails to open the connection: the popup still shows
		org.microemu.cldc.http.Connection.setAllowNetworkConnection(false);
		try {
			openScorecard(canvas);
			assertNull(canvas.popup.names);
		} finally {
			// The network setting is restored in finally because the emulator setting outlives
			// this test.
			org.microemu.cldc.http.Connection.setAllowNetworkConnection(true);
		}
	}
}
