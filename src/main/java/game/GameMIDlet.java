/*
 * Starts the game: the constructor configures the shared utilities and builds the full-screen game
 * canvas, and startApp restores saved high scores and player details from the session record
 * before showing that canvas. The five labels and scores start as "A" to "E" and zero, and keep
 * those values when no record is stored.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameUtils;

public class GameMIDlet extends MIDlet {
	public GameCanvas canvas;

	String[] labels = { "A", "B", "C", "D", "E" };
	int[] scores = new int[5];
	String playerName;
	String playerEmail;
	String country;
	public Display display;

	public GameMIDlet() {
		GameUtils gameutils = new GameUtils();
		GameUtils.setGameName("JingleJewels");

		gameutils.setDeviceProfile("N40_128_160");

		display = Display.getDisplay(this);

		canvas = new GameCanvas(this, gameutils);
		canvas.setFullScreenMode(true);
	}

	public void startApp() {
		GameMIDlet gameMIDlet = this;
		GameSession.load();

		// Each field is cut out between the first occurrence of its separator and the next one, so
		// a record beginning "A@10/B*20~" gives labels[0] "A", scores[0] 10 and labels[1] "B"; the
		// e-mail and country fields use the last '$' and the last '+' instead.
		if (GameSession.input != null && !GameSession.input.equals("")) {
			try {
				// stored record: five name/score pairs, then player name, e-mail and country,
				// each part ended by its own separator character
				gameMIDlet.labels[0] = GameSession.input.substring(0,
						GameSession.input.indexOf('@'));
				gameMIDlet.scores[0] = Integer.parseInt(GameSession.input
						.substring(GameSession.input.indexOf('@') + 1,
								GameSession.input.indexOf('/')));
				gameMIDlet.labels[1] = GameSession.input.substring(GameSession.input
						.indexOf('/') + 1, GameSession.input.indexOf('*'));
				gameMIDlet.scores[1] = Integer.parseInt(GameSession.input
						.substring(GameSession.input.indexOf('*') + 1,
								GameSession.input.indexOf('~')));
				gameMIDlet.labels[2] = GameSession.input.substring(GameSession.input
						.indexOf('~') + 1, GameSession.input.indexOf('^'));
				gameMIDlet.scores[2] = Integer.parseInt(GameSession.input
						.substring(GameSession.input.indexOf('^') + 1,
								GameSession.input.indexOf('(')));
				gameMIDlet.labels[3] = GameSession.input.substring(GameSession.input
						.indexOf('(') + 1, GameSession.input.indexOf(')'));
				gameMIDlet.scores[3] = Integer.parseInt(GameSession.input
						.substring(GameSession.input.indexOf(')') + 1,
								GameSession.input.indexOf('!')));
				gameMIDlet.labels[4] = GameSession.input.substring(GameSession.input
						.indexOf('!') + 1, GameSession.input.indexOf('#'));
				gameMIDlet.scores[4] = Integer.parseInt(GameSession.input
						.substring(GameSession.input.indexOf('#') + 1,
								GameSession.input.indexOf('%')));
				gameMIDlet.playerName = GameSession.input.substring(GameSession.input
						.indexOf('%') + 1, GameSession.input.indexOf('&'));
				gameMIDlet.playerEmail = GameSession.input.substring(GameSession.input
						.indexOf('&') + 1, GameSession.input.lastIndexOf('$'));
				gameMIDlet.country = GameSession.input.substring(GameSession.input
						.lastIndexOf('$') + 1, GameSession.input.lastIndexOf('+'));
			} catch (Exception z) {
				// A missing separator or a non-numeric score stops parsing here; fields parsed
				// before the failure keep their new values and the rest keep their defaults.
				System.out.println(z);
				System.out.println("xxxxxxxxxxxx");
			}
		}

		Displayable d;
		// startApp also runs when the application resumes, so the canvas is set only when nothing
		// is shown yet, and the current screen stays in place otherwise.
		if ((d = Display.getDisplay(this).getCurrent()) == null) {
			display.setCurrent(canvas);
		}

	}

	public void pauseApp() {
	}

	public void destroyApp(boolean flag) {
	}

	/**
	 * destroyApp runs first so that any cleanup it does comes before notifyDestroyed ends the
	 * application.
	 */
	public final void exitApp() {
		try {
			destroyApp(false);
			notifyDestroyed();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
