import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class PauseTest {

    @Test
    public void pauseMenuCyclesFiveItemsAndEachOpensItsScreen() throws Exception {
        Phone p = Phone.fresh();
        p.toPlay();
        p.press(-6);
        p.await(9);
        p.press(-1);
        p.awaitNum("menuCursor", 4);
        p.press(-2);
        p.awaitNum("menuCursor", 0);
        p.press(-6);
        p.await(2);

        int[][] screens = {{1, 12}, {2, 11}, {3, 13}};
        for (int[] s : screens) {
            p.press(-6);
            p.await(9);
            // The cursor stays where the last pause left it.
            p.press(-2);
            p.awaitNum("menuCursor", s[0]);
            p.press(-6);
            p.await(s[1]);
            p.press(-7);
            p.await(9);
            p.press(-7);
            p.await(2);
        }

        p.press(-6);
        p.await(9);
        p.press(-2);
        p.awaitNum("menuCursor", 4);
        p.press(-6);
        p.await(0);
    }

    @Test
    public void anIncomingCallPausesThePlay() throws Exception {
        Phone p = Phone.fresh();
        p.toPlay();
        Display display = Display.getDisplay((MIDlet) Phone.midlet);
        display.setCurrent(new Form("call"));
        p.await(9);
        display.setCurrent((Displayable) p.game);
        Thread.sleep(300);
        assertEquals(9, p.state());
        p.press(-6);
        p.await(2);
    }
}
