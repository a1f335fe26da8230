/*
 * Choosing main-menu item 6 must mark the MIDlet exiting, drop its emulator context and end the
 * game thread.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameHarness {
	@Test
	public void chiqishEndsTheMidlet() throws Exception {
		mainMenuAt(6);
		press(FIRE);
		assertTrue(midlet.exiting);
		assertNull(MIDletBridge.getMIDletContext(midlet));
		waitFor(() -> !game.thread.isAlive());
	}
}
