/*
 * Checks that loading ends on screen 2 with timer 102, and that FIRE then shows the main menu with
 * its seven labels.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameHarness {
	@Test
	public void loadingEndsOnTheIntroAndFireOpensTheMainMenu() throws Exception {
		assertEquals(2, midlet.renderer.screen);
		assertEquals(102, game.timer);
		press(FIRE);
		assertEquals(3, midlet.renderer.screen);
		assertArrayEquals(new String[] {"O'yin", "Yordam", "Sound Off", "Achkolar", "Dunyo achkosi",
				"O'yin haqida", "Chiqish"}, game.menuItems);
	}
}
