// The tests' MIDlet: it begins behind the splash check, where SplashCanvas.launchMain hands over.
public class BehindSplash extends Main {

    static BehindSplash midlet;

    protected void startApp() {
        midlet = this;
        initGame();
        startGame();
    }
}
