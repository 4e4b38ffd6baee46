/*
 * Exercises GameState directly, without a canvas. It covers finding lines, jewels falling, finding
 * a move, keeping the cursor on the board, the level change after the banner, and the Time Trial
 * drain. Each test starts from a fresh state with the device profile set and swapSpeed 2. update
 * runs until gamePhase 2, the phase of play, and then Emulator.noMoveBoard leaves no match on the
 * board.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import game.Emulator;

public class GameStateTest {
	GameState state;

	@Before
	public void newState() throws Exception {
		Emulator.start();
		state = new GameState();
		state.utils = new GameUtils();
		state.utils.setDeviceProfile("N40_128_160");
		state.swapSpeed = 2;
		state.newRound();
		// update must run until gamePhase 2 because noMoveBoard and the tests expect a round in
		// play.
		while (state.gamePhase != 2)
			state.update();
		Emulator.noMoveBoard(state);
	}

	@Test
	public void linesOfThreeInRowsAndColumnsAreFoundAndPairsAreNot() {
		assertNull(state.markMatches());
		// A pair is not a line, but the third jewel at x 6 marks x 4 to 6 of row 2 and leaves x 3
		// and x 7 unmarked.
		state.cells[4][2].type = state.cells[5][2].type;
		assertNull(state.markMatches());
		state.cells[6][2].type = state.cells[5][2].type;
		boolean[][] marked = state.markMatches();
		assertTrue(marked[4][2] && marked[5][2] && marked[6][2]);
		assertTrue(!marked[3][2] && !marked[7][2]);

		Emulator.noMoveBoard(state);
		// The same holds for a column: three jewels of type 4 in column 1, from y 5 to 7.
		state.cells[1][5].type = state.cells[1][6].type = state.cells[1][7].type = 4;
		marked = state.markMatches();
		assertTrue(marked[1][5] && marked[1][6] && marked[1][7] && !marked[1][4]);
	}

	@Test
	public void jewelsFallIntoEmptyCellsAndNewOnesDropIn() {
		int above = state.cells[2][3].type;
		int top = state.cells[2][0].type;
		// Emptying (2,4) shifts everything above it down one cell and drops a new jewel of a valid
		// kind into (2,0). A second fall reports false because nothing is left empty.
		state.cells[2][4].type = 0;
		assertTrue(state.fall());
		assertEquals(above, state.cells[2][4].type);
		assertEquals(top, state.cells[2][1].type);
		assertTrue(state.cells[2][0].type >= 1 && state.cells[2][0].type <= GameState.KINDS);
		assertTrue(!state.fall());
	}

	@Test
	public void onlyASwapThatMakesALineCountsAsAMove() {
		// findMove returns -1 when no swap makes a line.
		assertEquals(-1, state.findMove());
		Emulator.oneMoveBoard(state);
		assertTrue(state.findMove() >= 0);
	}

	@Test
	public void theCursorStaysOnTheBoard() {
		state.cursor.gridX = 0;
		state.cursor.gridY = 0;
		state.handleKey(Canvas.UP);
		state.handleKey(Canvas.LEFT);
		assertEquals(0, state.cursor.gridX);
		assertEquals(0, state.cursor.gridY);
		state.cursor.gridX = 7;
		state.cursor.gridY = 7;
		state.handleKey(Canvas.DOWN);
		state.handleKey(Canvas.RIGHT);
		assertEquals(7, state.cursor.gridX);
		assertEquals(7, state.cursor.gridY);
		// a picked jewel at the edge does not swap off the board
		state.handleKey(Canvas.FIRE);
		state.handleKey(Canvas.RIGHT);
		assertEquals(0, state.swapDirection);
	}

	@Test
	public void aFullBarWaitsForTheBannerThenStartsTheNextLevel() {
		Emulator.oneMoveBoard(state);
		state.progress = state.targetProgress;
		// With the bar full, the level changes only once effectTimer reaches -60. At -59 one
		// update leaves level 1.
		state.effectTimer = -59;
		state.update();
		assertEquals(1, state.level);
		state.effectTimer = -60;
		state.update();
		assertEquals(2, state.level);
		assertEquals(0, state.progress);
		assertEquals(1, state.gamePhase);
	}

	@Test
	public void timeTrialDrainsTheBarFasterEachLevelAndEndsWhenEmpty() {
		state.mode = 1;
		state.newRound();
		// Time Trial starts with the bar half full.
		assertEquals(state.targetProgress / 2, state.progress);
		while (state.gamePhase != 2)
			state.update();
		Emulator.oneMoveBoard(state);
		int start = state.progress;
		// 27 updates drain 3 units, one every 9 updates at level 1.
		for (int i = 0; i < 9 * 3; i++)
			state.update();
		assertEquals(start - 3, state.progress);
		state.level = 12;
		// By level 12 the bar drains once every 2 updates, so from progress 1 two updates empty
		// it. The round then stops with status -2.
		assertEquals(2, state.drainInterval());
		state.progress = 1;
		for (int i = 0; i < 2; i++)
			state.update();
		assertEquals(0, state.running);
		assertEquals(-2, state.status);
	}
}
