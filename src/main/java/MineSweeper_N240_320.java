/*
 * Entry point. It builds the full-screen canvas, the Game, the Renderer and the KeyHandler, then
 * cross-links them. The canvas and Game each run an 80 ms loop, one repainting and one updating,
 * and both stop when quit sets exiting. Key presses reach KeyHandler as small action codes from
 * mapKeyCode. Game calls startApp again to put the canvas back on screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MineSweeper_N240_320 extends MIDlet {
    Display display = null;
    GameCanvas canvas = null;
    boolean exiting = false;

    Game game;
    Renderer renderer;
    KeyHandler input;

    public MineSweeper_N240_320() {
        // The canvas thread starts here, before renderer and input are assigned. The wiring calls
        // below link the objects only after all of them exist.
        this.canvas = new GameCanvas();
        this.game = new Game(this);
        this.renderer = new Renderer();
        this.input = new KeyHandler();
        this.game.setViews(this.renderer, this.input);
        this.renderer.setViews(this.game, this.input);
        this.input.bind(this.game, this.renderer);
    }

    public void startApp() {
        // The display is fetched once and reused on later startApp calls, including those made by
        // Game.
        if (this.display == null) {
            this.display = Display.getDisplay(this);
        }
        this.display.setCurrent(this.canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    final void quit() {
        // Both the game loop and the repaint loop check this flag, so each stops after its current
        // sleep.
        this.exiting = true;
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    final class GameCanvas extends FullCanvas implements Runnable {
        Thread thread;


        public GameCanvas() {
            this.thread = new Thread(this);
            this.thread.start();
        }

        public final void paint(Graphics graphics) {
            renderer.paint(graphics);
        }


        public final void keyPressed(int keyCode) {
            // Each raw key code is translated before KeyHandler sees it.
            input.handleKey(mapKeyCode(keyCode));
        }

        public final void run() {
            while (!exiting) {
                this.repaint();

                try {
                    Thread.sleep(80L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // telefon tugmalari kodini o'yin amallariga o'giradi
        private int mapKeyCode(int keyCode) {
            // -1 means no action. The digit keys (codes 48 to 57) map to 0–9; for example, code 55
            // gives 7. Star (42) maps to 17 and pound (35) to 18. The negative device codes and 1
            // map to 10–16.
            int action = -1;
            switch(keyCode) {
                case -7:
                    action = 16;
                    break;
                case -6:
                    action = 15;
                    break;
                case -5:
                    action = 10;
                    break;
                case -4:
                    action = 14;
                    break;
                case -3:
                    action = 13;
                    break;
                case -2:
                    action = 12;
                    break;
                case -1:
                case 1:
                    action = 11;
                    break;
                case 42:
                    action = 17;
                    break;
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                    action = keyCode - 48;
                    break;
                case 35:
                    action = 18;
            }

            return action;
        }
    }
}
