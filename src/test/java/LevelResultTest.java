import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelResultTest {

    /** Ends the level's script so its boss comes, weakens the boss, and lets the bombers kill it. */
    static void killTheBoss(final Phone p) throws Exception {
        p.set("waveIndex", 10000);
        Phone.until("the boss", () -> boss(p) >= 0);
        ((int[][]) p.get("sprites"))[boss(p)][2] = 5;
        p.press(42);
        Phone.until("the tally", () -> p.state() == 16);
    }

    private static int boss(Phone p) throws Exception {
        int[][] sprites = (int[][]) p.get("sprites");
        for (int i = 0; i < sprites.length; i++) {
            if (sprites[i][3] != -1 && sprites[i][8] == 3) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aKilledBossLeadsToTheTallyAndTheNextLevel() throws Exception {
        final Phone p = Phone.fresh();
        p.toPlay();
        killTheBoss(p);
        Phone.until("the tally counted up", () -> p.num("spawnedShown") == p.num("spawnTotal")
                && p.num("killsShown") == p.num("killCount"));
        assertTrue(p.num("killCount") >= 1);
        assertTrue(p.alive());
        p.press(-6);
        p.await(2);
        assertEquals(2, p.num("level"));
        assertArrayEquals(new byte[] {0, 2}, Phone.record("win"));
        assertEquals(0, p.num("killCount"));
    }

    @Test
    public void confirmSkipsTheTallyCount() throws Exception {
        final Phone p = Phone.fresh();
        p.toPlay();
        killTheBoss(p);
        p.press(-6);
        assertEquals(p.num("spawnTotal"), p.num("spawnedShown"));
        assertEquals(p.num("killCount"), p.num("killsShown"));
        assertEquals(16, p.state());
    }

    @Test
    public void clearingAnEarlierLevelKeepsTheHigherSavedLevel() throws Exception {
        final Phone p = Phone.fresh();
        Phone.saveWin(0, 3);
        p.toMenu();
        ContinueTest.playLevel(p, 0);
        killTheBoss(p);
        p.press(-6);
        p.press(-6);
        p.await(2);
        assertEquals(2, p.num("level"));
        assertArrayEquals(new byte[] {0, 3}, Phone.record("win"));
    }
}
