package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text drawn from a glyph image. The .fnt file is text: the first line names the glyph image,
 * each further line is "code x width" for one character, its glyph standing at x in the image.
 */
public class BitmapFont {
	private Image glyphs;
	private int[] glyphX = new int[128];
	private int[] glyphWidth = new int[128];

	/** height: the size the font was made for; the glyph image gives the drawn height. */
	public static BitmapFont load(String path, int height) throws IOException {
		InputStream in = BitmapFont.class.getResourceAsStream(path);
		if (in == null)
			throw new IOException("no font " + path);
		StringBuffer text = new StringBuffer();
		int c;
		while ((c = in.read()) != -1)
			text.append((char) c);
		in.close();

		BitmapFont font = new BitmapFont();
		int start = 0;
		int end;
		boolean first = true;
		while (start < text.length()) {
			end = start;
			while (end < text.length() && text.charAt(end) != '\n')
				end++;
			String line = text.toString().substring(start, end).trim();
			start = end + 1;
			if (line.length() == 0)
				continue;
			if (first) {
				font.glyphs = Image.createImage(line);
				first = false;
				continue;
			}
			int space1 = line.indexOf(' ');
			int space2 = line.indexOf(' ', space1 + 1);
			int code = Integer.parseInt(line.substring(0, space1));
			font.glyphX[code] = Integer.parseInt(line.substring(space1 + 1, space2));
			font.glyphWidth[code] = Integer.parseInt(line.substring(space2 + 1));
		}
		return font;
	}

	/** Width of the text in pixels; characters the font lacks count as spaces. */
	int stringWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++)
			width += glyphWidth[code(text.charAt(i))];
		return width;
	}

	private int code(char c) {
		return c < 128 && glyphWidth[c] > 0 ? c : ' ';
	}

	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0)
			x -= stringWidth(text) / 2;
		else if ((anchor & Graphics.RIGHT) != 0)
			x -= stringWidth(text);
		int glyphHeight = glyphs.getHeight();
		if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
			y -= glyphHeight;
		else if ((anchor & Graphics.VCENTER) != 0)
			y -= glyphHeight / 2;
		for (int i = 0; i < text.length(); i++) {
			int c = code(text.charAt(i));
			if (c != ' ')
				g.drawRegion(glyphs, glyphX[c], 0, glyphWidth[c], glyphHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
			x += glyphWidth[c];
		}
	}
}
