package game;

import java.lang.reflect.Field;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameUtils;

/**
 * Starts the game once per test run the way MicroEmulator starts it, without a window, and hands
 * the tests canvases built as GameMIDlet builds its own, painted by the test itself.
 */
final class Emulator {
	static GameMIDlet midlet;
	/** The canvas states that the MIDlet's own canvas went through as the emulator painted it. */
	static final Vector startStates = new Vector();
	static Graphics screen;

	static synchronized GameMIDlet start() throws Exception {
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
		GameCanvas canvas = midlet.canvas;
		while (canvas.state != -11 && System.currentTimeMillis() < end) {
			Integer state = new Integer(canvas.state);
			if (!startStates.contains(state))
				startStates.addElement(state);
			Thread.sleep(2);
		}
		startStates.addElement(new Integer(canvas.state));
		stopTicks(canvas);
		screen = Image.createImage(128, 160).getGraphics();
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
		return canvas;
	}

	/** A new canvas stepped through the splash screens, sound off, into the main menu. */
	static GameCanvas mainMenu() throws Exception {
		GameCanvas canvas = canvas();
		while (canvas.state != -11)
			paint(canvas, 1);
		press(canvas, -7);
		press(canvas, -5);
		return canvas;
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
