/*
 * Runs one short test per game feature against the one shared MIDlet. Each test puts the game
 * where it needs it through mainMenuAt, play or showCountryPicker, then presses raw keys and
 * checks the menu cursor, renderer screen, game state and board arrays. Nothing is reset between
 * tests, so each relies only on its own setup call.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

import org.junit.Test;

/** One short test for each job of the game that needs neither a fresh start nor the server. */
public class JobsTest extends GameHarness {
	@Test
	public void mainMenuMarkerWrapsAndFireOpensTheItem() throws Exception {
		mainMenuAt(0);
		// UP from item 0 wraps to the last item, 6, and DOWN wraps back to 0.
		press(UP);
		assertEquals(6, midlet.input.cursor);
		press(DOWN);
		assertEquals(0, midlet.input.cursor);
		// Three DOWNs reach item 3, which opens screen 10, the same screen the scores test
		// reaches.
		press(DOWN, DOWN, DOWN, FIRE);
		assertEquals(10, midlet.renderer.screen);
	}

	@Test
	public void newGameShowsInstructionsThenLoadsTheChosenLevel() throws Exception {
		// Expected columns, rows and mines for levels 0, 1 and 2.
		int[][] boards = {{8, 8, 10}, {16, 16, 40}, {32, 16, 99}};
		for (int level = 0; level < 3; level++) {
			mainMenuAt(0);
			press(FIRE);
			assertEquals(12, midlet.renderer.screen);
			assertEquals(16, game.state);
			press(FIRE);
			assertEquals(6, midlet.renderer.screen);
			// UP from the first level wraps to 2, and the DOWN after it brings the cursor back to
			// 0 before the level's own steps.
			press(UP);
			assertEquals(2, midlet.input.cursor);
			press(DOWN);
			for (int i = 0; i < level; i++)
				press(DOWN);
			press(FIRE);
			assertEquals(18, game.state);
			assertArrayEquals(boards[level], new int[] {game.cellStates.length,
					game.cellStates[0].length, game.mineCount});
		}
		// The last level loads in state 18 and has to reach play, state 4, before the next test
		// presses keys.
		waitFor(() -> game.state == 4);
	}

	@Test
	public void playMovesInsideTheBoardPansOpensAndFlags() throws Exception {
		play(0);
		int scrollX = midlet.renderer.scrollX;
		press(UP, LEFT);
		assertEquals(0, game.cursorX + game.cursorY);
		// Nine RIGHTs on the 8-wide board stop at column 7, so the cursor clamps at the edge, and
		// the view must have scrolled right by the time panning ends.
		for (int i = 0; i < 9; i++)
			press(RIGHT);
		assertEquals(7, game.cursorX);
		waitFor(() -> midlet.renderer.scrollX > scrollX && game.state == 4);
		for (int i = 0; i < 9; i++)
			press(DOWN);
		assertEquals(7, game.cursorY);
		int[] number = findCell(v -> v > 0 && v < 9);
		moveTo(number);
		// '5' opens the cell under the cursor. '3' then flags a mine, leaving 9 of the 10
		// unflagged, and a second '3' takes the flag off.
		press('5');
		assertEquals(2, game.cellStates[number[0]][number[1]]);
		int[] hidden = findCell(v -> v >= 9);
		moveTo(hidden);
		press('3');
		assertEquals(1, game.cellStates[hidden[0]][hidden[1]]);
		assertEquals(9, game.mineCount - game.flagCount);
		press('3');
		assertEquals(0, game.cellStates[hidden[0]][hidden[1]]);
		// The frame counter must still rise, which shows the game loop keeps running.
		int frames = game.frameCount;
		waitFor(() -> game.frameCount > frames);
	}

	@Test
	public void pauseTogglesAndDropsOtherKeys() throws Exception {
		play(0);
		// While paused, RIGHT, FIRE and STAR must change neither the cursor, cell 0,0 nor the
		// state; SOFT_RIGHT then resumes.
		press(POUND);
		assertTrue(game.paused);
		press(RIGHT, FIRE, STAR);
		assertEquals(0, game.cursorX);
		assertEquals(0, game.cellStates[0][0]);
		assertEquals(4, game.state);
		press(SOFT_RIGHT);
		assertFalse(game.paused);
	}

	@Test
	public void inGameMenuResumesStartsAnewAndLeavesForTheMainMenu() throws Exception {
		play(0);
		press(STAR);
		assertArrayEquals(new String[] {"Davomidan", "Yangi o'yin", "Bosh menyu", "Chiqish"},
				game.menuItems);
		// FIRE on the first item resumes play. SOFT_LEFT, DOWN, FIRE then reaches state 16, the
		// state a new game's instructions show. After a replay, the third item returns to the main
		// menu, state 3.
		press(FIRE);
		assertEquals(4, game.state);
		press(SOFT_LEFT, DOWN, FIRE);
		assertEquals(16, game.state);
		play(0);
		press(STAR, DOWN, DOWN, FIRE);
		assertEquals(3, game.state);
		assertEquals("O'yin", game.menuItems[0]);
	}

