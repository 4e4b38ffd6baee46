/*
 * Checks the menus: start-up through the intro into the main menu, rows wrapping, paging within
 * the instructions and about screens, the top score screen, and how raw key codes map to game
 * codes. Each screen test starts from Emulator.mainMenu and reaches a row with selectRow, which
 * presses DOWN until that row is selected.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.GameUtils;

public class MenuTest {
	/**
	 * Unlike GameTest, STAR and POUND here are the character codes '*' (42) and '#' (35), the
	 * values mapKeyCode gives for -6 and -7.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, STAR = 42, POUND = 35;

	/**
	 * This loop ends only if DOWN reaches the row, which it does from any row because the rows
	 * wrap from 6 back to 0.
	 */
	static void selectRow(GameCanvas canvas, int row) {
		while (canvas.menu.selectedRow != row)
			Emulator.press(canvas, DOWN);
	}

	@Test
	public void startUpLeadsThroughTheIntroIntoTheMainMenu() throws Exception {
		GameCanvas canvas = Emulator.canvas();
		// State -11 is the sound prompt, where -7 answers it (SoundTest shows -7 leaves sound
		// off), and SELECT then leads from state 0 to the main menu.
		while (canvas.state != -11)
			Emulator.paint(canvas, 1);
		Emulator.press(canvas, -7);
		assertEquals(0, canvas.state);
		Emulator.press(canvas, SELECT);
		assertEquals(1, canvas.state);
		assertEquals(0, canvas.menu.state);
	}

	@Test
	public void mainMenuRowsWrapAndTheSelectedRowShowsTheButton() throws Exception {
		GameCanvas canvas = Emulator.mainMenu();
		assertEquals(7, canvas.menuModel.menuItems.length);
		// The selected row is drawn with the same image as /btn1, compared at pixel (0,0).
		assertEquals(Emulator.pixel(canvas.assets.buttonImage, 0, 0), Emulator.pixel(canvas.assets.centerImage, 0, 0));
		assertEquals(Emulator.pixel(GameUtils.loadImage("/btn1"), 0, 0), Emulator.pixel(canvas.assets.centerImage, 0, 0));
		// Seven rows wrap both ways, so UP from row 0 gives 6 and DOWN gives 0 again. The digit
		// '8' also moves down.
		Emulator.press(canvas, UP);
		assertEquals(6, canvas.menu.selectedRow);
		Emulator.press(canvas, DOWN);
		assertEquals(0, canvas.menu.selectedRow);
		Emulator.press(canvas, '8');
		assertEquals(1, canvas.menu.selectedRow);
	}

	@Test
	public void instructionsPageWithinTheirBoundsAndReturn() throws Exception {
		GameCanvas canvas = Emulator.mainMenu();
		selectRow(canvas, 1);
		Emulator.press(canvas, SELECT);
		assertEquals(21, canvas.menu.state);
		// The instructions clamp at both ends. Page 1 does not go lower, and ten DOWNs stop at
		// page 7.
		assertEquals(1, GameCanvas.currentPage);
		Emulator.press(canvas, UP);
		assertEquals(1, GameCanvas.currentPage);
		for (int i = 0; i < 10; i++)
			Emulator.press(canvas, DOWN);
		assertEquals(7, GameCanvas.currentPage);
		Emulator.press(canvas, UP);
		assertEquals(6, GameCanvas.currentPage);
		Emulator.press(canvas, POUND);
		assertEquals(0, canvas.menu.state);
	}

	@Test
	public void aboutPagesAndFireReturn() throws Exception {
		GameCanvas canvas = Emulator.mainMenu();
		selectRow(canvas, 5);
		Emulator.press(canvas, SELECT);
		assertEquals(5, canvas.menu.state);
		// The about pages stop at page 3, and SELECT leaves them as well as the back key does.
		for (int i = 0; i < 5; i++)
			Emulator.press(canvas, DOWN);
		assertEquals(3, GameCanvas.currentPage);
		Emulator.press(canvas, SELECT);
		assertEquals(0, canvas.menu.state);
	}

	@Test
	public void topScoreShowsTheFiveScoresAndReturns() throws Exception {
		GameCanvas canvas = Emulator.mainMenu();
		selectRow(canvas, 3);
		Emulator.press(canvas, SELECT);
		assertEquals(3, canvas.menu.state);
		assertEquals(5, canvas.midlet.scores.length);
		Emulator.press(canvas, -7);
		assertEquals(0, canvas.menu.state);
	}

	@Test
	public void keysMapToTheGameCodes() {
		// The arrow keys and select map to 1, 6, 2, 5 and 8, the values of the MIDP Canvas game
		// actions UP, DOWN, LEFT, RIGHT and FIRE. Digits pass through unchanged.
		assertEquals(1, GameUtils.mapKeyCode(UP));
		assertEquals(6, GameUtils.mapKeyCode(DOWN));
		assertEquals(2, GameUtils.mapKeyCode(LEFT));
		assertEquals(5, GameUtils.mapKeyCode(RIGHT));
		assertEquals(8, GameUtils.mapKeyCode(SELECT));
		assertEquals(STAR, GameUtils.mapKeyCode(-6));
		assertEquals(POUND, GameUtils.mapKeyCode(-7));
		assertEquals('5', GameUtils.mapKeyCode('5'));
	}
}
