package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameUtils;

/**
 * Draws text with a system font through the Graphics of the frame being painted; GameCanvas.paint
 * sets graphics at the top of every paint.
 */
public class Painter {
	public Graphics graphics;
	private Font font = GameUtils.font;
	private int color = GameUtils.textColor;

	public void setFont(Font font) {
		this.font = font;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void drawText(String text, int x, int y, int anchor) {
		graphics.setFont(font);
		graphics.setColor(color);
		graphics.drawString(text, x, y, anchor);
	}

	public void drawString(String text, int x, int y, int anchor) {
		drawText(text, x, y, anchor);
	}

	/** Draws the lines centred on centreX, lineHeight apart from top down. */
	public void drawLines(String[] lines, int centreX, int top, int lineHeight) {
		for (int i = 0; i < lines.length; i++)
			drawText(lines[i], centreX, top + i * lineHeight, Graphics.HCENTER | Graphics.TOP);
	}
}
