/*
 * Draws every screen of a grid-based mine game on a 240x320 MIDP canvas and plays its MIDI sounds.
 * paint picks a per-screen drawer from the screen field. Each level scene is painted back to front
 * from world coordinates minus scrollX/scrollY: props first, then the isometric board built from
 * game.cellStates and game.mineGrid, then the HUD. Small sprites load once in the constructor. The
 * menu background, game-over and block images load lazily, and loading one of them drops the other
 * large images. The level drawers advance the animation state on each paint, and the board drawers
 * write the cursor's screen position back into game, so setViews must run before paint.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Holds the shared image and sound resources, plus the camera and animation state, that paint uses
 * across all screens.
 */
final class Renderer {
	Game game;
	KeyHandler input;
	TextRenderer text;
	/**
	 * Screen code read by paint: 1 loading bar, 2 intro image, 3 menu, 4 level scene or pause
	 * band, 5 game-over image, 6 level list, 7 win text, 8/9/11 help variants, 10 top-five table,
	 * 12 help lines only, 13 countryPicker; any other value paints nothing.
	 */
	int screen = 1;
	/**
	 * Fixed logical size used for layout and off-screen culling, independent of the real canvas
	 * size.
	 */
	int width = 240, height = 320;
	/**
	 * Camera offset in world pixels; this class never changes it, and every level coordinate
	 * subtracts it before drawing.
	 */
	int scrollX, scrollY;
	/**
	 * menuBackground, introImage, gameOverImage and blockImage start null and are loaded on first
	 * use, while loadingImage is dropped when the intro loads.
	 */
	Image menuTop, menuBottom, helpTop, helpBottom, loadingImage,
			menuBackground, introImage, markerImages[], buildingImages[],
			digitImages[], blockImage, grassImage, telboxImage, trafficLightImage,
			carImages[], peopleImages[], blastImages[], panelIcons[], mineImage,
			panelBackground, numberImages[], gameOverImage, levelImages[], scoreDigitImages[];
	/**
	 * Only one player is kept alive at a time, because playSound closes and nulls the other two
	 * before it creates a new one.
	 */
	Player introPlayer = null, blastPlayer = null, correctPlayer = null;
	HelpScreen helpScreen;
	GameRenderer countryPicker;
	/**
	 * Car positions in world pixels, allocated outside this class; levels one and two move indices
	 * 0..4 and level three moves 0..1.
	 */
	int carX[], carY[];
	/**
	 * Bird position at four times world scale, so drawing uses >>2; only index 0 is read.
	 */
	int birdX[], birdY[];
	/**
	 * Paint counter that drives the walker animation; it runs 0..999 and then wraps to 0.
	 */
	int frame = 0;

	/**
	 * Loads the small sprites eagerly; an image that fails to load stays null in its slot.
	 */
	Renderer() {
		countryPicker = new GameRenderer();
		text = new TextRenderer();
		helpScreen = new HelpScreen();
		menuTop = loadImage("/text/menu1.png");
		menuBottom = loadImage("/text/menu2.png");
		helpTop = loadImage("/text/help1.png");
		helpBottom = loadImage("/text/help2.png");
		markerImages = new Image[5];
		for (int i = 0; i < 5; i++)
			markerImages[i] = loadImage("/e/" + i + ".png");
		buildingImages = new Image[18];
		for (int i = 0; i < 18; i++)
			buildingImages[i] = loadImage("/block/building" + i + ".png");
		grassImage = loadImage("/block/grass.png");
		telboxImage = loadImage("/block/telbox.png");
		trafficLightImage = loadImage("/block/trafficlight.png");
		digitImages = new Image[6];
		for (int i = 0; i < 6; i++)
			digitImages[i] = loadImage("/num/" + (i + 1)+ ".png");
		carImages = new Image[7];
		for (int i = 0; i < 7; i++)
			carImages[i] = loadImage("/car/" + i + ".png");
		peopleImages = new Image[17];
		for (int i = 0; i < 17; i++)
			peopleImages[i] = loadImage("/people/" + i + ".png");
		panelIcons = new Image[3];
		panelIcons[0] = loadImage("/panel/sm_correct.png");
		panelIcons[1] = loadImage("/panel/sm_lose.png");
		panelIcons[2] = loadImage("/panel/sm_win.png");
		loadImage("/panel/time.png");
		panelBackground = loadImage("/panel/panelbg.png");
		mineImage = loadImage("/mine.png");
		numberImages = new Image[10];
		for (int i = 0; i < 10; i++)
			numberImages[i] = loadImage("/nos/" + i + ".png");
		blastImages = new Image[7];
		for (int i = 0; i < 7; i++)
			blastImages[i] = loadImage("/blast/blast" + (i + 1) + ".png");
		levelImages = new Image[3];
		for (int i = 0; i < 3; i++)
			levelImages[i] = loadImage("/lv/" + i + ".png");
		scoreDigitImages = new Image[10];
		for (int i = 0; i < 10; i++)
			scoreDigitImages[i] = loadImage("/scoreNum/" + i + ".png");
		loadingImage = loadImage("/loading.png");
	}

	/**
	 * On the first call with no block image loaded, it frees the menu, intro and game-over images,
	 * loads the block and draws nothing; later calls draw it. A board that draws several blocks
	 * therefore shows all but the first on that first paint.
	 */
	private void drawBlock(final Graphics g, final int x, final int y) {
		if(blockImage != null) {
			drawImageClipped(g, blockImage, x, y);
		} else {
			menuBackground = null;
			introImage = null;
			gameOverImage = null;
			blockImage = loadImage("/block.png");
		}
	}
	
	final void setViews(final Game game, final KeyHandler input) {
		this.game = game;
		this.input = input;
	}

