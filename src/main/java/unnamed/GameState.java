package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import game.GameCanvas;

/**
 * The jewel game: an 8x8 board of seven kinds. The cursor picks a jewel and swaps it with a
 * neighbour; a swap that lines up three or more of a kind clears them, the jewels above fall and
 * new ones drop in, and the bar fills. A swap that matches nothing goes back. Normal (mode 0)
 * levels up when the bar reaches the target and ends when no swap can make a line; Time Trial
 * (mode 1) drains the bar with time and ends when it is empty.
 */
public class GameState {
	public static final int SIZE = 8;
	public static final int KINDS = 7;

	/** One board square: type 1..7 (0 while empty), shown once revealed, and its animation. */
	public static final class Cell {
		public int type, shown, animated, animTick, frame;
	}

	/** mode 0 free, 1 jewel picked, 2 vertical swap, 3 horizontal swap. */
	public static final class Cursor {
		public int gridX, gridY, mode;
	}

	public GameUtils utils;
	private GameRenderer renderer;
	public GameCanvas screen;

	/** 0 Normal, 1 Time Trial. */
	public int mode;
	/** Above 0 the round runs; 0 hands the canvas the game-over sequence. */
	public int running;
	public int endTimer;
	/** Pixels a swap moves per update. */
	public int swapSpeed;
	/** 0 during play, -2 once the round is over (the renderer shows its centre image). */
	public int status;
	public int statusCounter;
	/** Updates since the round started. */
	public int gameTime;
	public int pressedKey;

	public int level, score, progress;
	public int targetProgress = 270;
	/** 1 reveal, 2 play. */
	public int gamePhase;
	public int revealOrder;
	public Cell[][] cells = new Cell[SIZE][SIZE];
	public Cursor cursor = new Cursor();
	/** 1 down, 2 up, 3 right, 4 left; 0 while no swap moves. */
	public int swapDirection, swapOffset, swapTargetX, swapTargetY;
	/** The hint arrow's cell, -1 while no hint shows. */
	public int markerX = -1, markerY = -1;
	/** Sparkles: x, y, shown. */
	public int[][] sprites = new int[6][3];
	public boolean showPoints;
	public int effectTimer, pointsX, pointsY, pointsGained;
	/** 0 play, -3 PAUSE, -2 the in-game list. */
	public int menuState, menuSelection;
	/** The jewel set 1..3. */
	public int levelDomain;

	private Random random = new Random();
	private boolean swappingBack;
	private boolean falling;
	private int clearTimer;
	private int chain;
	private int revealStep;
	private int idle;

	public GameState() {
		for (int x = 0; x < SIZE; x++)
			for (int y = 0; y < SIZE; y++)
				cells[x][y] = new Cell();
	}

	public void setRenderer(GameRenderer renderer) {
		this.renderer = renderer;
	}

	public void setCanvas(GameCanvas canvas) {
		this.screen = canvas;
	}

	/** Starts a round at level 1 with score 0. */
	public void newRound() {
		level = 1;
		score = 0;
		status = 0;
		statusCounter = 0;
		endTimer = 0;
		running = 1;
		gameTime = 0;
		menuState = 0;
		startLevel();
	}

	/** A new board, revealed before play; Time Trial starts with the bar half full. */
	void startLevel() {
		progress = mode == 1 ? targetProgress / 2 : 0;
		fillBoard();
		for (int x = 0; x < SIZE; x++)
			for (int y = 0; y < SIZE; y++)
				cells[x][y].shown = 0;
		gamePhase = 1;
		revealOrder = 1 + random.nextInt(3);
		revealStep = 0;
		cursor.gridX = 3;
		cursor.gridY = 3;
		cursor.mode = 0;
		swapDirection = 0;
		swapOffset = 0;
		swappingBack = false;
		falling = false;
		clearTimer = 0;
		showPoints = false;
		effectTimer = 0;
		hideSprites();
		clearHint();
		idle = 0;
	}

	/** Random jewels with no line of three, dealt again until a swap can make one. */
	void fillBoard() {
		do {
			for (int x = 0; x < SIZE; x++)
				for (int y = 0; y < SIZE; y++) {
					Cell cell = cells[x][y];
					cell.animated = cell.animTick = cell.frame = 0;
					do {
						cell.type = 1 + random.nextInt(KINDS);
					} while ((x >= 2 && cells[x - 1][y].type == cell.type && cells[x - 2][y].type == cell.type)
							|| (y >= 2 && cells[x][y - 1].type == cell.type && cells[x][y - 2].type == cell.type));
				}
		} while (findMove() < 0);
	}

