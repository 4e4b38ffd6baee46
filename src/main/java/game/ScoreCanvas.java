/*
 * Shows a global high-score table fetched over HTTP. fetchScores downloads the list for the
 * current game and player, returns the name parts as buffers, appends the score parts into scores,
 * and keeps any rank line. paint draws five rows from names and scores, shifted by a scroll offset
 * that the up and down keys move, or a failure message while names is null.
 */
package game;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameUtils;

public final class ScoreCanvas extends Canvas {
	
	private GameMIDlet midlet;
	private GameUtils keyMap;

	public StringBuffer names[];
	public StringBuffer scores[];

	private String rankText;
	/**
	 * titleY, rowY, rowStartY and rowHeight are pixel positions chosen from the screen height in
	 * the constructor; a height other than the six handled leaves them all at 0.
	 */
	private int titleY;
	/**
	 * Shift added to the row index, kept between 0 and 5 by keyPressed.
	 */
	private int scrollOffset;
	/**
	 * Set when fetchScores finishes, whether or not it succeeded.
	 */
	public boolean fetchDone;
	private int rowY;
	private int rowStartY;
	private int rowHeight;
   
	public ScoreCanvas(GameMIDlet midlet, GameUtils keyMap) {
		this.midlet = midlet;
		this.keyMap = keyMap;

		scrollOffset = 0;
		fetchDone = false;

		// layout depends on the screen height
        	switch (GameUtils.screenHeight) {
			case 128: {
				titleY = 15;
				rowY = 82;
				rowStartY = titleY + 15;
				rowHeight = 12;
				break;
			}
			case 160: {
				titleY = 40;
				rowY = 82;
				rowStartY = titleY + 15;
				rowHeight = 13;
				break;
			}
			case 208: {
				titleY = 55;
				rowY = 55;
				rowStartY = titleY + 15;
				rowHeight = 17;
				break;
			}
			case 240: {
				titleY = 95;
				rowY = 94;
				rowStartY = titleY + 15;
				rowHeight = 17;
				break;
			}
			case 260: {
				titleY = 25;
				rowY = 69;
				rowStartY = titleY + 15;
				rowHeight = 16;
				break;
			}
			case 320: {
				titleY = 72;
				rowY = 72;
				rowStartY = titleY + 17;
				rowHeight = 17;
				break;
			}
		}

	}

	private void clearData() {
		scores = null;
		names = null;
		System.gc();
	}

	public final void paint(Graphics graphics) {
		
		graphics.drawImage(midlet.canvas.titleImage, GameUtils.screenWidth / 2, 0,Graphics.HCENTER | Graphics.TOP);

		if (names != null) {
		
			// The bands span three tab widths centred on the screen: at width 128, tabWidth is 34,
			// so six 102-pixel bands start at x 13, 14 pixels apart from rowY - 38, with band 0
			// and the even bands in one colour.
			int tabWidth = (GameUtils.screenWidth - 25) / 3;
			for (int tabRowIndex = 0; tabRowIndex <= 5; ++tabRowIndex) {
				if (tabRowIndex == 0 || tabRowIndex % 2 != 1) {
					graphics.setColor(347392);
				}
				else {
					graphics.setColor(13042692);
				}
				graphics.fillRect((GameUtils.screenWidth - 3 * tabWidth) / 2 ,rowY + tabRowIndex * 14 - 38, 3 * tabWidth, 16);
			}

			int numRowsToDraw = 5;
			int startRowIndex = 0;
			// A rank line occupies name slot 0, so rows 1 to 5 are drawn instead of 0 to 4.
			if (this.rankText != null) {
				GameCanvas.textFont.drawString(graphics, this.rankText, GameUtils.screenWidth / 2 - 20, rowStartY + rowHeight * 5 + 10,Graphics.HCENTER | Graphics.TOP);
				startRowIndex = 1;
				numRowsToDraw = 6;
			}

			int rowDrawIndex = 0;
			// Score slots count from 1 because fetchScores numbers them by how many '-' separators
			// it has seen.
			int currentScoreIndex = 1;
			for (int rowIndex = startRowIndex; rowIndex < numRowsToDraw; ++rowIndex) {
				GameUtils.smallFont.setColor(GameUtils.textColor);

				if (names[rowIndex] != null) {
					GameCanvas.titleFont.drawString(graphics, names[(this.scrollOffset + rowIndex)].toString(),(GameUtils.screenWidth - 3 * tabWidth) / 2 + 20 - 10,rowStartY + rowHeight * rowDrawIndex + 2, Graphics.LEFT | Graphics.TOP);

					GameCanvas.titleFont.drawString(graphics,scores[(currentScoreIndex + this.scrollOffset)].toString(),GameUtils.screenWidth / 2 + tabWidth + 23 - 10,rowStartY + rowHeight * rowDrawIndex + 2, Graphics.RIGHT | Graphics.TOP);

				}

				++rowDrawIndex;
				++currentScoreIndex;
			}

			GameCanvas.titleFont.drawString(graphics, "Global Scorecard",GameUtils.screenWidth / 2, titleY + 1, Graphics.HCENTER | Graphics.TOP);

			graphics.setColor(0);
			graphics.fillRect(0, GameUtils.screenHeight - 14, GameUtils.screenWidth, 14);
			GameCanvas.titleFont.drawString(graphics, "Back(#)", GameUtils.screenWidth - 2,GameUtils.screenHeight - 15, Graphics.RIGHT | Graphics.TOP);
			
		} else {
			GameCanvas.titleFont.drawString(graphics, "Couldn't Retrive",GameUtils.screenWidth >> 1, titleY + 40, Graphics.HCENTER | Graphics.TOP);
			GameCanvas.titleFont.drawString(graphics, "Data From The Server.",GameUtils.screenWidth >> 1, titleY + 40 + 10, Graphics.HCENTER | Graphics.TOP);
		}
	}

