import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class BootTest {

    @Test
    public void behindTheSplashTheGameBootsThroughTheMenuLoadToTheTitle() throws Exception {
        final Phone p = Phone.fresh();
        assertEquals(-2, p.state());
        assertTrue(p.alive());
        Phone.until("the game on screen", () -> Display.getDisplay((MIDlet) Phone.midlet).getCurrent() == p.game);
        p.await(-1);
        p.await(0);
        assertTrue(p.alive());
        assertEquals(7, ((String[]) p.get("messages")).length);
        p.press(53);
        p.await(6);
    }
}
