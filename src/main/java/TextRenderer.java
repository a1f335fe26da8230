/*
 * Keeps the current font image and mode and passes drawing to a shared TextRenderer2. Text is
 * skipped when its y lies outside -8..screenHeight or when no font is set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Low-level text rendering class.
 */
final class TextRenderer {
	Image fontImage;
	int mode, screenHeight = 320;

	final void setFont(Image image, int mode) {
		this.fontImage = image;
		this.mode = mode;
	}

	final void drawText(Graphics g, String str, int x, int y) {
		if ((y > -8) && (y < this.screenHeight) && (this.fontImage != null)) {
			switch (this.mode) {
			case FONT_WHITE_SMALL:
				renderer.drawText(g, str, x, y, 20, this.fontImage);
				break;
			case FONT_WHITE_MEDIUM:
				renderer.drawText(g, str, x, y, 20, 0, this.fontImage);
			default:
				break;
			}
		}
	}
		
	static final int FONT_WHITE_SMALL = 2;
	static final int FONT_WHITE_MEDIUM  = 1;
	
	TextRenderer(){}
	static TextRenderer2 renderer;

	// initialize
	{
		
		// Runs on every construction and replaces the static renderer shared by all instances.
		renderer = new TextRenderer2();
		TextRenderer2.init();
	}
}
