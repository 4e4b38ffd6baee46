package game;

import java.lang.reflect.Field;
import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameState;
import unnamed.GameUtils;

/**
 * Starts the game once per test run the way MicroEmulator starts it, without a window, and hands
 * the tests canvases built as GameMIDlet builds its own, painted by the test itself.
 */
public final class Emulator {
	static GameMIDlet midlet;
	static Image image;
	static Graphics screen;

	public static synchronized GameMIDlet start() throws Exception {
		if (midlet != null)
			return midlet;
		new Thread() {
			public void run() {
				Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game.GameMIDlet"});
			}
		}.start();
		long end = System.currentTimeMillis() + 60000;
		while (MIDletBridge.getCurrentMIDlet() == null && System.currentTimeMillis() < end)
			Thread.sleep(10);
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		image = Image.createImage(128, 160);
		screen = image.getGraphics();
		return midlet;
	}

	/** A new canvas on the running MIDlet, built and shown as GameMIDlet does; the test paints it. */
	static GameCanvas canvas() throws Exception {
		start();
		GameUtils utils = new GameUtils();
		utils.setDeviceProfile("N40_128_160");
		GameCanvas canvas = new GameCanvas(midlet, utils);
		canvas.setFullScreenMode(true);
		stopTicks(canvas);
		midlet.canvas = canvas;
		midlet.display.setCurrent(canvas);
		// let the emulator's own paint of the newly shown canvas finish before the test paints
		while (!canvas.isShown())
			Thread.sleep(2);
		canvas.serviceRepaints();
		Thread.sleep(50);
		return canvas;
	}

	/** A new canvas stepped through the splash screens, sound off, into the main menu. */
	static GameCanvas mainMenu() throws Exception {
		return mainMenu(-7);
	}

	/** The same, answering the sound prompt with soundKey (-6 yes, -7 no). */
	static GameCanvas mainMenu(int soundKey) throws Exception {
		GameCanvas canvas = canvas();
		while (canvas.state != -11)
			paint(canvas, 1);
		press(canvas, soundKey);
		press(canvas, -5);
		return canvas;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** The music player of the canvas's GameUtils, or null while none is made. */
	static Player player(GameCanvas canvas) throws Exception {
		Field field = GameUtils.class.getDeclaredField("player");
		field.setAccessible(true);
		return (Player) field.get(canvas.menuModel);
	}

	/** A board with no line and no move: kind 1 + (x + 3y) % 7 never repeats within seven cells of a line. */
	public static void noMoveBoard(GameState state) {
		for (int x = 0; x < GameState.SIZE; x++)
			for (int y = 0; y < GameState.SIZE; y++)
				state.cells[x][y].type = 1 + (x + 3 * y) % 7;
	}

	/** noMoveBoard with one move: (2,1) swapped up lines up kind 1 at (0..2, 0). */
	public static void oneMoveBoard(GameState state) {
		noMoveBoard(state);
		state.cells[1][0].type = 1;
		state.cells[2][1].type = 1;
	}

	/** From the main menu, row 0, the mode row and the theme row into a round, revealed and ready. */
	static GameCanvas round(int modeRow, int themeRow) throws Exception {
		GameCanvas canvas = mainMenu();
		press(canvas, -5);
		for (int i = 0; i < modeRow; i++)
			press(canvas, -2);
		press(canvas, -5);
		for (int i = 0; i < themeRow; i++)
			press(canvas, -2);
		press(canvas, -5);
		while (canvas.gameState.gamePhase != 2)
			paint(canvas, 1);
		return canvas;
	}

	/** Waits until the display shows d, as MicroEmulator changes screens on its own thread. */
	static boolean shown(Displayable d) throws Exception {
		for (int i = 0; i < 500 && midlet.display.getCurrent() != d; i++)
			Thread.sleep(20);
		return midlet.display.getCurrent() == d;
	}

	static void paint(GameCanvas canvas, int times) {
		for (int i = 0; i < times; i++)
			canvas.paint(screen);
	}

	/** Presses and releases a key as MicroEmulator sends it, then paints once. */
	static void press(GameCanvas canvas, int keyCode) {
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
		paint(canvas, 1);
	}

	private static void stopTicks(GameCanvas canvas) throws Exception {
		Field field = GameCanvas.class.getDeclaredField("tickTask");
		field.setAccessible(true);
		((TimerTask) field.get(canvas)).cancel();
	}
}
