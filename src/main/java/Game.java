/*
 * Runs the minesweeper game's logic on its own thread. That thread calls updateState every 80 ms
 * until the midlet's exiting flag is set. The integer state chooses what each tick does: splash
 * countdown, play, panning the board, the intro scroll, or the delays after a loss or a win.
 * loadLevel builds the board. openCell and toggleFlag, called from outside, change cell marks and
 * start the loss or win states. Game shares the renderer's screen, scrollX and scrollY fields with
 * Renderer. The thread starts in the constructor, so setViews must run before the splash countdown
 * first touches the renderer, about 4 s in.
 */
import java.io.PrintStream;
import java.util.Random;

final class Game implements Runnable {
    Renderer renderer;
    KeyHandler input;
    /**
     * Its exiting flag is what ends the loop in run.
     */
    MineSweeper_N240_320 midlet;
    Thread thread = null;
    /**
     * Values set in this class: 1 splash, 3 main menu, 4 play, 5 vertical pan, 6 horizontal pan, 7
     * in-game menu, 8 after a mine is hit, 9 after a win, 16 help, 17 country picker, 18 intro
     * scroll.
     */
    int state = 1;
    SceneManager sceneManager;
    Random random;
    /**
     * Indexed [column][row]. 0 is closed, 1 is flagged and 2 is open. openCell treats 3 like 0,
     * and toggleFlag turns 3 back into 0.
     */
    int[][] cellStates;          // sahnaning har bir katagiga tegishli belgi
    /**
     * Same shape as cellStates. A value of 9 or more marks a mine; anything lower is the number of
     * mines among the eight neighbours.
     */
    int[][] mineGrid;          //minalarning yashirin tabakasi
    int mineCount = 0;        // minalarining jami soni
    int hitX;        // portlagan minaning x-va y-koordinatalari
    int hitY;
    int cursorX = 0;
    int cursorY = 0;
    /**
     * Screen coordinates of the player. startPanX and startPanY compare them with the screen edges
     * to decide when to scroll.
     */
    int posX; // koordinatalar o'yinchining hozirgi joylashuvini saqlash uchun
    int posY;
    /**
     * 0 while playing, 1 after a mine is opened, 2 after a win.
     */
    int gameResult = 0;
    /**
     * Counts play ticks (state 4) and is reset by loadLevel.
     */
    int frameCount = 0;
    int flagCount = 0;        // qo'yilgan bayroqlar soni
    int flaggedMines = 0;           // minaga qo'yilgan bayroqlar soni
    int level = 0;    // maydon o'lchami: 0, 1 yoki 2
    /**
     * Scroll goal of the current pan, shared by both axes. Whichever of startPanX and startPanY
     * ran last sets it.
     */
    int targetPos;
    int screenWidth = 240;
    int screenHeight = 320;
    String[] menuItems;
    boolean paused = false;
    /**
     * One counter reused by states 1, 8, 9 and 18. Each state that uses it resets it before
     * relying on it.
     */
    int timer = 0;

    /**
     * The thread is started before sceneManager is assigned and before setViews supplies the
     * renderer. The early states of updateState reach neither object.
     */
    public Game(MineSweeper_N240_320 midlet) {
        this.midlet = midlet;
        this.random = new Random();
        this.menuItems = new String[]{"O'yin", "Yordam", "Sound Off", "Achkolar", "Dunyo achkosi", "O'yin haqida", "Chiqish"};
        this.thread = new Thread(this);
        this.thread.start();
        this.sceneManager = new SceneManager(this);
    }

    final void setViews(Renderer renderer, KeyHandler input) {
        this.renderer = renderer;
        this.input = input;
    }

