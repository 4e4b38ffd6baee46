/*
 * Checks the local high-score table and sending a score. It covers keeping a score across a
 * restart, sending through the stub server, the failure message, where a new score goes among the
 * five, the saved record format, and the country picker. Each test starts from a MIDlet whose five
 * scores are zero, whose labels are A to E, and whose player identity is cleared. results ends a
 * Normal round with a given score and leaves the canvas on the results page, canvas state 11.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.GameUtils;

public class ScoresTest {
	ScoreServerProcess server;

	@Before
	public void noScoresYet() throws Exception {
		GameMIDlet midlet = Emulator.start();
		midlet.scores = new int[5];
		midlet.labels = new String[] {"A", "B", "C", "D", "E"};
		midlet.playerName = midlet.playerEmail = midlet.country = null;
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** A Normal round that ends with the given score, on the results page. */
	static GameCanvas results(int score) throws Exception {
		GameCanvas canvas = Emulator.round(0, 0);
		Emulator.noMoveBoard(canvas.gameState);
		// The score is set before the frames are painted because a round that ends at 0 restarts
		// instead of showing results.
		canvas.gameState.score = score;
		Emulator.paint(canvas, 60);
		assertEquals(11, canvas.state);
		return canvas;
	}

	static void waitForMenu(GameCanvas canvas) throws Exception {
		// Despite its name, this checks once and does not poll. The canvas must already be shown
		// and on the main menu.
		assertTrue(Emulator.shown(canvas));
		assertEquals(1, canvas.state);
		assertEquals(0, canvas.menu.state);
	}

	@Test
	public void aKeptScoreStillShowsAfterTheMidletStartsAgain() throws Exception {
		GameCanvas canvas = results(120);
		// -7 on the results page keeps the score in the local table.
		Emulator.press(canvas, -7);
		assertEquals(120, canvas.midlet.scores[0]);

		GameMIDlet midlet = canvas.midlet;
		// The table is emptied, so only GameSession.load followed by startApp can bring the 120
		// back.
		midlet.scores = new int[5];
		GameSession.load();
		midlet.startApp();
		assertEquals(120, midlet.scores[0]);
		for (int i = 0; i < 3; i++)
			Emulator.press(canvas, -2);
		Emulator.press(canvas, -5);
		assertEquals(3, canvas.menu.state);
	}

	@Test
	public void aSubmittedScoreReachesTheServerAndTheMenuFollows() throws Exception {
		server = new ScoreServerProcess().start();
		GameCanvas canvas = results(150);
		Emulator.press(canvas, -6);
		GameSession session = canvas.session;
		assertTrue(Emulator.shown(session));
		session.nameField.setString("Ann");
		session.emailField.setString("ann@example.org");
		// Calling commandAction with sendCommand stands for the player choosing Send on the form.
		session.commandAction(session.sendCommand, session);
		waitForMenu(canvas);
		// Ann is the only entry, so the server's answer is the rank line followed by her single
		// name-score pair.
		assertEquals("your rank is 1~~Ann-150~~", server.get("globalhighscore1.asp?game=" + GameUtils.gameName + "&name=Ann&email=ann%40example.org"));
		assertEquals(150, canvas.midlet.scores[0]);
		assertEquals("Ann", canvas.midlet.labels[0]);
	}

	@Test
	public void aFailedSendIsReportedAndBackStillReturns() throws Exception {
		// Nothing listens on the proxy port, so sending fails. The test then polls the message for
		// up to 500 times 20 ms.
		server = new ScoreServerProcess();
		GameCanvas canvas = results(90);
		Emulator.press(canvas, -6);
		GameSession session = canvas.session;
		session.commandAction(session.sendCommand, session);
		for (int i = 0; i < 500 && !session.message.getText().startsWith("Could not"); i++)
			Thread.sleep(20);
		assertTrue(session.message.getText().startsWith("Could not send"));
		session.commandAction(session.backCommand, session);
		waitForMenu(canvas);
	}

	@Test
	public void aScoreTakesItsPlaceAmongTheFiveHighestFirst() throws Exception {
		GameMIDlet midlet = Emulator.start();
		midlet.scores = new int[] {500, 300, 200, 100, 50};
		midlet.playerName = "Bo";
		GameSession session = new GameSession(midlet);
		// 250 goes in between 300 and 200, the last 50 drops out, and index 2 takes the player's
		// name. A second score of 100 only ties the lowest kept score and leaves the array
		// unchanged.
		session.prepare(false, 250);
		assertEquals("[500, 300, 250, 200, 100]", java.util.Arrays.toString(midlet.scores));
		assertEquals("Bo", midlet.labels[2]);
		session.prepare(false, 100);
		assertEquals("[500, 300, 250, 200, 100]", java.util.Arrays.toString(midlet.scores));
	}

	@Test
	public void theSavedRecordParsesBackWhole() throws Exception {
		GameMIDlet midlet = Emulator.start();
		midlet.labels = new String[] {"Al", "Bo", "Cy", "Di", "Ed"};
		midlet.scores = new int[] {50, 40, 30, 20, 10};
		midlet.playerName = "Bo";
		midlet.playerEmail = "bo@example.org";
		midlet.country = "Chile";
		new GameSession(midlet).save();
		// Each name-score pair uses its own pair of separators. The name, e-mail and country
		// follow, each ended by a separator of its own.
		assertEquals("Al@50/Bo*40~Cy^30(Di)20!Ed#10%Bo&bo@example.org$Chile+", GameSession.input);

		// Everything is wiped, so the values checked next can only come from parsing the saved
		// record back.
		midlet.labels = new String[5];
		midlet.scores = new int[5];
		midlet.playerName = midlet.playerEmail = midlet.country = null;
		GameSession.load();
		midlet.startApp();
		assertEquals("[Al, Bo, Cy, Di, Ed]", java.util.Arrays.toString(midlet.labels));
		assertEquals("[50, 40, 30, 20, 10]", java.util.Arrays.toString(midlet.scores));
		assertEquals("bo@example.org", midlet.playerEmail);
		assertEquals("Chile", midlet.country);
	}

	@Test
	public void theCountryPickerOfPage7MovesOverLettersAndCountries() throws Exception {
		GameCanvas canvas = Emulator.mainMenu();
		canvas.menu.showPage(7);
		// -6 on page 7 opens the picker, canvas state 10.
		canvas.keyPressed(-6);
		assertEquals(10, canvas.state);
		CountryPicker picker = canvas.countryPicker;
		// The letters wrap, so LEFT from 0 gives 25 and two RIGHTs give 0 and then 1. The country
		// index wraps the same way within the list for letter 1.
		Emulator.press(canvas, -3);
		assertEquals(25, picker.letterIndex);
		Emulator.press(canvas, -4);
		Emulator.press(canvas, -4);
		assertEquals(1, picker.letterIndex);
		Emulator.press(canvas, -1);
		assertEquals(picker.countries[1].length - 1, picker.countryIndex);
		Emulator.press(canvas, -2);
		Emulator.press(canvas, -2);
		assertEquals(1, picker.countryIndex);
		// SELECT takes countries[1][1] as the country and shows the session form again.
		canvas.keyPressed(-5);
		assertTrue(Emulator.shown(canvas.session));
		assertEquals("Bangladesh", canvas.midlet.country);
	}
}
