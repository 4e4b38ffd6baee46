/*
 * Drives a whole round on the game canvas through the emulator, with key presses and painted
 * frames. It covers the mode and theme menus, a swap that clears and one that swaps back, the next
 * level, the draining Time Trial bar, the two ways a round ends, and the pause and in-game menus.
 * The two helpers, settle and playTheOneMove, share the canvas's gameState. playTheOneMove only
 * scores on the layout that Emulator.oneMoveBoard sets, so every test that calls it sets that
 * board first.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameState;

public class GameTest {
	/**
	 * STAR and POUND here are the raw codes -6 and -7. GameUtils.mapKeyCode turns them into '*'
	 * (42) and '#' (35), as MenuTest checks.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, STAR = -6, POUND = -7;

	/** Paints until the board is still: no swap, nothing empty, nothing falling. */
	static void settle(GameCanvas canvas) {
		GameState state = canvas.gameState;
		// The loop is capped at 200 frames and returns quietly if the board never settles, so the
		// assertions that follow are what catch a stuck board.
		for (int i = 0; i < 200; i++) {
			Emulator.paint(canvas, 1);
			boolean empty = false;
			for (int x = 0; x < GameState.SIZE; x++)
				for (int y = 0; y < GameState.SIZE; y++)
					empty |= state.cells[x][y].type == 0;
			// All three conditions must hold after the same frame, because a cleared line empties
			// cells again while the refill falls.
			if (state.swapDirection == 0 && !empty && state.sprites[0][2] == 0)
				return;
		}
	}

	/** Moves the cursor from the middle (3,3) to (2,1), picks the jewel and swaps it up. */
	static void playTheOneMove(GameCanvas canvas) {
		Emulator.press(canvas, LEFT);
		Emulator.press(canvas, UP);
		Emulator.press(canvas, '2');
		Emulator.press(canvas, '5');
		Emulator.press(canvas, UP);
		settle(canvas);
	}

	@Test
	public void newGameChoosesModeAndTheme() throws Exception {
		GameCanvas canvas = Emulator.mainMenu();
		Emulator.press(canvas, SELECT);
		// Menu state 9 is the mode list, with Time Trial on row 1, and STAR backs out of it to the
		// main menu (state 0).
		assertEquals(9, canvas.menu.state);
		assertEquals("Time Trial", canvas.menuModel.menuItems[1]);
		Emulator.press(canvas, STAR);
		assertEquals(0, canvas.menu.state);

		// A round in mode 1 with a second argument of 2 is expected to run (canvas state 3) at
		// levelDomain 3 and level 1.
		canvas = Emulator.round(1, 2);
		assertEquals(3, canvas.state);
		assertEquals(1, canvas.gameState.mode);
		assertEquals(3, canvas.gameState.levelDomain);
		assertEquals(1, canvas.gameState.level);
	}

	@Test
	public void aSwapThatLinesUpClearsScoresAndRefills() throws Exception {
		GameCanvas canvas = Emulator.round(0, 0);
		Emulator.oneMoveBoard(canvas.gameState);
		playTheOneMove(canvas);
		// These are lower bounds, because a refill can set off further matches that add more score
		// and progress.
		assertTrue(canvas.gameState.score >= 30);
		assertTrue(canvas.gameState.progress >= 24);
		assertEquals(0, canvas.gameState.cursor.mode);
	}

	@Test
	public void aSwapThatMatchesNothingGoesBack() throws Exception {
		GameCanvas canvas = Emulator.round(0, 0);
		Emulator.oneMoveBoard(canvas.gameState);
		Emulator.press(canvas, SELECT);
		Emulator.press(canvas, RIGHT);
		// Cursor mode 3 holds while the swap plays out. Settling then lets it go back, because no
		// line formed.
		assertEquals(3, canvas.gameState.cursor.mode);
		settle(canvas);
		// The expected types are 1 + 12 % 7 = 6 at x 3 and 1 + 13 % 7 = 7 at x 4. They differ, so
		// a swap left in place would fail both checks.
		assertEquals(1 + (3 + 9) % 7, canvas.gameState.cells[3][3].type);
		assertEquals(1 + (4 + 9) % 7, canvas.gameState.cells[4][3].type);
		assertEquals(0, canvas.gameState.score);
	}

	@Test
	public void fillingTheBarStartsTheNextLevel() throws Exception {
		GameCanvas canvas = Emulator.round(0, 0);
		Emulator.oneMoveBoard(canvas.gameState);
		// Starting one short of targetProgress lets the single move's clear fill the bar.
		canvas.gameState.progress = canvas.gameState.targetProgress - 1;
		playTheOneMove(canvas);
		for (int i = 0; i < 200 && canvas.gameState.level == 1; i++)
			Emulator.paint(canvas, 1);
		assertEquals(2, canvas.gameState.level);
		// gamePhase 1 is the phase a round starts in before play, which is phase 2 in
		// GameStateTest.
		assertEquals(1, canvas.gameState.gamePhase);
		assertEquals(0, canvas.gameState.progress);
	}

	@Test
	public void timeTrialEndsWhenTheBarRunsOutAndPlayAgainRestarts() throws Exception {
		GameCanvas canvas = Emulator.round(1, 0);
		int full = canvas.gameState.progress;
		Emulator.paint(canvas, 20);
		assertTrue(canvas.gameState.progress < full);
		// With progress set to 1, the next drain step empties the bar within the 10 frames.
		canvas.gameState.progress = 1;
		Emulator.paint(canvas, 10);
		assertEquals(0, canvas.gameState.running);
		Emulator.paint(canvas, 5);
		// The Time Trial ending paints 0x806000 at (64,80), where the Normal ending paints
		// 0x800000, so the pixel tells the two endings apart.
		assertEquals(0x806000, Emulator.pixel(Emulator.image, 64, 80));
		Emulator.paint(canvas, 50);
		assertEquals(11, canvas.state);
		// On the results page (canvas state 11), STAR starts a new round straight away.
		Emulator.press(canvas, STAR);
		assertEquals(3, canvas.state);
		assertEquals(1, canvas.gameState.running);
	}

	@Test
	public void normalEndsWithoutMovesAndResultsLeadToTheMenu() throws Exception {
		GameCanvas canvas = Emulator.round(0, 0);
		Emulator.noMoveBoard(canvas.gameState);
		// A non-zero score is what leads to the results page. The next test shows that a score of
		// 0 restarts instead.
		canvas.gameState.score = 40;
		Emulator.paint(canvas, 5);
		assertEquals(0, canvas.gameState.running);
		assertEquals(0x800000, Emulator.pixel(Emulator.image, 64, 80));
		Emulator.paint(canvas, 50);
		assertEquals(11, canvas.state);
		// POUND on the results page returns to the main menu and has by then kept 40 as the best
		// local score.
		Emulator.press(canvas, POUND);
		assertEquals(1, canvas.state);
		assertEquals(0, canvas.menu.state);
		assertEquals(40, canvas.midlet.scores[0]);
	}

	@Test
	public void normalEndingWithNoScoreRestartsAtOnce() throws Exception {
		GameCanvas canvas = Emulator.round(0, 0);
		Emulator.noMoveBoard(canvas.gameState);
		Emulator.paint(canvas, 60);
		assertEquals(3, canvas.state);
		assertEquals(1, canvas.gameState.running);
	}

	@Test
	public void pauseAndTheInGameList() throws Exception {
		GameCanvas canvas = Emulator.round(0, 0);
		Emulator.press(canvas, STAR);
		// menuState -3 is the pause, and gameTime must not advance while it holds.
		assertEquals(-3, canvas.gameState.menuState);
		int time = canvas.gameState.gameTime;
		Emulator.paint(canvas, 10);
		assertEquals(time, canvas.gameState.gameTime);
		Emulator.press(canvas, STAR);
		assertEquals(0, canvas.gameState.menuState);

		// POUND opens the in-game list (-2), where SELECT on the first row resumes the round.
		Emulator.press(canvas, POUND);
		assertEquals(-2, canvas.gameState.menuState);
		Emulator.press(canvas, SELECT);
		assertEquals(0, canvas.gameState.menuState);
		assertEquals(1, canvas.gameState.running);

		canvas.gameState.score = 10;
		// DOWN then SELECT picks the second row, which ends the round. Because the score is 10,
		// the results page follows within 55 frames.
		Emulator.press(canvas, POUND);
		Emulator.press(canvas, DOWN);
		Emulator.press(canvas, SELECT);
		assertEquals(0, canvas.gameState.running);
		Emulator.paint(canvas, 55);
		assertEquals(11, canvas.state);
	}
}
