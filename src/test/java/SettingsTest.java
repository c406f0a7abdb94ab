import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SettingsTest {

    private static void toSettings(Phone p) throws Exception {
        p.toMenu();
        p.press(-4);
        p.press(-4);
        p.awaitNum("menuCursor", 2);
        p.press(-6);
        p.await(10);
    }

    @Test
    public void theMusicSettingIsSavedAndReadBackOnTheNextStart() throws Exception {
        final Phone p = Phone.fresh();
        toSettings(p);
        assertTrue(p.flag("musicOn"));
        Phone.until("the menu track", () -> p.get("music") != null);
        assertEquals(Player.STARTED, ((Player) p.get("music")).getState());
        p.press(-4);
        p.press(-7);
        p.await(6);
        assertFalse(p.flag("musicOn"));
        Phone.until("the music stopped", () -> p.get("music") == null);
        assertArrayEquals(new byte[] {0}, Phone.record("rpgSound"));

        final Phone q = Phone.restart();
        assertFalse(q.flag("musicOn"));
        toSettings(q);
        assertNull(q.get("music"));
        q.press(-3);
        q.press(-7);
        q.await(6);
        Phone.until("the menu track", () -> q.get("music") != null);
        assertEquals(Player.STARTED, ((Player) q.get("music")).getState());
        assertArrayEquals(new byte[] {1}, Phone.record("rpgSound"));

        assertTrue(Phone.restart().flag("musicOn"));
    }

    @Test
    public void theLevelTrackPlaysUnlessTheSettingFromPauseTurnsItOff() throws Exception {
        final Phone p = Phone.fresh();
        p.toPlay();
        Phone.until("the level track", () -> p.get("music") != null);
        assertEquals(Player.STARTED, ((Player) p.get("music")).getState());
        p.press(-6);
        p.await(9);
        assertNull(p.get("music"));
        p.press(-2);
        p.press(-6);
        p.await(12);
        p.press(52 + 2);
        p.press(-7);
        p.await(9);
        assertArrayEquals(new byte[] {0}, Phone.record("rpgSound"));
        p.press(-7);
        p.await(2);
        assertNull(p.get("music"));
    }
}