	/**
	 * Paints one frame for the current screen. On screen 4 this also moves animations forward, so
	 * their speed follows the repaint rate.
	 */
	public final void paint(final Graphics g) {
		switch (screen) {
			case 4:
				// While paused, only a white band with text is drawn, and because frame, car and
				// bird updates live inside the level drawers, all animation freezes.
				if (!game.paused) {
					switch (game.level) {
						case 0:
							drawLevelOne(g);
							break;
						case 1:
							drawLevelTwo(g);
							break;
						case 2:
							drawLevelThree(g);
							break;
						default:
					}
					// The HUD is drawn after the scene so it sits on top. The mine value mineCount
					// - flagCount goes negative when flags outnumber mines.
					drawHud(g, game.gameResult, game.mineCount - game.flagCount,
							game.frameCount);
				} else {
					g.setColor(0xffffff);
					g.fillRect(0, height / 2 - 10, width, 20);
					text.setFont(menuTop, TextRenderer.FONT_WHITE_MEDIUM);
					text.drawText(g, "PAUZA", width / 2, height / 2 - 5);
				}
				break;
			case 6:
				drawLevelSelect(g);
				break;
			case 3:
				drawMenuItems(g, game.menuItems);
				break;
			case 1:
				drawLoading(g, game.timer);
				break;
			case 2:
				drawIntro(g);
				break;
			case 5:
				// The first paint on this screen frees the other large images and loads the
				// game-over image, so it first shows on the following paint.
				if(gameOverImage != null) {
					g.drawImage(gameOverImage, width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
				} else {
					menuBackground = null;
					introImage = null;
					blockImage = null;
					gameOverImage = loadImage("/go.png");
				}
				break;
			case 7:
				drawWinScreen(g);
				break;
			case 8:
				drawHelpScreen(g);
				// Screen 8 adds a pair of soft-key labels near the bottom, one at each side.
				text.setFont(helpTop, TextRenderer.FONT_WHITE_SMALL);
				text.drawText(g, "Ha(*)", 40, 265);
				text.drawText(g, "Yo\'q(#)", width - 30, 265);
				break;
			case 9:
				drawHelpScreen(g);
				break;
			case 11:
				drawHelpScreen(g);
				// Screen 11 uses a different pair of labels at slightly shifted x positions.
				text.setFont(helpTop, TextRenderer.FONT_WHITE_SMALL);
				text.drawText(g, "Davom etish(*)", 50, 265);
				text.drawText(g, "Orqa(#)", width - 40, 265);
				break;
			case 10:
				drawTopFive(g);
				break;
			case 12:
				drawMenuBackground(g);
				text.setFont(helpBottom, TextRenderer.FONT_WHITE_SMALL);
				helpScreen.drawLines(g, text, 110, 15);
				break;
			case 13:
				countryPicker.paint(g, text, menuTop, menuBottom);
				break;
			default:
		}
	}

	private void drawHelpScreen(final Graphics g) {
		drawMenuBackground(g);
		text.setFont(menuTop, TextRenderer.FONT_WHITE_MEDIUM);
		helpScreen.drawTitle(g, text, 90);
		text.setFont(helpBottom, TextRenderer.FONT_WHITE_SMALL);
		helpScreen.drawLines(g, text, 110, 15);
	}

	/**
	 * Returns null on any failure after printing the path. drawImageClipped and the lazy-loading
	 * checks accept that null.
	 */
	private static Image loadImage(final String filename) {
		try {
			return Image.createImage(filename);
		} catch (Exception e) {
			System.out.println(filename);
			return null;
		}
	}

	/**
	 * Draws one of six prefab city blocks at world-relative (x, y). Each case draws a block image
	 * first and then its buildings on top. Layout 0 and unknown values draw nothing.
	 */
	private void drawLevelLayout(final Graphics g, final int layout, final int x,
			final int y) {
		switch (layout) {
			case 1:
				drawBlock(g, x, y + 32);
				// Sixteen grass tiles laid out as a 4x4 isometric diamond: column j%4 and row j/4
				// shift by (col-row)*15 and (col+row)*8. For example j=5 gives col 1, row 1, so
				// the tile lands at (x+165, y+80).
				for (int j = 0; j < 16; j++)
					drawImageClipped(g, grassImage, x + 165 + (j % 4 - j / 4)
							* 15, y + 64 + (j % 4 + j / 4) * 8);

				drawImageClipped(g, buildingImages[3], x + 134, y);
				drawImageClipped(g, buildingImages[4], x + 85, y + 28);
				drawImageClipped(g, buildingImages[2], x + 41, y + 43);
				drawImageClipped(g, buildingImages[16], x + 183, y + 91);
				drawImageClipped(g, buildingImages[11], x + 246, y + 67);
				drawImageClipped(g, buildingImages[11], x + 246, y + 31);
				drawImageClipped(g, buildingImages[0], x + 200, y + 60);
				drawImageClipped(g, buildingImages[1], x + 131, y + 99);
				drawImageClipped(g, buildingImages[1], x + 131, y + 52);
				break;
			case 2:
				drawBlock(g, x, y);
				drawImageClipped(g, buildingImages[0], x + 42, y + 5);
				drawImageClipped(g, buildingImages[7], x + 84, y + 12);
				drawImageClipped(g, buildingImages[14], x + 223, y + 26);
				drawImageClipped(g, buildingImages[12], x + 220, y + 104);
				drawImageClipped(g, buildingImages[13], x + 83, y + 76);
				drawImageClipped(g, buildingImages[13], x + 202, y + 81);
				drawImageClipped(g, buildingImages[15], x + 181, y + 112);
				drawImageClipped(g, telboxImage, x + 125, y + 106);
				drawImageClipped(g, trafficLightImage, x + 147, y + 111);
				break;
			case 3:
				drawBlock(g, x, y + 14);
				drawImageClipped(g, buildingImages[6], x, y + 136);
				drawImageClipped(g, buildingImages[11], x + 239, y + 45);
				drawImageClipped(g, buildingImages[8], x + 183, y + 39);
				drawImageClipped(g, buildingImages[8], x + 137, y + 62);
				drawImageClipped(g, buildingImages[15], x + 257, y + 98);
				drawImageClipped(g, buildingImages[12], x + 227, y + 114);
				drawImageClipped(g, buildingImages[15], x + 190, y + 131);
				drawImageClipped(g, trafficLightImage, x + 150, y + 123);
				break;
			case 4:
				drawBlock(g, x, y + 24);
				drawImageClipped(g, buildingImages[11], x + 133, y);
				drawImageClipped(g, buildingImages[10], x + 172, y + 15);
				drawImageClipped(g, buildingImages[0], x + 117, y + 28);
				drawImageClipped(g, buildingImages[5], x + 121, y + 45);
				drawImageClipped(g, trafficLightImage, x + 289, y + 61);
				drawImageClipped(g, telboxImage, x + 256, y + 75);
				drawImageClipped(g, buildingImages[15], x + 225, y + 123);
				break;
			case 5:
				drawBlock(g, x, y);
				drawImageClipped(g, buildingImages[2], x + 43, y + 3);
				drawImageClipped(g, buildingImages[15], x + 38, y + 82);
				drawImageClipped(g, buildingImages[13], x + 68, y + 68);
				break;
			case 6:
				drawBlock(g, x, y + 12);
				drawImageClipped(g, buildingImages[1], x, y + 101);
				drawImageClipped(g, buildingImages[13], x + 48, y + 38);
				drawImageClipped(g, buildingImages[9], x + 57, y + 12);
				drawImageClipped(g, buildingImages[0], x + 112, y + 12);
				drawImageClipped(g, buildingImages[6], x + 94, y + 47);
				drawImageClipped(g, trafficLightImage, x + 1, y + 50);
				drawImageClipped(g, telboxImage, x + 26, y + 63);
				break;
			case 0:
			default:
		}
	}

	/**
	 * Skips null images and images lying wholly outside the 240x320 area. An image 40 px wide at
	 * x=-40 is skipped, while at x=-39 one column is still drawn.
	 */
	private void drawImageClipped(final Graphics g, final Image img, final int x, final int y) {
		if(img != null && x < width && x > -img.getWidth() && y < height && y > -img.getHeight()) {
			g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Level 1 scene in painter's order: ground, road markings, blocks, cars, board, people, then
	 * foreground blocks, so later calls overlap earlier ones. It then moves the bird, walker and
	 * cars for the next paint.
	 */
	private void drawLevelOne(final Graphics g) {
		g.setColor(0x6E6E6E);
		g.fillRect(0, 0, width, height);
		// Resets the clip to the full screen before the scene is drawn.
		g.setClip(0, 0, width, height);
		drawLevelLayout(g, 2, 183 - scrollX, 0 - scrollY);
		drawLevelLayout(g, 3, 0 - scrollX, 77 - scrollY);
		drawSpeedLines(g, 301 - scrollX, 150 - scrollY, true);
		// Yellow lines are road edges running at the 2:1 isometric slope.
		g.setColor(0xDBDB00);
		g.drawLine(308 - scrollX, 171 - scrollY, 165 - scrollX, 242 - scrollY);
		g.drawLine(326 - scrollX, 185 - scrollY, 183 - scrollX, 256 - scrollY);
		g.drawLine(196 - scrollX, 270 - scrollY, 318 - scrollX, 330 - scrollY);
		g.drawLine(174 - scrollX, 282 - scrollY, 296 - scrollX, 342 - scrollY);
		drawSlash(g, 438 - scrollX, 170 - scrollY, true);
		drawSlash(g, 492 - scrollX, 197 - scrollY, true);
		drawSlash(g, 255 - scrollX, 309 - scrollY, true);
		drawSlash(g, 278 - scrollX, 322 - scrollY, true);
		drawSlash(g, 290 - scrollX, 184 - scrollY, false);
		drawSlash(g, 268 - scrollX, 195 - scrollY, false);
		drawSlash(g, 216 - scrollX, 221 - scrollY, false);
		drawSlash(g, 380 - scrollX, 320 - scrollY, false);
		drawSpeedLines(g, 298 - scrollX, 173 - scrollY, false);
		drawSpeedLines(g, 300 - scrollX, 332 - scrollY, true);
		drawSpeedLines(g, 345 - scrollX, 331 - scrollY, false);
		drawSpeedLines(g, 298 - scrollX, 354 - scrollY, false);
		drawImageClipped(g, carImages[0], carX[0] - scrollX, carY[0] - scrollY);
		drawImageClipped(g, carImages[4], carX[1] - scrollX, carY[1] - scrollY);
		drawImageClipped(g, carImages[5], carX[2] - scrollX, carY[2] - scrollY);
		drawLevelLayout(g, 5, 419 - scrollX, 69 - scrollY);
		drawImageClipped(g, carImages[6], 453 - scrollX, 173 - scrollY);
		drawImageClipped(g, buildingImages[17], 340 - scrollX, 125 - scrollY);
		// The board sits in the middle of the draw order, so the cars, people and blocks after it
		// can cover its edges.
		drawBoardScreenOne(g, game.cellStates, 183 - scrollX, 182 - scrollY);
		// The sprite alternates with the parity of the bird's on-screen x. Since x moves half a
		// pixel per paint, each sprite shows for two paints.
		if ((birdX[0] >> 2 & 1) == 0)
			drawImageClipped(g, peopleImages[13], (birdX[0] >> 2) - scrollX, (birdY[0] >> 2)
					- scrollY);
		else
			drawImageClipped(g, peopleImages[16], (birdX[0] >> 2) - scrollX - 1, (birdY[0] >> 2)
					- scrollY);
		drawImageClipped(g, carImages[2], 185 - scrollX, 250 - scrollY);
		drawLevelLayout(g, 4, 0 - scrollX, 249 - scrollY);
		drawImageClipped(g, peopleImages[7], 344 - scrollX, 306 - scrollY);
		drawImageClipped(g, peopleImages[8], 285 - scrollX, 336 - scrollY);
		drawImageClipped(g, peopleImages[15], 450 - scrollX, 256 - scrollY);
		drawImageClipped(g, peopleImages[10], 368 - scrollX, 171 - scrollY);
		drawImageClipped(g, peopleImages[9], 460 - scrollX, 216 - scrollY);
		drawImageClipped(g, peopleImages[14], 480 - scrollX, 216 - scrollY);
		drawImageClipped(g, peopleImages[5], 468 - scrollX, 220 - scrollY);
		drawImageClipped(g, peopleImages[12], 240 - scrollX, 270 - scrollY);
		drawImageClipped(g, peopleImages[4], 310 - scrollX, 300 - scrollY);
		drawImageClipped(g, peopleImages[6], 320 - scrollX, 308 - scrollY);
		drawImageClipped(g, peopleImages[13], 380 - scrollX, 330 - scrollY);
		drawImageClipped(g, carImages[3], carX[3] - scrollX, carY[3] - scrollY);
		drawImageClipped(g, carImages[1], carX[4] - scrollX, carY[4] - scrollY);
		drawLevelLayout(g, 6, 365 - scrollX, 261 - scrollY);
		drawLevelLayout(g, 1, 182 - scrollX, 332 - scrollY);
		// Moves the bird 2 left and 1 down at four times scale, which is 0.5 and 0.25 screen
		// pixels. At y 1080 it jumps +1600/-800, which is +400/-200 on screen along the same 2:1
		// line.
		if (birdY[0] < 1080) {
			birdY[0]++;
			birdX[0] -= 2;
		} else {
			birdX[0] += 1600;
			birdY[0] -= 800;
		}
		// The walker cycles through 32 paints: for the first 16 it steps through peopleImages
		// 0..2, changing every 4 paints, and for the next 16 it holds image 2. For example frame 9
		// gives 9>>2=2, which is at most 3, so image 2%3=2 is shown.
		if ((frame >> 2 & 7) <= 3)
			g.drawImage(peopleImages[(frame >> 2) % 3], 295 - scrollX, 308 - scrollY, Graphics.BOTTOM
					| Graphics.LEFT);
		else
			g.drawImage(peopleImages[2], 295 - scrollX, 308 - scrollY, Graphics.BOTTOM | Graphics.LEFT);
		frame = frame < 999 ? frame + 1 : 0;
		// Each car moves 2 left and 1 down along the road. Once it leaves the window (x no longer
		// above 60 or y reaching 450), it jumps back 400 right and 200 up on the same diagonal.
		for (int i = 0; i < 5; i++)
			if (carX[i] > 60 && carY[i] < 450) {
				carX[i] -= 2;
				carY[i]++;
			} else {
				carX[i] += 400;
				carY[i] -= 200;
			}
	}

	/**
	 * Draws six short white strokes stepping 4 px sideways and 2 px down. Each stroke spans 7x3 px
	 * and leans the way set by forward.
	 */
	private static void drawSpeedLines(final Graphics g, final int x, final int y,
			final boolean forward) {
		g.setColor(0xffffff);
		if (forward) {
			for (int i = 0; i < 6; i++) {
				g.drawLine(x + 21 - i * 4, y + 1 + i * 2, x + 28 - i * 4, y + 4 + i * 2);
			}
		} else {
			for (int i = 0; i < 6; i++) {
				g.drawLine(x + 8 + i * 4, y + 1 + i * 2, x + 1 + i * 4, y + 4 + i * 2);
			}
		}
	}

	/**
	 * Draws one white 12x6 stroke at the 2:1 isometric slope, falling to the right when forward
	 * and to the left otherwise.
	 */
	private static void drawSlash(final Graphics g, final int x, final int y, final boolean forward) {
		g.setColor(0xffffff);
		if (forward) {
			g.drawLine(x, y, x + 12, y + 6);
		} else {
			g.drawLine(x + 12, y, x, y + 6);
		}
	}

	/**
	 * Draws the level 1 board. The tile origin (x+135, y+5) is the top corner of the diamond
	 * inside the block image.
	 */
	private void drawBoardScreenOne(final Graphics g, final int board[][], int x, int y) {
		drawBlock(g, x, y);
		// In game state 8 the board is redrawn with mines shown and the blast animation played.
		if (game.state == 8) {
			drawTilesWithMines(g, board, x + 135, y + 5);
		} else {
			drawTiles(g, board, x + 135, y + 5);
		}
	}

	/**
	 * Level 2 uses the same scheme as level 1 over a larger world, with its own props and its own
	 * bird and car wrap limits.
	 */
	private void drawLevelTwo(final Graphics g) {
		g.setColor(0x6E6E6E);
		g.fillRect(0, 0, width, height);
		g.setClip(0, 0, width, height);
		g.setColor(0xDBDB00);
		g.drawLine(518 - scrollX, 155 - scrollY, 666 - scrollX, 80 - scrollY);
		g.drawLine(489 - scrollX, 168 - scrollY, 340 - scrollX, 242 - scrollY);
		g.drawLine(304 - scrollX, 260 - scrollY, 157 - scrollX, 333 - scrollY);
		g.drawLine(201 - scrollX, 348 - scrollY, 480 - scrollX, 208 - scrollY);
		drawSpeedLines(g, 482 - scrollX, 150 - scrollY, true);
		drawSpeedLines(g, 545 - scrollX, 138 - scrollY, false);
		drawSpeedLines(g, 516 - scrollX, 486 - scrollY, false);
		drawSlash(g, 580 - scrollX, 129 - scrollY, false);
		drawSlash(g, 148 - scrollX, 195 - scrollY, false);
		drawSlash(g, 405 - scrollX, 217 - scrollY, false);
		drawSlash(g, 260 - scrollX, 288 - scrollY, false);
		drawSlash(g, 459 - scrollX, 137 - scrollY, true);
		drawSlash(g, 271 - scrollX, 255 - scrollY, true);
		drawSlash(g, 236 - scrollX, 390 - scrollY, true);
		drawSlash(g, 404 - scrollX, 475 - scrollY, true);
		drawSlash(g, 587 - scrollX, 185 - scrollY, true);
		drawLevelLayout(g, 2, 362 - scrollX, 0 - scrollY);
		drawLevelLayout(g, 1, 182 - scrollX, 58 - scrollY);
		drawLevelLayout(g, 4, 0 - scrollX, 156 - scrollY);
		drawImageClipped(g, carImages[0], carX[0] - scrollX, carY[0] - scrollY);
		drawImageClipped(g, carImages[3], carX[1] - scrollX, carY[1] - scrollY);
		drawImageClipped(g, carImages[4], carX[2] - scrollX, carY[2] - scrollY);
		drawImageClipped(g, carImages[6], 237 - scrollX, 206 - scrollY);
		drawLevelLayout(g, 1, 560 - scrollX, 49 - scrollY);
		drawImageClipped(g, carImages[2], 626 - scrollX, 180 - scrollY);
		drawImageClipped(g, buildingImages[17], 485 - scrollX, 150 - scrollY);
		drawLevelLayout(g, 5, 738 - scrollX, 170 - scrollY);
		drawLevelLayout(g, 1, 630 - scrollX, 171 - scrollY);
		drawBoardScreenTwo(g, game.cellStates, 181 - scrollX, 197 - scrollY);
		drawImageClipped(g, carImages[6], 276 - scrollX, 403 - scrollY);
		drawLevelLayout(g, 3, 0 - scrollX, 351 - scrollY);
		drawLevelLayout(g, 1, 181 - scrollX, 424 - scrollY);
		drawImageClipped(g, peopleImages[4], 231 - scrollX, 315 - scrollY);
		drawImageClipped(g, peopleImages[12], 246 - scrollX, 261 - scrollY);
		drawImageClipped(g, peopleImages[13], 280 - scrollX, 237 - scrollY);
		drawImageClipped(g, peopleImages[4], 300 - scrollX, 202 - scrollY);
		drawImageClipped(g, peopleImages[13], 293 - scrollX, 290 - scrollY);
		drawImageClipped(g, peopleImages[9], 345 - scrollX, 259 - scrollY);
		drawImageClipped(g, peopleImages[3], 281 - scrollX, 426 - scrollY);
		drawImageClipped(g, peopleImages[6], 324 - scrollX, 396 - scrollY);
		drawImageClipped(g, peopleImages[14], 360 - scrollX, 418 - scrollY);
		drawImageClipped(g, peopleImages[14], 650 - scrollX, 240 - scrollY);
		drawImageClipped(g, peopleImages[14], 637 - scrollX, 395 - scrollY);
		drawImageClipped(g, peopleImages[15], 520 - scrollX, 192 - scrollY);
		drawImageClipped(g, peopleImages[5], 375 - scrollX, 192 - scrollY);
		drawImageClipped(g, peopleImages[10], 389 - scrollX, 238 - scrollY);
		drawImageClipped(g, peopleImages[11], 446 - scrollX, 210 - scrollY);
		drawImageClipped(g, peopleImages[8], 396 - scrollX, 432 - scrollY);
		drawImageClipped(g, peopleImages[7], 481 - scrollX, 468 - scrollY);
		drawImageClipped(g, peopleImages[4], 556 - scrollX, 227 - scrollY);
		drawImageClipped(g, peopleImages[9], 612 - scrollX, 234 - scrollY);
		drawImageClipped(g, peopleImages[8], 638 - scrollX, 224 - scrollY);
		drawImageClipped(g, peopleImages[12], 648 - scrollX, 278 - scrollY);
		drawImageClipped(g, peopleImages[12], 740 - scrollX, 351 - scrollY);
		drawImageClipped(g, peopleImages[13], 700 - scrollX, 301 - scrollY);
		drawImageClipped(g, peopleImages[4], 677 - scrollX, 379 - scrollY);
		// Two walkers share the 32-paint cycle. The second uses frame+5, which puts it out of step
		// with the first during the stepping phase.
		if ((frame >> 2 & 7) <= 3) {
			g.drawImage(peopleImages[(frame >> 2) % 3], 590 - scrollX, 432 - scrollY, Graphics.BOTTOM
					| Graphics.LEFT);
			g.drawImage(peopleImages[(frame + 5 >> 2) % 3], 283 - scrollX, 386 - scrollY,
					Graphics.BOTTOM | Graphics.LEFT);
		} else {
			g.drawImage(peopleImages[2], 590 - scrollX, 432 - scrollY, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(peopleImages[2], 283 - scrollX, 386 - scrollY, Graphics.BOTTOM | Graphics.LEFT);
		}
		if ((birdX[0] >> 2 & 1) == 0)
			drawImageClipped(g, peopleImages[13], (birdX[0] >> 2) - scrollX, (birdY[0] >> 2)
					- scrollY);
		else
			drawImageClipped(g, peopleImages[16], (birdX[0] >> 2) - scrollX - 1, (birdY[0] >> 2)
					- scrollY);

		// The bird wraps at y 2000 by +1400/-700, which is +350/-175 on screen and keeps the 2:1
		// slope.
		if (birdY[0] < 2000) {
			birdY[0]++;
			birdX[0] -= 2;
		} else {
			birdX[0] += 1400;
			birdY[0] -= 700;
		}
		drawImageClipped(g, carImages[5], carX[3] - scrollX, carY[3] - scrollY);
		drawImageClipped(g, carImages[1], carX[4] - scrollX, carY[4] - scrollY);
		drawLevelLayout(g, 6, 719 - scrollX, 320 - scrollY);
		drawLevelLayout(g, 1, 531 - scrollX, 397 - scrollY);
		frame = frame < 999 ? frame + 1 : 0;
		// Cars wrap when x is no longer above 150 or y reaches 490, jumping 500 right and 250 up.
		for (int i = 0; i < 5; i++)
			if (carX[i] > 150 && carY[i] < 490) {
				carX[i] -= 2;
				carY[i]++;
			} else {
				carX[i] += 500;
				carY[i] -= 250;
			}
	}

	/**
	 * The level 2 board stands on four blocks, and its tiles start at (x+288, y+19).
	 */
	private void drawBoardScreenTwo(final Graphics g, final int board[][], int x, int y) {
		drawBlock(g, x + 22, y + 76);
		drawBlock(g, x + 281, y + 76);
		drawBlock(g, x + 152, y + 11);
		drawBlock(g, x + 152, y + 141);
		if (game.state == 8) {
			drawTilesWithMines(g, board, x + 288, y + 19);
		} else {
			drawTiles(g, board, x + 288, y + 19);
		}
	}

	/**
	 * Level 3 is the widest world. Only two moving cars appear, and the rest are fixed sprites.
	 */
	private void drawLevelThree(final Graphics g) {
		g.setColor(0x6E6E6E);
		g.fillRect(0, 0, width, height);
		g.setClip(0, 0, width, height);
		g.setColor(0xDBDB00);
		g.drawLine(488 - scrollX, 168 - scrollY, 338 - scrollX, 243 - scrollY);
		g.drawLine(306 - scrollX, 258 - scrollY, 156 - scrollX, 333 - scrollY);
		g.drawLine(531 - scrollX, 201 - scrollY, 247 - scrollX, 342 - scrollY);
		g.drawLine(1080 - scrollX, 477 - scrollY, 797 - scrollX, 620 - scrollY);
		drawSpeedLines(g, 298 - scrollX, 239 - scrollY, true);
		drawSpeedLines(g, 549 - scrollX, 189 - scrollY, true);
		drawSpeedLines(g, 324 - scrollX, 408 - scrollY, true);
		drawSpeedLines(g, 656 - scrollX, 238 - scrollY, true);
		drawSpeedLines(g, 504 - scrollX, 498 - scrollY, true);
		drawSpeedLines(g, 550 - scrollX, 521 - scrollY, true);
		drawSpeedLines(g, 800 - scrollX, 310 - scrollY, true);
		drawSpeedLines(g, 978 - scrollX, 399 - scrollY, true);
		drawSpeedLines(g, 463 - scrollX, 181 - scrollY, false);
		drawSpeedLines(g, 487 - scrollX, 193 - scrollY, false);
		drawSpeedLines(g, 343 - scrollX, 240 - scrollY, false);
		drawSpeedLines(g, 290 - scrollX, 263 - scrollY, false);
		drawSpeedLines(g, 325 - scrollX, 433 - scrollY, false);
		drawSpeedLines(g, 871 - scrollX, 167 - scrollY, false);
		drawSlash(g, 450 - scrollX, 193 - scrollY, false);
		drawSlash(g, 396 - scrollX, 220 - scrollY, false);
		drawSlash(g, 264 - scrollX, 286 - scrollY, false);
		drawSlash(g, 924 - scrollX, 598 - scrollY, false);
		drawSlash(g, 567 - scrollX, 194 - scrollY, true);
		drawSlash(g, 618 - scrollX, 220 - scrollY, true);
		drawSlash(g, 708 - scrollX, 264 - scrollY, true);
		drawSlash(g, 759 - scrollX, 289 - scrollY, true);
		drawSlash(g, 858 - scrollX, 340 - scrollY, true);
		drawSlash(g, 919 - scrollX, 370 - scrollY, true);
		drawSlash(g, 1023 - scrollX, 421 - scrollY, true);
		drawSlash(g, 264 - scrollX, 376 - scrollY, true);
		drawSlash(g, 433 - scrollX, 461 - scrollY, true);
		drawSlash(g, 596 - scrollX, 543 - scrollY, true);
		drawSlash(g, 659 - scrollX, 576 - scrollY, true);
		drawSlash(g, 757 - scrollX, 625 - scrollY, true);
		drawLevelLayout(g, 2, 364 - scrollX, 0 - scrollY);
		drawLevelLayout(g, 1, 182 - scrollX, 58 - scrollY);
		drawImageClipped(g, buildingImages[17], 545 - scrollX, 110 - scrollY);
		drawLevelLayout(g, 1, 691 - scrollX, 132 - scrollY);
		drawLevelLayout(g, 1, 844 - scrollX, 208 - scrollY);
		drawLevelLayout(g, 1, 990 - scrollX, 281 - scrollY);
		drawImageClipped(g, carImages[6], 288 - scrollX, 226 - scrollY);
		drawLevelLayout(g, 4, 0 - scrollX, 156 - scrollY);
		drawImageClipped(g, carImages[4], carX[0] - scrollX, carY[0] - scrollY);
		drawImageClipped(g, carImages[5], carX[1] - scrollX, carY[1] - scrollY);
		// These two cars test only x: once x reaches 180 or less they jump back +500/-250.
		for (int i = 0; i < 2; i++)
			if (carX[i] > 180) {
				carX[i] -= 2;
				carY[i]++;
			} else {
				carX[i] += 500;
				carY[i] -= 250;
			}

		drawImageClipped(g, carImages[2], 626 - scrollX, 197 - scrollY);
		drawImageClipped(g, carImages[6], 970 - scrollX, 390 - scrollY);
		drawBoardScreenThree(g, game.cellStates, 209 - scrollX, 182 - scrollY);
		drawImageClipped(g, carImages[6], 244 - scrollX, 360 - scrollY);
		drawImageClipped(g, carImages[6], 507 - scrollX, 493 - scrollY);
		drawImageClipped(g, carImages[2], 612 - scrollX, 528 - scrollY);
		drawImageClipped(g, carImages[3], 842 - scrollX, 622 - scrollY);
		drawImageClipped(g, carImages[0], 904 - scrollX, 598 - scrollY);
		drawLevelLayout(g, 3, 29 - scrollX, 337 - scrollY);
		drawImageClipped(g, carImages[1], 304 - scrollX, 410 - scrollY);
		drawLevelLayout(g, 1, 210 - scrollX, 409 - scrollY);
		drawLevelLayout(g, 1, 382 - scrollX, 497 - scrollY);
		drawLevelLayout(g, 5, 1045 - scrollX, 482 - scrollY);
		drawLevelLayout(g, 6, 891 - scrollX, 547 - scrollY);
		drawLevelLayout(g, 1, 536 - scrollX, 574 - scrollY);
		drawImageClipped(g, peopleImages[4], 294 - scrollX, 194 - scrollY);
		drawImageClipped(g, peopleImages[3], 281 - scrollX, 241 - scrollY);
		drawImageClipped(g, peopleImages[11], 281 - scrollX, 302 - scrollY);
		drawImageClipped(g, peopleImages[9], 304 - scrollX, 306 - scrollY);
		drawImageClipped(g, peopleImages[7], 315 - scrollX, 360 - scrollY);
		drawImageClipped(g, peopleImages[13], 276 - scrollX, 432 - scrollY);
		drawImageClipped(g, peopleImages[3], 353 - scrollX, 378 - scrollY);
		drawImageClipped(g, peopleImages[7], 432 - scrollX, 420 - scrollY);
		drawImageClipped(g, peopleImages[6], 338 - scrollX, 281 - scrollY);
		drawImageClipped(g, peopleImages[5], 360 - scrollX, 261 - scrollY);
		drawImageClipped(g, peopleImages[13], 380 - scrollX, 253 - scrollY);
		drawImageClipped(g, peopleImages[7], 409 - scrollX, 226 - scrollY);
		drawImageClipped(g, peopleImages[8], 439 - scrollX, 235 - scrollY);
		drawImageClipped(g, peopleImages[10], 482 - scrollX, 216 - scrollY);
		drawImageClipped(g, peopleImages[15], 484 - scrollX, 188 - scrollY);
		drawImageClipped(g, peopleImages[12], 524 - scrollX, 194 - scrollY);
		drawImageClipped(g, peopleImages[10], 612 - scrollX, 235 - scrollY);
		drawImageClipped(g, peopleImages[5], 641 - scrollX, 239 - scrollY);
		drawImageClipped(g, peopleImages[9], 675 - scrollX, 198 - scrollY);
		drawImageClipped(g, peopleImages[14], 700 - scrollX, 210 - scrollY);
		drawImageClipped(g, peopleImages[12], 684 - scrollX, 261 - scrollY);
		drawImageClipped(g, peopleImages[11], 712 - scrollX, 282 - scrollY);
		drawImageClipped(g, peopleImages[6], 746 - scrollX, 296 - scrollY);
		drawImageClipped(g, peopleImages[8], 792 - scrollX, 264 - scrollY);
		drawImageClipped(g, peopleImages[10], 807 - scrollX, 331 - scrollY);
		drawImageClipped(g, peopleImages[15], 837 - scrollX, 345 - scrollY);
		drawImageClipped(g, peopleImages[14], 917 - scrollX, 382 - scrollY);
		drawImageClipped(g, peopleImages[8], 1006 - scrollX, 376 - scrollY);
		drawImageClipped(g, peopleImages[7], 972 - scrollX, 403 - scrollY);
		drawImageClipped(g, peopleImages[12], 1024 - scrollX, 432 - scrollY);
		drawImageClipped(g, peopleImages[11], 1024 - scrollX, 486 - scrollY);
		drawImageClipped(g, peopleImages[4], 993 - scrollX, 498 - scrollY);
		drawImageClipped(g, peopleImages[9], 964 - scrollX, 517 - scrollY);
		drawImageClipped(g, peopleImages[5], 937 - scrollX, 540 - scrollY);
		drawImageClipped(g, peopleImages[6], 945 - scrollX, 639 - scrollY);
		drawImageClipped(g, peopleImages[3], 834 - scrollX, 604 - scrollY);
		drawImageClipped(g, peopleImages[14], 837 - scrollX, 586 - scrollY);
		drawImageClipped(g, peopleImages[3], 684 - scrollX, 547 - scrollY);
		drawImageClipped(g, peopleImages[4], 557 - scrollX, 487 - scrollY);
		if ((frame >> 2 & 7) <= 3) {
			g.drawImage(peopleImages[(frame >> 2) % 3], 888 - scrollX, 570 - scrollY, Graphics.BOTTOM
					| Graphics.LEFT);
			g.drawImage(peopleImages[(frame + 5 >> 2) % 3], 530 - scrollX, 488 - scrollY,
					Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(peopleImages[(frame + 5 >> 2) % 3], 295 - scrollX, 368 - scrollY,
					Graphics.BOTTOM | Graphics.LEFT);
		} else {
			g.drawImage(peopleImages[2], 888 - scrollX, 570 - scrollY, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(peopleImages[2], 530 - scrollX, 488 - scrollY, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(peopleImages[2], 295 - scrollX, 368 - scrollY, Graphics.BOTTOM | Graphics.LEFT);
		}
		frame = frame < 999 ? frame + 1 : 0;
	}

	/**
	 * The level 3 board stands on eight blocks, and its tiles start at (x+309, y+32).
	 */
	private void drawBoardScreenThree(final Graphics g, final int board[][], int x, int y) {
		drawBlock(g, x + 170, y + 19);
		drawBlock(g, x + 37, y + 86);
		drawBlock(g, x + 190, y + 162);
		drawBlock(g, x + 323, y + 95);
		drawBlock(g, x + 476, y + 171);
		drawBlock(g, x + 343, y + 238);
		drawBlock(g, x + 566, y + 216);
		drawBlock(g, x + 433, y + 283);
		if (game.state == 8) {
			drawTilesWithMines(g, board, x + 309, y + 32);
		} else {
			drawTiles(g, board, x + 309, y + 32);
		}
	}

	/**
	 * Projects each cell (i, j) of a rectangular board onto an isometric grid of 32x16 diamonds.
	 * It needs a board with at least one row, and game.mineGrid must have the same size.
	 */
	private void drawTiles(final Graphics g, final int board[][], int x, int y) {
		for (int j = 0; j < board[0].length; j++)
			for (int i = 0; i < board.length; i++) {
				// Example: with i=2 and j=1 the cell is drawn at (x+16, y+24).
				final int u = x + (i - j) * 16;
				final int v = y + (i + j) * 8;
				// Cell states: 0 is a plain covered tile, 1 is a raised tile drawn 9 px higher,
				// and 2 is an opened tile showing its mineGrid count. Other values draw nothing.
				switch (board[i][j]) {
					case 0:
						drawMarker(g, u, v, 0);
						// Besides drawing marker 4 over the cursor cell, this stores the cell's
						// screen position in game.posX/posY as a side effect of painting.
						if (i == game.cursorX && j == game.cursorY) {
							game.posX = u;
							game.posY = v;
							drawMarker(g, u, v, 4);
						}
						break;
					case 1:
						if (i == game.cursorX && j == game.cursorY) {
							game.posX = u;
							game.posY = v;
							drawMarker(g, u, v, 4);
						}
						// The raised tile is drawn after the cursor marker, so it covers the
						// marker.
						drawMarker(g, u, v - 9, 1);
						break;
					case 2:
						drawMarker(g, u, v + 5, 2);
						if (i == game.cursorX && j == game.cursorY) {
							game.posX = u;
							game.posY = v;
							drawMarker(g, u, v, 4);
						}
						// The count is drawn centred 16 px right and 15 px below the cell origin.
						// Only counts 1..6 show a digit.
						drawCellNumber(g, game.mineGrid[i][j], u + 16, v + 15);
						break;
					default:
						break;
				}
			}
	}

	/**
	 * Reveal variant: covered cells holding a mine value of 9 or more show as opened with the mine
	 * sprite. State-1 cells are drawn only where a mine lies, and then the blast plays over the
	 * hit cell.
	 */
	private void drawTilesWithMines(final Graphics g,
			final int board[][], int x, int y) {
		for (int j = 0; j < board[0].length; j++)
			for (int i = 0; i < board.length; i++) {
				final int u = x + (i - j) * 16;
				final int v = y + (i + j) * 8;
				switch (board[i][j]) {
					case 0:
						if (game.mineGrid[i][j] >= 9) {
							drawMarker(g, u, v + 5, 2);
							g.drawImage(mineImage, u + 6, v + 4, Graphics.TOP | Graphics.LEFT);
						} else {
							drawMarker(g, u, v, 0);
							if (i == game.cursorX && j == game.cursorY) {
								game.posX = u;
								game.posY = v;
								drawMarker(g, u, v, 4);
							}
						}
						break;
					case 1:
						if (game.mineGrid[i][j] >= 9) {
							if (i == game.cursorX && j == game.cursorY) {
								game.posX = u;
								game.posY = v;
								drawMarker(g, u, v, 4);
							}
							drawMarker(g, u, v - 9, 1);
						}
						break;
					case 2:
						drawMarker(g, u, v + 5, 2);
						if (i == game.cursorX && j == game.cursorY) {
							game.posX = u;
							game.posY = v;
							drawMarker(g, u, v, 4);
						}
						drawCellNumber(g, game.mineGrid[i][j], u + 16, v + 15);
						break;
					default:
				}
			}

		// Reuses x and y to project the hit cell (hitX, hitY) with the same 16/8 isometric steps.
		x += (game.hitX - game.hitY) * 16;
		y += (game.hitX + game.hitY) * 8;
		// game.timer>>1 maps timer values 0..13 to blast frames 0..6, each shown for two timer
		// ticks. Later values draw no blast.
		drawBlastFrame(g, x + 16, y + 12, game.timer >> 1);
	}

	/**
	 * Top bar with a result icon, a two-digit mine counter on the left and a three-digit timer on
	 * the right.
	 */
	private void drawHud(final Graphics g, final int gameResult, int mines, final int time) {
		g.drawImage(panelBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		switch (gameResult) {
			case 0:
			case 1:
			case 2:
				// Only result values 0, 1 and 2 have an icon; any other value leaves the slot
				// empty.
				g.drawImage(panelIcons[gameResult], 113, 4, Graphics.TOP | Graphics.LEFT);
				break;
		}
		if (mines >= 0) {
			drawDigit(g, mines % 10, 50, 7);
			drawDigit(g, mines / 10 % 10, 43, 7);
		} else {
			g.setColor(0);
			g.fillRect(43, 9, 6, 1);
			drawDigit(g, -mines % 10, 57, 7);
			drawDigit(g, -mines / 10 % 10, 50, 7);
		}
		if (time >= 0) {
			// The three digits together show floor(time*10/125) mod 1000, that is time/12.5. For
			// example time 250 gives 20, shown as 0, 2, 0.
			drawDigit(g, time * 10 / 125 % 10, 200, 7);
			drawDigit(g, time / 125 % 10, 193, 7);
			drawDigit(g, time / 1250 % 10, 186, 7);
		}
	}

	/**
	 * num must be 0..9 because it indexes numberImages directly.
	 */
	private void drawDigit(final Graphics g, final int num, final int x, final int y) {
		g.drawImage(numberImages[num], x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Culls with a fixed 33 px margin rather than the marker's own size, so marker images up to 33
	 * px wide and high are drawn while partly visible.
	 */
	private void drawMarker(final Graphics g, final int x, final int y, final int marker) {
		if (x > -33 && x < width && y < height && y > -33) {
			g.drawImage(markerImages[marker], x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Draws nothing for 0 or for values above 6, so empty neighbours and mine values show no
	 * digit.
	 */
	private void drawCellNumber(final Graphics g, final int number,
			final int x, final int y) {
		switch (number) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				g.drawImage(digitImages[number - 1], x, y, Graphics.BOTTOM | Graphics.HCENTER);
				break;
		}
	}

	/**
	 * Lists the items 20 px apart. The row matching input.cursor uses the menuTop font image and
	 * gets the mine icon beside it.
	 */
	private void drawMenuItems(final Graphics g, final String items[]) {
		drawMenuBackground(g);
		g.setClip(0, 0, width, height);
		for (int i = 0; i < items.length; i++) {
			if (i == input.cursor) {
				text.setFont(menuTop, TextRenderer.FONT_WHITE_MEDIUM);
				g.drawImage(mineImage, 180, 100 + i * 20, Graphics.TOP | Graphics.LEFT);
			} else {
				text.setFont(menuBottom, TextRenderer.FONT_WHITE_MEDIUM);
			}
			text.drawText(g, items[i], width / 2, 105 + i * 20);
		}
	}

	/**
	 * The bar fill is progress*2 px wide, so progress 50 fills 100 px and 100 fills the 200 px
	 * frame.
	 */
	private void drawLoading(final Graphics g, final int progress) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		if(loadingImage != null) {
			g.drawImage(loadingImage, width >> 1, height >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		}
		g.setColor(0, 0, 0);
		g.drawRect(20, 289, 200, 9);
		g.setColor(0, 0, 0);
		g.fillRect(21, 290, progress * 2, 8);
	}

	/**
	 * The first call only loads the intro and drops the loading image; the intro shows from the
	 * next paint.
	 */
	private void drawIntro(final Graphics g) {
		if(introImage != null) {
			g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			loadingImage = null;
			introImage = loadImage("/intro.png");
		}
	}
	
	/**
	 * A missing background frees the intro, game-over and block images and is loaded instead, so
	 * the first paint of a menu-style screen has no background.
	 */
	private void drawMenuBackground(final Graphics g) {
		if (menuBackground != null) {
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			introImage = null;
			gameOverImage = null;
			blockImage = null;
			menuBackground = loadImage("/menubg.png");
		}
	}
	
	/**
	 * The score digits show floor(game.frameCount/25) mod 1000. For example frameCount 1000 gives
	 * 40, drawn right-aligned as 0, 4, 0.
	 */
	private void drawWinScreen(final Graphics g) {
		drawMenuBackground(g);
		text.setFont(helpTop, TextRenderer.FONT_WHITE_SMALL);
		text.drawText(g, "Topshiriq bajarildi!", width / 2, 100);
		text.drawText(g, "You deactivated all", width / 2, 112);
		text.drawText(g, "the bombs and have", width / 2, 124);
		text.drawText(g, "saved the day!", width / 2, 136);
		text.drawText(g, "Jami achko", width / 2, 152);
		g.setColor(0xffffff);
		g.drawRect(72, 170, 94, 40);
		g.drawImage(scoreDigitImages[(game.frameCount / 25) % 10], 150, 175, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(scoreDigitImages[(game.frameCount / 250) % 10], 129, 175, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(scoreDigitImages[(game.frameCount / 2500) % 10], 108, 175, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * Frames 0..6 rise 2 px each, so frame 6 sits 12 px above frame 0. Other frame values draw
	 * nothing.
	 */
	private void drawBlastFrame(final Graphics g, final int x, final int y, final int frame) {
		switch (frame) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				g.drawImage(blastImages[frame], x, y - frame * 2, 
						Graphics.BOTTOM | Graphics.HCENTER);
				break;
		}
	}

	/**
	 * Shows the three level images 40 px apart, with the mine icon beside the row at input.cursor.
	 */
	private void drawLevelSelect(final Graphics g) {
		drawMenuBackground(g);
		for (int i = 0; i < 3; i++) {
			if (i == input.cursor) {
				text.setFont(menuTop, TextRenderer.FONT_WHITE_MEDIUM);
				g.drawImage(mineImage, 170, 108 + i * 40, Graphics.TOP | Graphics.LEFT);
			}
			g.drawImage(levelImages[i], 120, 105 + i * 40, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * A score of 999 is shown as "xxx". Names are joined with "", so a null name prints as "null".
	 */
	private void drawTopFive(final Graphics g) {
		drawMenuBackground(g);
		text.setFont(helpBottom, TextRenderer.FONT_WHITE_SMALL);
		for (int i = 0; i < 5; i++)
			if (game.sceneManager.scores[i] == 999)
				text.drawText(g, "xxx", 152, 135 + 16 * i);
			else
				text.drawText(g, game.sceneManager.scores[i] + "", 152, 135 + 16 * i);

		for (int i = 0; i < 5; i++)
			text.drawText(g, game.sceneManager.names[i] + "", 92, 135 + 16 * i);

		text.setFont(menuBottom, TextRenderer.FONT_WHITE_MEDIUM);
		text.drawText(g, "Ism", 92, 120);
		text.drawText(g, "Achko", 152, 120);
		text.setFont(menuTop, TextRenderer.FONT_WHITE_MEDIUM);
		text.drawText(g, "TOP 5", width / 2, 100);
	}

	/**
	 * Sound 0 loops, sound 1 plays once, and sound 2 plays only from the PREFETCHED state.
	 * Creating a sound's player first closes the other two. Exceptions are printed, and the call
	 * returns without rethrowing.
	 */
	final void playSound(final int sound) {
		try {
			switch(sound) {
			case 0:
				if(introPlayer == null) { 
					close(correctPlayer);
					close(blastPlayer);
					correctPlayer = blastPlayer = null;
					introPlayer = createPlayer("/sound/intro.mid");
					// prefetch() on an unrealized player realizes it implicitly, so the following
					// realize() call has no further effect.
					introPlayer.prefetch();
					introPlayer.realize();
					// A loop count of -1 repeats the intro music until it is stopped.
					introPlayer.setLoopCount(-1);
				}
				introPlayer.start();
				break;
			case 1:
				if(blastPlayer == null) {
					close(correctPlayer);
					close(introPlayer);
					correctPlayer = introPlayer = null;
					blastPlayer = createPlayer("/sound/blast.mid");
					blastPlayer.prefetch();
					blastPlayer.realize();
				}
				blastPlayer.start();
				break;
			case 2:
				if(correctPlayer == null) {
					close(blastPlayer);
					close(introPlayer);
					blastPlayer = introPlayer = null;
					correctPlayer = createPlayer("/sound/correct.mid");
					correctPlayer.prefetch();
					correctPlayer.realize();
				}
				// The start is skipped unless the player is in PREFETCHED, which is its state
				// after creation, after stop, or once it reaches the end of media.
				if(correctPlayer.getState() == Player.PREFETCHED) {
					correctPlayer.start();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops the given sound but keeps its player, so a later playSound with the same code reuses
	 * it instead of creating a new one.
	 */
	final void stopSound(final int sound) {
		try {
			switch(sound) {
			case 0:
				if(introPlayer != null) {
					introPlayer.stop();
				}
				break;
			case 1:
				if(blastPlayer != null) {
					blastPlayer.stop();
				}
				break;
			case 2:
				if(correctPlayer != null) {
					correctPlayer.stop();
				}
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	// frees a player that another one replaces
	private static void close(final Player player) {
		if(player != null) {
			player.close();
		}
	}
	
	/**
	 * Opens the resource from the classpath as MIDI. Any failure returns null instead of throwing.
	 */
	private Player createPlayer(final String path) {
		try {
			return Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
		} catch(Exception e) {
			return null;
		}
	}
}