	@Test
	public void openingAMineBlastsThenShowsGameOverAndFireReturns() throws Exception {
		play(0);
		boolean[] introClosed = {false};
		// A proxy Player records any call to close, so the test can see that opening a mine closes
		// the renderer's introPlayer.
		midlet.renderer.introPlayer = (Player) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {Player.class},
				(player, method, args) -> introClosed[0] |= method.getName().equals("close"));
		moveTo(findCell(v -> v >= 9));
		press(FIRE);
		assertTrue(introClosed[0]);
		assertEquals(1, game.gameResult);
		assertEquals(8, game.state);
		// After the blast in state 8, the game moves by itself to state 10 on screen 5, where FIRE
		// returns to the main menu.
		waitFor(() -> game.state == 10 && midlet.renderer.screen == 5);
		press(FIRE);
		assertEquals(3, game.state);
	}

	@Test
	public void flaggingEveryMineWinsAndAsksToAddTheScore() throws Exception {
		play(0);
		// winCount is compared with its value before this test, since earlier tests may already
		// have won.
		int wins = game.sceneManager.winCount;
		flagAllMines();
		assertEquals(2, game.gameResult);
		assertEquals(wins + 1, game.sceneManager.winCount);
		waitFor(() -> midlet.renderer.screen == 5);
		// Two FIREs pass screens 7 and 8, and the last one carries the title Qo'shish, the
		// question of adding the score.
		press(FIRE);
		assertEquals(7, midlet.renderer.screen);
		press(FIRE);
		assertEquals(8, midlet.renderer.screen);
		assertEquals("Qo'shish", midlet.renderer.helpScreen.title);
	}

	@Test
	public void countryPickerWrapsEveryMoveAndPicksTheCountry() throws Exception {
		game.showCountryPicker();
		GameRenderer picker = midlet.renderer.countryPicker;
		// LEFT from the first letter wraps to 25, UP from item 0 wraps to 6, and DOWN wraps back
		// to 0.
		press(LEFT);
		assertEquals(25, picker.letterIndex);
		press(RIGHT, UP);
		assertEquals(6, picker.itemIndex);
		press(DOWN);
		assertEquals(0, picker.itemIndex);
		// RIGHT from 25 wraps to 0, and twenty more reach letter 20. Painting works out the
		// cursor's place before DOWN and FIRE pick Ukraine. No server runs here, so the Form that
		// follows shows the connection error, and its OK returns to state 3.
		for (int i = 0; i < 20; i++)
			press(RIGHT);
		paint();
		press(DOWN, FIRE);
		assertEquals("Ukraine", game.sceneManager.country);
		answer(shown(javax.microedition.lcdui.Form.class));
		assertEquals(3, game.state);
	}

	@Test
	public void scoresShowTheTopFiveAndFireReturns() throws Exception {
		// Item 3 shows the local top five on screen 10; one paint draws it before FIRE returns.
		mainMenuAt(3);
		press(FIRE);
		assertEquals(10, midlet.renderer.screen);
		paint();
		press(FIRE);
		assertEquals(3, game.state);
	}

	@Test
	public void helpAndAboutShowTheirTextAndFireReturns() throws Exception {
		// Help is item 1 and about is item 5. Both use screen 9 with their own title, and '8' and
		// '2' are pressed before FIRE returns.
		String[] titles = {"Yordam", "O'yin haqida"};
		int[] items = {1, 5};
		for (int i = 0; i < 2; i++) {
			mainMenuAt(items[i]);
			press(FIRE);
			assertEquals(9, midlet.renderer.screen);
			assertEquals(titles[i], midlet.renderer.helpScreen.title);
			press('8', '2', FIRE);
			assertEquals(3, game.state);
		}
	}

	@Test
	public void soundToggleFlipsTheLabel() throws Exception {
		mainMenuAt(2);
		// The first FIRE must turn soundOn off, so the test expects it on beforehand. The label
		// shows Ovoz bor while sound is off and Ovoz yo'q while it is on.
		press(FIRE);
		assertFalse(midlet.input.soundOn);
		assertEquals("Ovoz bor", game.menuItems[2]);
		press(FIRE);
		assertTrue(midlet.input.soundOn);
		assertEquals("Ovoz yo'q", game.menuItems[2]);
	}
}
