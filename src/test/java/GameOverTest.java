import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameOverTest {

    /** Takes the last hit with the guns off: the continue offer, then -7 to game over. */
    private static void die(final Phone p) throws Exception {
        p.toContinueOffer();
        p.press(-7);
        p.await(3);
    }

    @Test
    public void gameOverRestartsTheLevelOrGoesToTheMenu() throws Exception {
        Phone p = Phone.fresh();
        p.toPlay();
        die(p);
        p.press(-6);
        p.await(2);
        assertEquals(100, p.num("health"));
        assertEquals(1, p.num("level"));
        assertEquals(5, p.num("playerX"));
        die(p);
        p.press(-7);
        p.await(0);
    }
}
