/*
 * Checks the board's rules on seeded boards. Opening a zero cell must open exactly the region a
 * flood fill over mineGrid finds. Flagged and already opened cells must resist a second open or
 * flag. A flag on a safe cell must hold the win back. The expert board must hold 99 mines, and
 * every other cell must count its mined neighbours.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The board's rules that play rests on. */
public class BoardTest extends GameHarness {
	@Test
	public void openingAZeroOpensExactlyItsArea() throws Exception {
		// Level 1 is a 16 by 16 board, which is the size the loops and the area array assume.
		play(1);
		int[] zero = findCell(v -> v == 0);
		boolean[][] area = new boolean[16][16];
		spread(zero[0], zero[1], area);
		game.openCell(zero[0], zero[1]);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
				assertEquals(x + "," + y, area[x][y] ? 2 : 0, game.cellStates[x][y]);
	}

	/**
	 * Flood fill: each cell is marked once, and only a zero cell spreads to its neighbours. A
	 * numbered cell is marked but stops there, so the area is the zero region plus its numbered
	 * border.
	 */
	private static void spread(int x, int y, boolean[][] area) {
		if (x < 0 || y < 0 || x >= 16 || y >= 16 || area[x][y])
			return;
		area[x][y] = true;
		if (game.mineGrid[x][y] == 0)
			for (int dx = -1; dx <= 1; dx++)
				for (int dy = -1; dy <= 1; dy++)
					spread(x + dx, y + dy, area);
	}

	@Test
	public void flaggedAndOpenedCellsAreNotOpenedAgain() throws Exception {
		play(0);
		int[] mine = findCell(v -> v >= 9);
		// The flag goes on first, so opening the mine must leave play going in state 4 with the
		// cell still flagged.
		game.toggleFlag(mine[0], mine[1]);
		game.openCell(mine[0], mine[1]);
		assertEquals(4, game.state);
		assertEquals(1, game.cellStates[mine[0]][mine[1]]);
		int[] number = findCell(v -> v > 0 && v < 9);
		// Once a number is opened (state 2), toggleFlag must leave it open and the flag count must
		// stay at 1.
		game.openCell(number[0], number[1]);
		game.toggleFlag(number[0], number[1]);
		assertEquals(2, game.cellStates[number[0]][number[1]]);
		assertEquals(1, game.flagCount);
	}

	@Test
	public void aWrongFlagKeepsTheGameFromBeingWonUntilItIsTakenOff() throws Exception {
		play(0);
		int[] safe = findCell(v -> v < 9);
		moveTo(safe);
		// A flag on a safe cell means that flagging every mine still leaves play going, until a
		// second '3' takes that flag off and the win, result 2, follows.
		press('3');
		flagAllMines();
		assertEquals(4, game.state);
		moveTo(safe);
		press('3');
		assertEquals(2, game.gameResult);
		assertEquals(9, game.state);
	}

	@Test
	public void minesArePlacedMineCountTimesAndNumbersCountTheirNeighbours() {
		game.startLevel(2);
		int mines = 0;
		for (int x = 0; x < 32; x++)
			for (int y = 0; y < 16; y++) {
				int near = 0;
				for (int dx = -1; dx <= 1; dx++)
					for (int dy = -1; dy <= 1; dy++) {
						int nx = x + dx, ny = y + dy;
						if ((dx != 0 || dy != 0) && nx >= 0 && ny >= 0 && nx < 32 && ny < 16
								&& game.mineGrid[nx][ny] >= 9)
							near++;
					}
				if (game.mineGrid[x][y] >= 9)
					mines++;
				else
					assertEquals(near, game.mineGrid[x][y]);
			}
		assertEquals(99, mines);
	}
}
