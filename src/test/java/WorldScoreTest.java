/*
 * Runs the score flows against the local world-score server, which starts before each test and
 * stops after it, on the port the MIDlet is set to. The tests cover adding a won score under a
 * name, declining it, the local top five's order, fetching the world list, and the error shown
 * when the server is down. Each server run starts with an empty list, so a test sees only its own
 * posts.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Adding the score and the world score, against the world-score stand-in. */
public class WorldScoreTest extends GameHarness {
	Process server;

	@Before
	public void startTheServer() throws Exception {
		server = startServer();
	}

	@After
	public void stopTheServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	/**
	 * Reads the text of the Form's first item, then answers the Form with OK to return to the main
	 * menu.
	 */
	static String shownList() throws Exception {
		String list = ((StringItem) shown(Form.class).get(0)).getText();
		answer(shown(Form.class));
		return list;
	}

	static void winAndAskToAdd() throws Exception {
		play(0);
		flagAllMines();
		// After the win, two FIREs pass the win screens and reach the add-score question, state
		// 13.
		press(FIRE, FIRE);
		assertEquals(13, game.state);
	}

	@Test
	public void haAddsTheNamedScoreLocallyAndToTheWorldList() throws Exception {
		winAndAskToAdd();
		// STAR opens the 8-character name box. Answering it with Ali puts Ali first in the top
		// five and opens the country picker, state 17, where DOWN and FIRE pick Argentina and post
		// the entry.
		press(STAR);
		TextBox name = shown(TextBox.class);
		assertEquals(8, name.getMaxSize());
		name.setString("Ali");
		answer(name);
		int score = game.frameCount / 25;
		assertEquals("Ali", game.sceneManager.names[0]);
		assertEquals(score, game.sceneManager.scores[0]);
		assertEquals(17, game.state);
		press(DOWN, FIRE);
		// The server writes each entry as name, country and score joined by commas. This entry is
		// the only one, because the server started empty.
		assertEquals("Ali, Argentina, " + score + "\n", shownList());
		assertEquals(3, game.state);
		shown(midlet.canvas.getClass());
	}

	@Test
	public void yoqAndFireReturnWithoutAddingTheScore() throws Exception {
		// The name box must stay the same object, which shows that POUND, SOFT_RIGHT and FIRE each
		// decline without opening a new one.
		TextBox asked = game.sceneManager.nameBox;
		int[] keys = {POUND, SOFT_RIGHT, FIRE};
		for (int key : keys) {
			winAndAskToAdd();
			press(key);
			assertEquals(3, game.state);
			assertSame(asked, game.sceneManager.nameBox);
		}
	}

	@Test
	public void topFiveKeepsTheLowestScoresInOrder() throws Exception {
		// The scores are reset so entries from earlier tests take no slots; the names need no
		// reset because all five get overwritten below.
		game.sceneManager.scores = new int[] {999, 999, 999, 999, 999};
		int[] scores = {30, 10, 50, 20, 40, 5, 60};
		for (int i = 0; i < scores.length; i++) {
			// frameCount/25 gives each score, and handle(2) opens the name box directly. 50 drops
			// out when 5 arrives, and 60 never enters.
			game.frameCount = scores[i] * 25;
			game.sceneManager.handle(2);
			shown(TextBox.class).setString("p" + scores[i]);
			answer(shown(TextBox.class));
			shown(midlet.canvas.getClass());
		}
		assertArrayEquals(new int[] {5, 10, 20, 30, 40}, game.sceneManager.scores);
		assertArrayEquals(new String[] {"p5", "p10", "p20", "p30", "p40"}, game.sceneManager.names);
	}

	@Test
	public void worldScoreShowsTheServersListOrGoesBack() throws Exception {
		// Item 4 shows screen 11. STAR fetches the list, empty from a fresh server, and POUND goes
		// back without fetching.
		mainMenuAt(4);
		press(FIRE);
		assertEquals(11, midlet.renderer.screen);
		assertEquals("Dunyo achkosi", midlet.renderer.helpScreen.title);
		press(STAR);
		assertEquals("", shownList());
		assertEquals(3, game.state);
		mainMenuAt(4);
		press(FIRE, POUND);
		assertEquals(3, game.state);
		shown(midlet.canvas.getClass());
	}

	@Test
	public void aServerThatDoesNotAnswerShowsTheErrorAndOkReturns() throws Exception {
		// With the server stopped the connection fails, and the Form shows the exception text,
		// which names Connect.
		server.destroy();
		server.waitFor();
		mainMenuAt(4);
		press(FIRE, STAR);
		String error = shownList();
		assertTrue(error, error.contains("Connect"));
		assertEquals(3, game.state);
	}
}
