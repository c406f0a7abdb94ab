import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitStopsTheGameThreadAndEndsTheMidlet() throws Exception {
        Phone p = Phone.fresh();
        p.toMenu();
        p.press(-3);
        p.awaitNum("menuCursor", 5);
        p.press(-6);
        ((Thread) p.get("thread")).join(15000);
        assertFalse(p.alive());
        Thread.sleep(500);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
