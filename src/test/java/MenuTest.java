import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {

    @Test
    public void leftAndRightCycleTheSixItemsAndEachOpensItsScreen() throws Exception {
        Phone p = Phone.fresh();
        p.toMenu();
        p.press(-3);
        p.awaitNum("menuCursor", 5);
        p.press(54);
        p.awaitNum("menuCursor", 0);
        int[] screens = {1, 17, 10, 7, 8};
        for (int item = 1; item < screens.length; item++) {
            p.press(-4);
            p.awaitNum("menuCursor", item);
            p.press(-6);
            p.await(screens[item]);
            p.press(-7);
            p.await(6);
        }
        p.press(-4);
        p.press(-4);
        p.awaitNum("menuCursor", 0);
        p.press(-6);
        p.await(1);
    }

    @Test
    public void helpHasThreePagesWithAStopAtEitherEnd() throws Exception {
        Phone p = Phone.fresh();
        p.toMenu();
        for (int i = 0; i < 3; i++) {
            p.press(-4);
        }
        p.press(-6);
        p.await(7);
        assertEquals(0, p.num("pageIndex"));
        p.press(-3);
        p.press(-4);
        p.awaitNum("pageIndex", 1);
        p.press(-4);
        p.press(-4);
        p.awaitNum("pageIndex", 2);
        Thread.sleep(200);
        assertEquals(2, p.num("pageIndex"));
        p.press(52);
        p.awaitNum("pageIndex", 1);
    }
}