	/** One step of the game, once a paint while running. */
	public void update() {
		if (menuState != 0)
			return;
		gameTime++;
		if (gamePhase == 1) {
			reveal();
			return;
		}
		if (mode == 1 && progress < targetProgress && gameTime % drainInterval() == 0 && --progress <= 0) {
			progress = 0;
			endRound();
			return;
		}
		if (swapDirection > 0) {
			stepSwap();
			return;
		}
		if (clearTimer > 0) {
			if (--clearTimer == 0)
				hideSprites();
			return;
		}
		if (falling) {
			falling = fall();
			if (!falling)
				settle();
			return;
		}
		if (progress >= targetProgress) {
			// the renderer shows the banner until effectTimer reaches -60
			if (effectTimer <= -60) {
				level++;
				startLevel();
			}
			return;
		}
		if (findMove() < 0) {
			if (mode == 0)
				endRound();
			else
				startLevelBoard();
		} else if (cursor.mode == 0 && ++idle == 80) {
			showHint();
		}
	}

	/** Time Trial: updates between two steps of the bar running down, fewer each level. */
	int drainInterval() {
		return level < 8 ? 10 - level : 2;
	}

	private void reveal() {
		for (int i = 0; i < SIZE; i++) {
			if (revealOrder == 2)
				cells[revealStep][i].shown = 1;
			else if (revealOrder == 3)
				cells[i][SIZE - 1 - revealStep].shown = 1;
			else
				cells[i][revealStep].shown = 1;
		}
		if (++revealStep == SIZE)
			gamePhase = 2;
	}

	/** Takes a mapped key code (see GameUtils.mapKeyCode) or one of the profile's codes. */
	public void handleKey(int key) {
		pressedKey = key;
		idle = 0;
		clearHint();
		boolean fire = key == Canvas.FIRE || key == utils.fireKey || key == utils.fireKeyAlt;
		int dx = 0;
		int dy = 0;
		if (key == Canvas.UP || key == utils.upKey || key == utils.upKeyAlt)
			dy = -1;
		else if (key == Canvas.DOWN || key == utils.downKey || key == utils.downKeyAlt)
			dy = 1;
		else if (key == Canvas.LEFT || key == utils.leftKey || key == utils.leftKeyAlt)
			dx = -1;
		else if (key == Canvas.RIGHT || key == utils.rightKey || key == utils.rightKeyAlt)
			dx = 1;
		boolean star = key == Canvas.KEY_STAR || key == utils.starKey || key == utils.starKeyAlt;
		boolean pound = key == Canvas.KEY_POUND || key == utils.poundKey || key == utils.poundKeyAlt;

		if (menuState == -3) {
			if (fire || star)
				menuState = 0;
			return;
		}
		if (menuState == -2) {
			int rows = screen.menuItems.length;
			if (dy != 0)
				menuSelection = (menuSelection + dy + rows) % rows;
			else if (fire) {
				renderer.onSelect(menuSelection);
				menuState = 0;
				if (screen.menuItems == null)
					endRound();
			}
			return;
		}
		if (running == 0)
			return;
		if (star) {
			menuState = -3;
			return;
		}
		if (pound) {
			screen.menuItems = new String[] {"Resume", "End Game"};
			menuSelection = 0;
			menuState = -2;
			return;
		}
		if (gamePhase != 2 || swapDirection > 0 || clearTimer > 0 || falling || progress >= targetProgress)
			return;

		Cell picked = cells[cursor.gridX][cursor.gridY];
		if (fire) {
			cursor.mode = cursor.mode == 0 ? 1 : 0;
			stopAnimation(picked);
			picked.animated = cursor.mode;
		} else if (cursor.mode == 0) {
			cursor.gridX = Math.max(0, Math.min(SIZE - 1, cursor.gridX + dx));
			cursor.gridY = Math.max(0, Math.min(SIZE - 1, cursor.gridY + dy));
		} else if (dx != 0 || dy != 0) {
			int x = cursor.gridX + dx;
			int y = cursor.gridY + dy;
			if (x < 0 || y < 0 || x >= SIZE || y >= SIZE)
				return;
			stopAnimation(picked);
			swapTargetX = x;
			swapTargetY = y;
			swapDirection = dy > 0 ? 1 : dy < 0 ? 2 : dx > 0 ? 3 : 4;
			cursor.mode = dy != 0 ? 2 : 3;
			swapOffset = 0;
		}
	}

	private void stepSwap() {
		swapOffset += swapSpeed;
		if (swapOffset < 15)
			return;
		swapOffset = 0;
		Cell a = cells[cursor.gridX][cursor.gridY];
		Cell b = cells[swapTargetX][swapTargetY];
		int type = a.type;
		a.type = b.type;
		b.type = type;
		if (swappingBack) {
			swappingBack = false;
		} else {
			boolean[][] marked = markMatches();
			if (marked == null) {
				// no line: the same move again takes the jewels back
				swappingBack = true;
				return;
			}
			chain = 1;
			clearMatches(marked);
		}
		swapDirection = 0;
		cursor.mode = 0;
	}

