import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet: shows the splash, which hands over to initGame and startGame.
public class Main extends MIDlet {

    private GameCanvas canvas;
    private boolean started;

    protected void startApp() {
        // startApp runs again after pauseApp; the splash is shown only once.
        if (!started) {
            started = true;
            new SplashCanvas(this).start2();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void initGame() {
        canvas = new GameCanvas(this);
    }

    public void startGame() {
        Display.getDisplay(this).setCurrent(canvas);
        canvas.start();
    }
}
