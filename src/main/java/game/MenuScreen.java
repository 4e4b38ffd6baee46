/*
 * Switches the game canvas between menu pages. showPage sets the canvas state to 1, drops the
 * previous page's images, and sets the shared menu model's layout and page for the chosen page
 * number. preparePage fills in item labels for the pages that have fixed choices, and drawArrow
 * paints small white arrows. The constructor opens page 0 at once.
 */
package game;

import javax.microedition.lcdui.Graphics;

import unnamed.GameState;
import unnamed.GameUtils;

final class MenuScreen {

	int selectedRow;
	int state;
	final GameCanvas owner;

	final void showPage(int state) {
		// this.state still holds the previous page at this point, so the message and the
		// collection run only when leaving another canvas state while on page 0.
		if (owner.state != 1) {
			owner.assets.buttonImage = null;

			if (this.state == 0) {
				System.out.println("create menu_bnt");
				System.gc();
			}
		}
		owner.state = 1;
		this.state = state;

		owner.assets.cache = null;

		switch (this.state) {

			// Page 0 discards the session and the country picker and reloads both button images
			// before prepareMenu runs.
			case 0:
				if (owner.session != null)
					owner.session = null;

				if (owner.countryPicker != null)
					owner.countryPicker = null;

				owner.menuModel.reset(this.state);
				owner.menuModel.setLayout(60, 35, GameUtils.screenWidth / 2);

				owner.assets.buttonImage = null;

				owner.assets.buttonImage = GameUtils.loadImage("/btn1");

				owner.itemBackground = null;
				owner.itemBackground = GameUtils.loadImage("/btn2");

				owner.assets.prepareMenu();
				System.gc();
				break;

			case 1:
			case 2:
				owner.setPage(this.state, 0);
				owner.menuModel.setLayout(90, 50, 12);
				break;

			case 7:
				owner.setPage(this.state, 0);
				owner.menuModel.setLayout(60, 22, 12);
				owner.menuModel.visibleRows = 15;
				break;

			case 4:
				owner.setPage(this.state, 0);
				owner.menuModel.setLayout(60, 22, 15);
				owner.menuModel.visibleRows = 15;
				GameCanvas.currentPage = 1;
				break;

			case 5:
				owner.menuModel.itemCount = 11;
				owner.menuModel.setLayout(60, 25, 13);
				owner.setPage(this.state, 0);
				GameCanvas.currentPage = 1;
				break;

			case 30:
				GameCanvas.currentPage = 1;
				break;

			case 9:
				GameState gameState = owner.gameState;
				gameState.mode = 0;
				break;

			case 10:
				owner.assets.buttonImage = null;
				owner.assets.buttonImage = GameUtils.loadImage("/btn1");
				owner.assets.loadImages();
				owner.gameState.status = 1;
				// selectedRow still holds the row chosen on the previous page, because it is reset
				// only after the switch; row 2 gives level 3, and the level images are reloaded
				// only when the level changes.
				if (owner.gameState.level != selectedRow + 1) {
					owner.gameState.level = selectedRow + 1;
					owner.assets.loadLevelImages();
				}

				owner.menuModel.setLayout(50, 25, 12);
				owner.setPage(this.state, 0);
				GameCanvas.currentPage = 1;
				break;

			case 99:
				owner.menuModel.reset(this.state);
				owner.menuModel.setLayout(60, 25, 8);
				break;

			case 21:
				owner.menuModel.setLayout(60, 25, 26);
				owner.setPage(this.state, 0);
				GameCanvas.currentPage = 1;
				break;

			case 211:
			case 212:
				owner.menuModel.setLayout(114, 25, 13);
				owner.setPage(this.state, 0);
				break;

			default:
				break;
		}

		this.selectedRow = 0;

		// Runs only while no background is held, and loads a fresh button image along with it.
		if (owner.background == null) {
			owner.background = GameUtils.loadImage("/mbg");
			owner.assets.buttonImage = null;
			owner.assets.buttonImage = GameUtils.loadImage("/btn1");
		}

		System.gc();
	}

	/**
	 * Draws a filled triangle from nine lines; halving step puts the lines in pairs on five rows,
	 * y to y+4. Direction 0 narrows from x-4..x+4 down to a point, direction 1 widens from a
	 * point, and any other direction draws nothing.
	 */
	static void drawArrow(Graphics graphics, int direction, int x, int y) {
		graphics.setColor(16777215);
		switch (direction) {
			case 0: {
				int lineLength = 8;
				int step = 0;

				while (lineLength >= 0) {
					graphics.drawLine(x - lineLength / 2, y + step / 2, x + lineLength / 2, y + step / 2);

					lineLength--;
					step++;
				}
				break;
			}

			case 1: {
				int lineLength = 0;
				int step = 0;

				while (lineLength < 9) {
					graphics.drawLine(x - lineLength / 2, y + step / 2, x + lineLength / 2, y + step / 2);

					lineLength++;
					step++;
				}
				break;
			}
			default:
				break;
		}
	}

	final void preparePage(int state) {

		// Items are cleared first, so every page other than 9 and 10 is left with none.
		owner.menuModel.menuItems = null;
		switch (state) {
			case 9:
				owner.menuModel.menuItems = (new String[] {"Normal", "Time Trial"});
				break;
				
			case 10:
				owner.menuModel.menuItems = (new String[] {"Rough", "Polished", "Jewelry"});
				break;
		}
	}

	MenuScreen(GameCanvas ownerCanvas, int unusedSize) {
		// owner is set before showPage(0), because that call reads and writes the canvas fields.
		owner = ownerCanvas;

		showPage(0);
	}
}