	/** The cells in lines of three or more of a kind, or null where there are none. */
	boolean[][] markMatches() {
		boolean[][] marked = new boolean[SIZE][SIZE];
		boolean any = false;
		for (int x = 0; x < SIZE; x++)
			for (int y = 0; y < SIZE; y++) {
				int type = cells[x][y].type;
				if (type == 0)
					continue;
				if (x + 2 < SIZE && cells[x + 1][y].type == type && cells[x + 2][y].type == type)
					any = marked[x][y] = marked[x + 1][y] = marked[x + 2][y] = true;
				if (y + 2 < SIZE && cells[x][y + 1].type == type && cells[x][y + 2].type == type)
					any = marked[x][y] = marked[x][y + 1] = marked[x][y + 2] = true;
			}
		return any ? marked : null;
	}

	/** Empties the matched cells with sparkles and points, fills the bar, and lets the rest fall. */
	private void clearMatches(boolean[][] marked) {
		int cleared = 0;
		hideSprites();
		for (int x = 0; x < SIZE; x++)
			for (int y = 0; y < SIZE; y++) {
				if (!marked[x][y])
					continue;
				if (cleared == 0) {
					pointsX = Math.max(30, Math.min(98, 10 + x * 15));
					pointsY = 5 + y * 15;
				}
				if (cleared < sprites.length) {
					sprites[cleared][0] = 6 + x * 15;
					sprites[cleared][1] = 9 + y * 15;
					sprites[cleared][2] = 1;
				}
				stopAnimation(cells[x][y]);
				cells[x][y].type = 0;
				cleared++;
			}
		pointsGained = cleared * 10 * chain;
		score += pointsGained;
		progress += cleared * (mode == 1 ? 5 : 8);
		if (progress > 336)
			progress = 336;
		showPoints = true;
		effectTimer = 0;
		clearTimer = 6;
		falling = true;
	}

	/** Moves every jewel above an empty cell down one row and drops a new one into an empty top cell. */
	boolean fall() {
		boolean moved = false;
		for (int x = 0; x < SIZE; x++) {
			for (int y = SIZE - 1; y > 0; y--) {
				if (cells[x][y].type == 0 && cells[x][y - 1].type != 0) {
					cells[x][y].type = cells[x][y - 1].type;
					cells[x][y - 1].type = 0;
					moved = true;
				}
			}
			if (cells[x][0].type == 0) {
				cells[x][0].type = 1 + random.nextInt(KINDS);
				moved = true;
			}
		}
		return moved;
	}

	/** After a fall, further lines clear in turn. */
	private void settle() {
		boolean[][] marked = markMatches();
		if (marked != null) {
			chain++;
			clearMatches(marked);
		}
	}

	/** Time Trial with no move left: a new board, the bar as it stands. */
	private void startLevelBoard() {
		int bar = progress;
		startLevel();
		progress = bar;
	}

	private void endRound() {
		running = 0;
		status = -2;
		cursor.mode = 0;
		swapDirection = 0;
		clearHint();
	}

	/** A cell (x * SIZE + y) whose swap with its right or lower neighbour makes a line, or -1. */
	int findMove() {
		for (int x = 0; x < SIZE; x++)
			for (int y = 0; y < SIZE; y++) {
				if (x + 1 < SIZE && swapMakesLine(x, y, x + 1, y))
					return x * SIZE + y;
				if (y + 1 < SIZE && swapMakesLine(x, y, x, y + 1))
					return x * SIZE + y;
			}
		return -1;
	}

	private boolean swapMakesLine(int x1, int y1, int x2, int y2) {
		int type = cells[x1][y1].type;
		cells[x1][y1].type = cells[x2][y2].type;
		cells[x2][y2].type = type;
		boolean line = lineAt(x1, y1) || lineAt(x2, y2);
		cells[x2][y2].type = cells[x1][y1].type;
		cells[x1][y1].type = type;
		return line;
	}

	private boolean lineAt(int x, int y) {
		int type = cells[x][y].type;
		int across = 1;
		for (int i = x - 1; i >= 0 && cells[i][y].type == type; i--)
			across++;
		for (int i = x + 1; i < SIZE && cells[i][y].type == type; i++)
			across++;
		int down = 1;
		for (int i = y - 1; i >= 0 && cells[x][i].type == type; i--)
			down++;
		for (int i = y + 1; i < SIZE && cells[x][i].type == type; i++)
			down++;
		return across >= 3 || down >= 3;
	}

	private void showHint() {
		int move = findMove();
		if (move < 0)
			return;
		markerX = move / SIZE;
		markerY = move % SIZE;
		cells[markerX][markerY].animated = 1;
	}

	private void clearHint() {
		if (markerX >= 0 && !(cursor.mode == 1 && markerX == cursor.gridX && markerY == cursor.gridY))
			stopAnimation(cells[markerX][markerY]);
		markerX = markerY = -1;
	}

	private void stopAnimation(Cell cell) {
		cell.animated = cell.animTick = cell.frame = 0;
	}

	private void hideSprites() {
		for (int i = 0; i < sprites.length; i++)
			sprites[i][2] = 0;
	}
}