    /**
     * With an 80 ms sleep the game ticks about 12.5 times per second. Separately, the canvas
     * thread repaints on the same period.
     */
    public final void run() {
        while(!this.midlet.exiting) {
            this.updateState();

            try {
                Thread.sleep(80L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    final void showMainMenu() {
        // The list is rebuilt here because showGameMenu replaces it. Both menus use renderer
        // screen 3 but are told apart by states 3 and 7.
        this.menuItems = new String[]{"O'yin", "Yordam", "Sound Off", "Achkolar", "Dunyo achkosi", "O'yin haqida", "Chiqish"};
        this.state = 3;
        this.renderer.screen = 3;
    }

    final void showGameMenu() {
        this.menuItems = new String[]{"Davomidan", "Yangi o'yin", "Bosh menyu", "Chiqish"};
        this.state = 7;
        this.renderer.screen = 3;
    }

    final void resumeGame() {
        this.state = 4;
        this.renderer.screen = 4;
    }

    private void updateState() {
        switch(this.state) {
            case 1:
                // timer rises by 2 per tick. It passes 100 on the 52nd tick (timer 102), about 4.2
                // s, and then the title screen shows with sound 0.
                if (this.timer <= 100) {
                    this.timer += 2;
                } else {
                    this.state = 2;
                    this.renderer.screen = 2;
                    this.renderer.playSound(0);
                }
                break;
            case 4:
                // startPanY runs after startPanX. If both edges are crossed in one tick, the
                // vertical pan overwrites state and targetPos.
                ++this.frameCount;


                this.startPanX();
                this.startPanY();
                break;
            case 5:
                this.animateY();   // vertikal animatsiya
                break;
            case 6:
                this.animateX();   // gorizontal animatsiya
                break;
            case 8:
                // timer climbs from 0 to 16 while timer>>1 stays at 7 or below. On the 17th tick,
                // about 1.4 s after the explosion, the state moves to 10 with screen 5.
                if (this.timer >> 1 <= 7) {
                    ++this.timer;
                } else {
                    this.state = 10;
                    this.renderer.screen = 5;
                }
                break;
            case 9:
                // Counts five ticks, then on the sixth switches to screen 5 once and moves timer
                // to 6 so this never repeats. The state itself stays 9.
                if (this.timer < 5) {
                    ++this.timer;
                } else if (this.timer == 5) {
                    this.renderer.screen = 5;
                    ++this.timer;
                }
                break;
            case 18:
                // timer is incremented before it is divided. For level 0, ticks with timer 1–19
                // scroll right 4 px and timer 20–39 scroll back. At timer 40 play starts and timer
                // resets. Levels 1 and 2 do the same over 40 and 75 tick phases with 8 px steps,
                // and level 2 also scrolls 4 px vertically.
                ++this.timer;       // kirish animatsiyasi
                switch(this.level) {
                    case 0:
                        switch(this.timer / 20) {
                            case 0:
                                this.renderer.scrollX += 4;
                                break;
                            case 1:
                                this.renderer.scrollX -= 4;
                                break;
                            case 2:
                                this.state = 4;
                                this.timer = 0;
                        }
                        break;
                    case 1:
                        switch(this.timer / 40) {
                            case 0:
                                this.renderer.scrollX += 8;
                                break;
                            case 1:
                                this.renderer.scrollX -= 8;
                                break;
                            case 2:
                                this.state = 4;
                                this.timer = 0;
                        }
                        break;
                    case 2:
                        switch(this.timer / 75) {
                            case 0:
                                this.renderer.scrollX += 8;
                                this.renderer.scrollY += 4;
                                break;
                            case 1:
                                this.renderer.scrollX -= 8;
                                this.renderer.scrollY -= 4;
                                break;
                            case 2:
                                this.state = 4;
                                this.timer = 0;
                        }
                        break;
                }
        }

    }

    // maydonni vertikal ravishda targetPos gacha siljitadi
    private void animateY() {
        // Steps 4 px per tick and stops once the distance is 4 or less. A 100 px pan therefore
        // makes 24 steps and returns to play with 4 px left.
        if (Math.abs(this.renderer.scrollY - this.targetPos) > 4) {
            if (this.renderer.scrollY < this.targetPos) {
                this.renderer.scrollY += 4;
            } else if (this.renderer.scrollY > this.targetPos) {
                this.renderer.scrollY -= 4;
            }
        } else {
            this.state = 4;    // holat #4 - o'yin jarayoni
        }

    }

    // maydonni gorizontal ravishda targetPos gacha siljitadi
    private void animateX() {
        // Same stepping as animateY. An 80 px pan makes 19 steps and stops with 4 px remaining.
        if (Math.abs(this.renderer.scrollX - this.targetPos) > 4) {
            if (this.renderer.scrollX < this.targetPos) {
                this.renderer.scrollX += 4;
            } else if (this.renderer.scrollX > this.targetPos) {
                this.renderer.scrollX -= 4;
            }
        } else {
            this.state = 4;
        }

    }

    // kursor ekranning chap yoki o'ng chetiga yetsa, gorizontal siljishni boshlaydi
    private void startPanX() {
        // The pan goal is relative to the current scroll. posX is not changed here, so the trigger
        // again depends on what other code does with posX afterwards.
        if (this.posX < 0) {
            this.state = 6;
            this.targetPos = this.renderer.scrollX - 80;
        } else if (this.posX > this.screenWidth - 32) {
            this.state = 6;
            this.targetPos = this.renderer.scrollX + 80;
        }

    }

    // kursor ekranning yuqori yoki pastki chetiga yetsa, vertikal siljishni boshlaydi
    private void startPanY() {
        // Triggers above y 20 or below screenHeight-16, which is 304 for a 320 px screen. Each pan
        // moves 100 px.
        if (this.posY < 20) {
            this.state = 5;
            this.targetPos = this.renderer.scrollY - 100;
        } else if (this.posY > this.screenHeight - 16) {
            this.state = 5;
            this.targetPos = this.renderer.scrollY + 100;
        }

    }

    /**
     * Clears the counters, then sizes the board per level: 8×8 with 10 mines, 16×16 with 40, or
     * 32×16 with 99. Any other level keeps the previous arrays and mine count, and placeMines then
     * adds mines to them.
     */
    private void loadLevel(int newLevel) {
        this.gameResult = 0;
        this.frameCount = 0;
        this.flagCount = 0;
        this.flaggedMines = 0;
        this.level = newLevel;
        switch(this.level) {

            case 0:
                this.renderer.scrollX = 170;
                this.renderer.scrollY = 100;

                this.renderer.carX = new int[]{305, 236, 167, 386, 448};
                this.renderer.carY = new int[]{159, 196, 220, 293, 235};
                this.renderer.birdX = new int[]{1216};
                this.renderer.birdY = new int[]{720};
                this.cellStates = new int[8][8];
                this.mineGrid = new int[8][8];
                this.mineCount = 10;
                this.cursorX = 0;
                this.cursorY = 0;
                this.posX = 166;  // boshlang'ich koordinatalar
                this.posY = 87;
                this.resetCells(8, 8);
                break;
            case 1:
                this.renderer.scrollX = 200;
                this.renderer.scrollY = 180;
                this.renderer.carX = new int[]{450, 350, 208, 740, 540};
                this.renderer.carY = new int[]{180, 226, 297, 360, 443};
                this.renderer.birdX = new int[]{2560};
                this.renderer.birdY = new int[]{1620};
                this.cellStates = new int[16][16];
                this.mineGrid = new int[16][16];
                this.mineCount = 40;
                this.cursorX = 0;
                this.cursorY = 0;
                this.posX = 269;
                this.posY = 36;
                this.resetCells(16, 16);
                break;
            case 2:
                this.renderer.carX = new int[]{277, 382};
                this.renderer.carY = new int[]{265, 201};
                this.renderer.scrollX = 240;
                this.renderer.scrollY = 80;
                this.cellStates = new int[32][16];
                this.mineGrid = new int[32][16];
                this.mineCount = 99;
                this.cursorX = 0;
                this.cursorY = 0;
                this.posX = 278;
                this.posY = 134;
                this.resetCells(32, 16);
        }

        // Must follow the switch, because mines are placed into the freshly zeroed arrays.
        this.placeMines();   // minalarni joylashtirish
    }

    // katak massivlarini nolga tushirish
    private void resetCells(int columns, int rows) {
        // columns indexes the first dimension and rows the second, matching the [x][y] layout.
        int x = 0;

        while(x < columns) {
            int y;
            for(y = 0; y < rows; ++y) {
                this.cellStates[x][y] = 0;
                this.mineGrid[x][y] = 0;
            }

            ++x;
        }

    }

    //minalarni tasodifiy kataklarga joylashtirish
    private void placeMines() {
        int placed = 0;

        // Each mine lands on a distinct cell because of the retry loop. This requires mineCount to
        // be below the number of cells; the levels use 10 of 64, 40 of 256 and 99 of 512.
        while(placed < this.mineCount) {
            int x;
            int y;
            do {
                x = Math.abs(this.random.nextInt()) % this.cellStates.length;
                y = Math.abs(this.random.nextInt()) % this.cellStates[0].length;
            } while(this.mineGrid[x][y] >= 9);

            // Setting 9 replaces any count gathered so far. Later neighbouring mines still add to
            // it, so a mine cell ends between 9 and 17, hence the >= 9 tests.
            this.mineGrid[x][y] = 9;  // 9 va undan katta qiymat - mina

            // Adds one to each of the eight neighbours. Off-board positions are dropped by
            // incrementNeighbors.
            this.incrementNeighbors(x - 1, y - 1);
            this.incrementNeighbors(x, y - 1);
            this.incrementNeighbors(x + 1, y - 1);
            this.incrementNeighbors(x - 1, y);
            this.incrementNeighbors(x + 1, y);
            this.incrementNeighbors(x - 1, y + 1);
            this.incrementNeighbors(x, y + 1);
            this.incrementNeighbors(x + 1, y + 1);
            ++placed;
        }

    }

    // qo'shni katakning mina hisoblagichini oshiradi
    private void incrementNeighbors(int x, int y) {
        // The row limit is read from column 0, which assumes a rectangular board.
        if (x >= 0 && x < this.mineGrid.length && y >= 0 && y < this.mineGrid[0].length) {
            ++this.mineGrid[x][y];
        }

    }


    /**
     * Out-of-board coordinates are ignored, which lets the flood fill call this for the neighbours
     * of edge cells. Flagged (1) and open (2) cells are left unchanged.
     */
    final void openCell(int x, int y) {
        if (x >= 0 && x < this.mineGrid.length && y >= 0 && y < this.mineGrid[0].length) {
            switch(this.cellStates[x][y]) {
                case 0:
                case 3:
                    if (this.mineGrid[x][y] == 0) {
                        // The cell is marked open before recursing, so neighbours calling back
                        // into it stop at case 2. A zero region opens outward until numbered cells
                        // bound it, with recursion depth up to the cell count.
                        this.cellStates[x][y] = 2;

                        this.openCell(x - 1, y - 1);
                        this.openCell(x, y - 1);
                        this.openCell(x + 1, y - 1);
                        this.openCell(x - 1, y);
                        this.openCell(x + 1, y);
                        this.openCell(x - 1, y + 1);
                        this.openCell(x, y + 1);
                        this.openCell(x + 1, y + 1);
                    } else if (this.mineGrid[x][y] >= 9) {  // minalangan katakni ochish
                        this.gameResult = 1;   // minaga tegib ketish
                        this.hitX = x;  // portlagan katak koordinatalari
                        this.hitY = y;
                        // The timer is reset so that state 8 measures its delay from the
                        // explosion.
                        this.timer = 0;
                        this.state = 8;
                        this.renderer.playSound(1);  //portlash ovozi
                    } else {
                        // A numbered cell opens alone with sound 2. Its neighbours stay closed.
                        this.renderer.playSound(2);
                        this.cellStates[x][y] = 2;
                    }
                case 1:   // bayroqli katak
                case 2:   // ochilgan katak
                default:
            }

        }
    }

    // katakka bayroq qo'yish yoki olib tashlash
    final void toggleFlag(int x, int y) {
        // No bounds check is made, so the caller must pass coordinates inside the board. Open
        // cells return before the win test.
        switch(this.cellStates[x][y]) {
            case 0:
                this.cellStates[x][y] = 1;
                ++this.flagCount;
                if (this.mineGrid[x][y] >= 9) {
                    ++this.flaggedMines;
                }
                break;
            case 1:
                this.cellStates[x][y] = 0;
                --this.flagCount;
                if (this.mineGrid[x][y] >= 9) {
                    --this.flaggedMines;
                }
                break;
            case 2:
                return;
            case 3:
                this.cellStates[x][y] = 0;
        }
        // Wins only when every flag sits on a mine and the flag count equals mineCount. For level
        // 0 that is ten flags, all on mines. A single misplaced flag makes flaggedMines differ
        // from flagCount.
        if (this.flaggedMines == this.flagCount && this.flagCount == this.mineCount) {  //barcha minalar to'g'ri belgilansa - g'alaba
            ++this.sceneManager.winCount;
            this.gameResult = 2;
            this.state = 9;
            this.timer = 0;
        }

    }

    //midlet o'yinni yopadi
    final void quit() {

        // Hands shutdown to the midlet, which sets exiting and so ends this class's loop.
        this.midlet.quit();
    }

    //menu qismi
    final void openHelp() {
        // Music is stopped and the input cursor reset before the help text is loaded into section
        // 0 and shown on screen 12.
        this.renderer.stopSound(0);    //musiqani o'chirish
        this.state = 16;
        this.input.cursor = 0;              //yordam
        this.renderer.helpScreen.showSection(0);
        this.renderer.screen = 12;
    }

    final void startLevel(int newLevel) {       //yangi darajani boshlash
        // loadLevel runs first so the intro scroll in state 18 starts from the level's initial
        // scroll values.
        this.loadLevel(newLevel);
        this.state = 18;
        this.timer = 0;           //kirish animatsiyasi boshlanishi
        this.renderer.screen = 4;
    }

    final void returnToMenu() {
        this.showMainMenu();   //asosiy menyuga qaytish
        // startApp puts the canvas back as the current display.
        this.midlet.startApp();
    }

    final void showCountryPicker() {
        // The picker is initialised with this game before state 17 and screen 13 are set.
        this.renderer.countryPicker.init(this);
        this.state = 17;
        this.renderer.screen = 13;      // ball menusi
        this.midlet.startApp();
    }

    final void dispatchMenu(int item) {
        // The chosen menu index is handled entirely by SceneManager.
        this.sceneManager.handle(item);
    }
}
