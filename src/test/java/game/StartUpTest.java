/*
 * Starts the MIDlet and checks that its canvas is the current display and passes through states -1
 * and -2 to the sound prompt, -11, within 30 seconds. It also checks that a first start finds no
 * saved record and keeps the default scores of zero and the label "A".
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

public class StartUpTest {
	@Test
	public void midletShowsItsCanvasAndStepsToTheSoundPrompt() throws Exception {
		GameMIDlet midlet = Emulator.start();
		GameCanvas canvas = midlet.canvas;
		assertSame(canvas, midlet.display.getCurrent());
		// the states the canvas goes through as the emulator paints it
		Vector states = new Vector();
		long end = System.currentTimeMillis() + 30000;
		// The loop samples every 2 ms, so a state that lasts less than that could be missed. Each
		// state is recorded once, in the order first seen.
		while (canvas.state != -11 && System.currentTimeMillis() < end) {
			Integer state = new Integer(canvas.state);
			if (!states.contains(state))
				states.addElement(state);
			Thread.sleep(2);
		}
		// The loop exits before it records the final state, so that state is added here.
		states.addElement(new Integer(canvas.state));
		assertEquals("[-1, -2, -11]", states.toString());
	}

	@Test
	public void aFirstStartFindsNoRecordAndKeepsTheDefaultScores() throws Exception {
		GameMIDlet midlet = Emulator.start();
		assertNull(GameSession.input);
		assertEquals("[0, 0, 0, 0, 0]", java.util.Arrays.toString(midlet.scores));
		assertEquals("A", midlet.labels[0]);
	}
}
