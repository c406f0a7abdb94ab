import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class StartTest {

    @Test
    public void startedAsAPhoneStartsItTheMidletEndsAtTheSplashCheck() throws Exception {
        Headless.main(new String[] {"--resizableDevice", "128", "160", "--appclassloader", "system", "Main"});
        Thread.sleep(3000);
        System.out.println("current midlet " + MIDletBridge.getCurrentMIDlet() + " display " + Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Main);
    }
}
