import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in headless MicroEmulator, the world-score setting pointing
 * at a free local port, and drives it with the phone's raw key codes. The emulator paints the
 * canvas as a phone would, so the view pans as the cursor nears an edge.
 */
public abstract class GameHarness {
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6,
			SOFT_RIGHT = -7, STAR = '*', POUND = '#';
	static MineSweeper_N240_320 midlet;
	static Game game;
	static int port;

	@BeforeClass
	public static void startGame() throws Exception {
		if (midlet != null)
			return;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File jad = File.createTempFile("minesweeper", ".jad");
		jad.deleteOnExit();
		try (FileWriter out = new FileWriter(jad)) {
			out.write("WorldScore-URL: http://localhost:" + port + "/scores\n");
		}
		Thread emulator = new Thread(() -> Headless.main(new String[] {"--rms", "memory",
				"--appclassloader", "system", "MineSweeper_N240_320", "--propertiesjad", jad.getPath()}));
		emulator.setDaemon(true);
		emulator.start();
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof MineSweeper_N240_320);
		midlet = (MineSweeper_N240_320) MIDletBridge.getCurrentMIDlet();
		game = midlet.game;
		waitFor(() -> game.state == 2);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
	}

	/** Presses the keys, each once the view is not panning, since keys are dropped meanwhile. */
	static void press(int... keys) throws InterruptedException {
		for (int key : keys) {
			waitFor(() -> game.state != 5 && game.state != 6);
			midlet.canvas.keyPressed(key);
		}
	}

	/** Brings the game to the main menu with the marker on item. */
	static void mainMenuAt(int item) {
		game.showMainMenu();
		midlet.input.cursor = item;
	}

	/** Starts the level on a board of a fixed seed and waits for play, as O'yin does. */
	static void play(int level) throws InterruptedException {
		game.random = new Random(level);
		mainMenuAt(0);
		press(FIRE, FIRE);
		for (int i = 0; i < level; i++)
			press(DOWN);
		press(FIRE);
		waitFor(() -> game.state == 4);
	}

	/** The first cell, column by column, whose hidden value passes the test. */
	static int[] findCell(IntPredicate test) {
		for (int x = 0; x < game.mineGrid.length; x++)
			for (int y = 0; y < game.mineGrid[0].length; y++)
				if (test.test(game.mineGrid[x][y]))
					return new int[] {x, y};
		return null;
	}

	/** Moves the board's cursor to the cell with the arrow keys. */
	static void moveTo(int[] cell) throws InterruptedException {
		while (game.cursorX < cell[0]) press(RIGHT);
		while (game.cursorX > cell[0]) press(LEFT);
		while (game.cursorY < cell[1]) press(DOWN);
		while (game.cursorY > cell[1]) press(UP);
	}

	/** Flags every mine with the 3 key, which wins the level. */
	static void flagAllMines() throws InterruptedException {
		for (int x = 0; x < game.mineGrid.length; x++)
			for (int y = 0; y < game.mineGrid[0].length; y++)
				if (game.mineGrid[x][y] >= 9) {
					moveTo(new int[] {x, y});
					press('3');
				}
	}

	/** Paints the game as the phone would, which also works out the cursor's place. */
	static void paint() {
		midlet.renderer.paint(Image.createImage(240, 320).getGraphics());
	}

	/** The screen the phone shows, once it is of the kind expected. */
	static <T> T shown(Class<T> kind) throws InterruptedException {
		waitFor(() -> kind.isInstance(Display.getDisplay(midlet).getCurrent()));
		return kind.cast(Display.getDisplay(midlet).getCurrent());
	}

	/** Answers the screen shown with its first command, through its listener. */
	static void answer(Displayable screen) throws Exception {
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		listener.setAccessible(true);
		commands.setAccessible(true);
		Command first = (Command) ((Vector) commands.invoke(screen)).elementAt(0);
		((CommandListener) listener.invoke(screen)).commandAction(first, screen);
	}

	/** Starts the world-score stand-in on the port the game is set to and waits for it. */
	static Process startServer() throws Exception {
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/worldscore/WorldScoreServer.java", String.valueOf(port)).inheritIO().start();
		waitFor(() -> {
			try (Socket s = new Socket("localhost", port)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		return server;
	}
}
