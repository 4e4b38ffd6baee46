package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartUpTest {
	@Test
	public void midletShowsItsCanvasAndStepsToTheSoundPrompt() throws Exception {
		GameMIDlet midlet = Emulator.start();
		assertSame(midlet.canvas, midlet.display.getCurrent());
		assertEquals("[-1, -2, -11]", Emulator.startStates.toString());
	}
}
