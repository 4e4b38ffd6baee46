package game;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotSame;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** In a class of its own: ending the MIDlet ends its emulator run. */
public class ExitTest {
	@Test
	public void exitRowStopsTheMusicAndEndsTheMidlet() throws Exception {
		GameCanvas canvas = Emulator.mainMenu(-6);
		while (canvas.menu.selectedRow != 6)
			Emulator.press(canvas, -2);
		Emulator.press(canvas, -5);
		assertNotSame(canvas.midlet, MIDletBridge.getCurrentMIDlet());
		assertTrue(Emulator.player(canvas).getState() != Player.STARTED);
	}
}
