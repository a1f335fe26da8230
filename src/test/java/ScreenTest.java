/*
 * Checks the text renderer's cell lookup and centring on a tiny built-up font sheet. It also
 * checks the help screen's 22-character wrapping and scroll limits. Finally it checks that every
 * renderer screen paints on all three levels, including the pause view and a mine's blast frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Text and painting: what every screen rests on. */
public class ScreenTest extends GameHarness {
	@Test
	public void eachCharacterIsDrawnFromItsOwnCellCentredOnX() {
		// a sheet of 2x2 cells, each filled with its own cell number as colour
		int[] sheet = new int[40 * 10];
		// The sheet is 40 by 10 pixels, with 20 cells of 2 by 2 to a row and 5 rows. Pixel i lies
		// at row i/40 and column i%40, so its cell is i/80*20 + i%40/2; for example pixel 83, at
		// row 2 and column 3, is cell 21.
		for (int i = 0; i < sheet.length; i++)
			sheet[i] = 0xff000000 | (i / 80 * 20 + i % 40 / 2);
		TextRenderer text = new TextRenderer();
		text.setFont(Image.createRGBImage(sheet, 40, 10, false), TextRenderer.FONT_WHITE_MEDIUM);
		Image screen = Image.createImage(20, 2);
		// Three 2-pixel characters centred on x 10 span columns 7 to 12. 'A' must read cell 33 and
		// '~' cell 94, while é lies past the table and draws cell 0 with colour 0. Columns 5 and
		// 13 stay white, outside the text.
		text.drawText(screen.getGraphics(), "A~\u00e9", 10, 0);
		int[] row = new int[20];
		screen.getRGB(row, 0, 20, 0, 0, 20, 1);
		assertEquals('A' - 32, row[7] & 0xffffff);
		assertEquals('~' - 32, row[9] & 0xffffff);
		assertEquals(0, row[11] & 0xffffff);
		assertEquals(0xffffff, row[5] & 0xffffff);
		assertEquals(0xffffff, row[13] & 0xffffff);
	}

	@Test
	public void helpTextWrapsTo22CharactersAndScrollsWithinItsLines() {
		HelpScreen helpScreen = midlet.renderer.helpScreen;
		// Section 3's lines, up to the first null, must each fit in 22 characters and must join
		// back into the whole question.
		helpScreen.showSection(3);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; helpScreen.lines[i] != null; i++) {
			assertTrue(helpScreen.lines[i], helpScreen.lines[i].length() <= 22);
			joined.append(' ').append(helpScreen.lines[i].trim());
		}
		assertEquals(" Siz hozirgi natijangizni DUNYO ACHKOSI ga onlayn holatda qo'shini xohlaysizmi",
				joined.toString());
		// With 12 empty lines, six scrolls down stop at 4 and six scrolls up stop at 0.
		helpScreen.lines = new String[12];
		for (int i = 0; i < 6; i++)
			helpScreen.scrollDown();
		assertEquals(4, helpScreen.scroll);
		for (int i = 0; i < 6; i++)
			helpScreen.scrollUp();
		assertEquals(0, helpScreen.scroll);
	}

	@Test
	public void everyScreenPaintsOnEveryLevel() throws Exception {
		for (int level = 0; level < 3; level++) {
			game.random = new java.util.Random(level);
			game.startLevel(level);
			midlet.renderer.countryPicker.init(game);
			midlet.renderer.helpScreen.showSection(4);
			// Each of screens 1 to 13 is painted twice, after the country picker and help section
			// are set up so they have content to draw.
			for (int screen = 1; screen <= 13; screen++) {
				midlet.renderer.screen = screen;
				paint();
				paint();
			}
			// Letter 20 is painted once more. Then screen 4 is painted while paused, and after a
			// mine is opened it is painted over eight frames 80 ms apart.
			midlet.renderer.countryPicker.letterIndex = 20;
			paint();
			midlet.renderer.screen = 4;
			game.paused = true;
			paint();
			game.paused = false;
			int[] mine = findCell(v -> v >= 9);
			game.openCell(mine[0], mine[1]);
			for (int frame = 0; frame < 8; frame++) {
				paint();
				Thread.sleep(80);
			}
		}
	}
}
