// The tests' MIDlet: it begins behind the splash check, where SplashCanvas.launchMain hands over.
public class BehindSplash extends Main {

    protected void startApp() {
        initGame();
        startGame();
    }
}