	public final void keyPressed(int keyCode) {
		// Down raises scrollOffset to at most 5 and up lowers it to no less than 0; fire and back
		// both leave for main menu page 0.
		if (keyCode != DOWN && keyCode != keyMap.downKey && keyCode != keyMap.downKeyAlt) {

			if (keyCode != UP && keyCode != keyMap.upKey && keyCode != keyMap.upKeyAlt) {

				if (keyCode == FIRE || keyCode == keyMap.fireKey || keyCode == keyMap.fireKeyAlt) {
					clearData();
					midlet.canvas.menu.showPage(0);
					midlet.display.setCurrent(midlet.canvas);
					return;
				}

				if (keyCode == KEY_POUND || keyCode == keyMap.backKey || keyCode == keyMap.backKeyAlt) {
					clearData();
					midlet.canvas.menu.showPage(0);
					midlet.display.setCurrent(midlet.canvas);
				}

			} else {
				if (scrollOffset > 0) {
					--scrollOffset;
				}
			}
		} else {
			if (scrollOffset < 5) {
				++scrollOffset;
			}
		}
	}

	/**
	 * Returns the 100 name buffers, or null after any exception; scores must already hold a buffer
	 * for each entry, since parsing appends to it but never allocates it.
	 */
	public final StringBuffer[] fetchScores() {

		InputStream inputstream = null;
		StringBuffer[] s2 = null;
		HttpConnection httpconnection = null;

		try {
			s2 = new StringBuffer[100];
			for (int i = 0; i < s2.length; i++) {
				s2[i] = new StringBuffer("");
			}
		
			StringBuffer stringbuffer = new StringBuffer("");
			String url = "http://www.scores.example/backend/globalhighscore1.asp?game="+ GameUtils.gameName + "&name=" + GameSession.encode(midlet.playerName) + "&email=" + GameSession.encode(midlet.playerEmail);
			System.out.println(url);
			
			httpconnection = (HttpConnection) Connector.open(url);
			inputstream = httpconnection.openInputStream();

			int j;
			// Each byte is cast straight to a char, so the response is read as single-byte text.
			while ((j = inputstream.read()) != -1) {
				stringbuffer.append((char) j);
			}

			System.out.println(stringbuffer);
			int j1 = 0;
			int k1 = 0;
			boolean firstEntry = true;
			boolean flag1 = false;

			rankText = null;

			// entries are separated by "~~"; a '-' switches from the name to the score part
			for (int l1 = 0; l1 < stringbuffer.length(); l1++) {
				// For "your rank is 4~~Ann-120~~Bob-90~~", slot 0 gets the rank line, which also
				// becomes rankText "YOUR RANK IS 4"; slot 1 gets "Ann" with scores[1] "120", and
				// slot 2 gets "Bob" with scores[2] "90".
				if (stringbuffer.charAt(l1) == '~' && stringbuffer.charAt(l1 + 1) == '~') {
					// Only the first entry is checked for the rank line.
					if (firstEntry) {
						firstEntry = false;
						String s4 = s2[j1].toString().trim();
						System.out.println("temp=" + s4);

						if (s4.startsWith("your rank is")) {
							rankText = s2[j1].toString().toUpperCase();
							System.out.println("rank=" + rankText);
						}

					}
					// Skips the second '~' and starts the next entry in its name part.
					l1++;
					j1++;
					flag1 = false;
				} else if (s2[j1] == null) {
					s2[j1] = new StringBuffer(stringbuffer.charAt(l1));
				} else if (!flag1 || k1 >= 11) {
					if (stringbuffer.charAt(l1) == '-') {
						flag1 = true;
						k1++;
					} else {
						s2[j1].append(stringbuffer.charAt(l1));
					}
				} else {
					scores[k1].append(stringbuffer.charAt(l1));
				}
			}

			return s2;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {

			try {
				if (inputstream != null)
					inputstream.close();
				if (httpconnection != null)
					httpconnection.close();
				System.gc();
				// Runs on both success and failure, after the stream and connection are closed.
				fetchDone = true;
			} catch (Exception exception2) {
				exception2.printStackTrace();
			}
		}
		return null;
	}

}
