import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContinueTest {

    /** From the main menu, 继续游戏, the level at the cursor after `downs` presses, boy and girl. */
    static void playLevel(Phone p, int downs) throws Exception {
        p.press(-4);
        p.press(-6);
        p.await(17);
        for (int i = 0; i < downs; i++) {
            p.press(-2);
        }
        p.press(-6);
        p.await(15);
        p.pickTwoAndPlay();
    }

    @Test
    public void levelSelectOffersTheSavedLevelsOnlyAndStartsTheChosenOne() throws Exception {
        Phone p = Phone.fresh();
        Phone.saveWin(0, 3);
        p.toMenu();
        playLevel(p, 5);
        assertEquals(3, p.num("level"));
        assertEquals(3, p.num("maxLevel"));
        assertEquals(5, p.num("bombs"));
    }

    @Test
    public void everyLevelLoadsAndPlays() throws Exception {
        Phone p = Phone.fresh();
        Phone.saveWin(0, 9);
        p.toMenu();
        for (int level = 1; level <= 9; level++) {
            playLevel(p, level - 1);
            assertEquals(level, p.num("level"));
            Thread.sleep(1000);
            assertTrue("level " + level, p.alive());
            assertEquals(2, p.state());
            // Pause, 退出: back to the menu load and the title.
            p.press(-6);
            p.await(9);
            p.press(-1);
            p.awaitNum("menuCursor", 4);
            p.press(-6);
            p.await(0);
            p.press(-6);
            p.await(6);
        }
    }
}
