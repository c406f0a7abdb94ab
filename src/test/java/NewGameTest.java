import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void newGameRunsPrologueDialogueAndCharacterSelectIntoLevelOne() throws Exception {
        Phone p = Phone.fresh();
        p.toMenu();
        p.press(-6);
        p.await(1);
        p.press(-5);
        p.await(14);
        for (int page = 1; page < 7; page++) {
            p.press(53);
            p.awaitNum("talkIndex", page);
            assertEquals(14, p.state());
        }
        p.press(-6);
        p.await(15);
        p.pickTwoAndPlay();
        assertArrayEquals(new byte[] {0, 1}, (byte[]) p.get("pickedB"));
        assertEquals(1, p.num("level"));
        assertEquals(0, p.num("heroType"));
        assertEquals(6, p.num("playerSpeed"));
        assertEquals(100, p.num("health"));
    }

    @Test
    public void characterSelectOffersTwoWhileTheHiddenOneIsLocked() throws Exception {
        Phone p = Phone.fresh();
        p.toSelect();
        p.press(-3);
        p.awaitNum("heroType", 1);
        p.press(-4);
        p.awaitNum("heroType", 0);
        // The same character twice is not a second pick.
        p.press(-6);
        p.press(-6);
        Thread.sleep(200);
        assertArrayEquals(new byte[] {1, -1}, (byte[]) p.get("pickedA"));
        p.press(-7);
        assertArrayEquals(new byte[] {-1, -1}, (byte[]) p.get("pickedA"));
        // `*` offers the hidden character for an SMS; -7 comes back with no picks.
        p.press(-6);
        p.press(42);
        p.await(18);
        p.press(-7);
        p.await(15);
        assertArrayEquals(new byte[] {-1, -1}, (byte[]) p.get("pickedA"));
    }
}
