import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class StartTest {

    @Test
    public void startedAsAPhoneStartsItTheMidletEndsAtTheSplashCheck() throws Exception {
        Headless.main(new String[] {"--resizableDevice", "128", "160", "Main"});
        Thread.sleep(3000);
        // MicroEmulator shows its launcher in place of the ended MIDlet.
        assertFalse(MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Main"));
        assertFalse(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent().getClass().getName().equals("GameCanvas"));
    }
}
