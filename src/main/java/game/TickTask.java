package game;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Repaints the game canvas on each run of its timer and waits for the paint, so the game steps
 * once per run.
 */
final class TickTask extends TimerTask {
	private final Canvas canvas;

	/** owner is the game the task runs for; canvas is the one it repaints. */
	TickTask(GameCanvas owner, Canvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		canvas.repaint();
		canvas.serviceRepaints();
	}
}
