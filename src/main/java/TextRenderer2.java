/*
 * Draws text from a bitmap font: a sheet of the printable ASCII characters 32..126 in order, the
 * given number of cells to a row and 5 rows. Text is centred on x with its top at y; a character
 * outside the sheet draws as a blank cell.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class TextRenderer2 {
	// cell of each character on the sheet; 0, the blank, for the ones it does not hold
	static int[] cells;

	static final void init() {
		cells = new int[127];
		for (int c = 32; c < 127; c++)
			cells[c] = c - 32;
	}

	final void drawText(Graphics g, String str, int x, int y, int columns, Image font) {
		drawText(g, str, x, y, columns, 0, font);
	}

	final void drawText(Graphics g, String str, int x, int y, int columns, int spacing, Image font) {
		int w = font.getWidth() / columns, h = font.getHeight() / 5, step = w + spacing;
		int left = x - (str.length() * step - spacing) / 2;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int cell = c < cells.length ? cells[c] : 0;
			g.drawRegion(font, cell % columns * w, cell / columns * h, w, h, Sprite.TRANS_NONE,
					left + i * step, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
