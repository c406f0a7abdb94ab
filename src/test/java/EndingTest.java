import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EndingTest {

    @Test
    public void afterLevelNineTheEndingUnlocksTheHiddenCharacter() throws Exception {
        final Phone p = Phone.fresh();
        Phone.saveWin(0, 9);
        p.toMenu();
        ContinueTest.playLevel(p, 8);
        assertEquals(9, p.num("level"));
        LevelResultTest.killTheBoss(p);
        p.press(-6);
        p.press(-6);
        p.await(4);
        p.press(-6);
        p.await(0);
        assertEquals(1, Phone.record("win")[0]);

        p.toSelect();
        p.press(-4);
        p.press(-4);
        p.awaitNum("heroType", 2);
        p.press(-4);
        p.awaitNum("heroType", 0);
    }
}
