/*
 * Checks the music controls. At the start-up prompt, -6 gives soundMode 1 with the player started,
 * and -7 gives soundMode 2 with no player. It also covers toggling the sound row, setting the
 * volume with the left and right keys or digits within 0 to 5, and music stopping when a round
 * begins. Emulator.mainMenu takes the key that answers the prompt.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
	/** The volume bar beside the sound row: its shown part ends at x 98 + 5 * stepWidth. */
	static boolean barShownAt(int x) {
		// Only the bar's shown part has colour 0x40e040 on pixel row 69, so a step of 2 colours x
		// 98 to 107 and leaves x 108 unshown.
		return Emulator.pixel(Emulator.image, x, 69) == 0x40e040;
	}

	@Test
	public void yesAtThePromptStartsTheMusic() throws Exception {
		GameCanvas canvas = Emulator.mainMenu(-6);
		assertEquals(1, canvas.menuModel.soundMode);
		assertEquals(Player.STARTED, Emulator.player(canvas).getState());
	}

	@Test
	public void noAtThePromptLeavesSoundOff() throws Exception {
		GameCanvas canvas = Emulator.mainMenu(-7);
		assertEquals(2, canvas.menuModel.soundMode);
		assertNull(Emulator.player(canvas));
	}

	@Test
	public void soundRowTogglesTheMusic() throws Exception {
		GameCanvas canvas = Emulator.mainMenu(-7);
		// Two DOWNs reach the sound row. Turning it off leaves the player PREFETCHED rather than
		// closing it.
		Emulator.press(canvas, -2);
		Emulator.press(canvas, -2);
		Emulator.press(canvas, -5);
		assertEquals(1, canvas.menuModel.soundMode);
		assertEquals(Player.STARTED, Emulator.player(canvas).getState());
		Emulator.press(canvas, -5);
		assertEquals(2, canvas.menuModel.soundMode);
		assertEquals(Player.PREFETCHED, Emulator.player(canvas).getState());
	}

	@Test
	public void leftAndRightSetTheVolumeWithinItsBounds() throws Exception {
		GameCanvas canvas = Emulator.mainMenu(-6);
		GameCanvas.stepWidth = 5;
		// RIGHT does nothing on row 0, and on the sound row it stays at the top step, 5. Seven
		// LEFTs floor it at 0. RIGHT and '6' then each raise it one step, to 2.
		Emulator.press(canvas, -4);
		assertEquals(5, GameCanvas.stepWidth);
		Emulator.press(canvas, -2);
		Emulator.press(canvas, -2);
		Emulator.press(canvas, -4);
		assertEquals(5, GameCanvas.stepWidth);
		for (int i = 0; i < 7; i++)
			Emulator.press(canvas, -3);
		assertEquals(0, GameCanvas.stepWidth);
		assertFalse(barShownAt(98));
		Emulator.press(canvas, -4);
		Emulator.press(canvas, '6');
		assertEquals(2, GameCanvas.stepWidth);
		assertTrue(barShownAt(98 + 9));
		assertFalse(barShownAt(98 + 10));
	}

	@Test
	public void startingARoundStopsTheMusic() throws Exception {
		GameCanvas canvas = Emulator.mainMenu(-6);
		// Three SELECTs pick new game, then a mode, then a theme, starting a round (state 3) and
		// pausing the music.
		Emulator.press(canvas, -5);
		Emulator.press(canvas, -5);
		Emulator.press(canvas, -5);
		assertEquals(3, canvas.state);
		assertEquals(Player.PREFETCHED, Emulator.player(canvas).getState());
	}
}
