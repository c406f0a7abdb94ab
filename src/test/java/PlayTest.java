import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

    private static int active(int[][] pool, int column) {
        int n = 0;
        for (int i = 0; i < pool.length; i++) {
            if (pool[i][column] != -1) {
                n++;
            }
        }
        return n;
    }

    /** Moves the player to the top of the field, the row the first wave of level 1 flies in. */
    private static void toTopRow(Phone p) throws Exception {
        p.hold(-1, 1500);
        assertTrue(p.num("playerY") <= 35);
    }

    private static void awaitKillBy(final Phone p, final String pool) throws Exception {
        final int kills = p.num("killCount");
        Phone.until("a kill by " + pool, () -> p.num("killCount") > kills);
        assertTrue(active((int[][]) p.get(pool), 2) > 0);
    }

    @Test
    public void aHeldDirectionKeyMovesThePlayerToTheEdge() throws Exception {
        Phone p = Phone.fresh();
        p.toPlay();
        assertEquals(5, p.num("playerX"));
        p.hold(-4, 2500);
        int x = p.num("playerX");
        assertTrue("x " + x, x >= 112 && x < 118);
        p.hold(52, 2500);
        assertTrue(p.num("playerX") <= 0);
    }

    @Test
    public void eachCharactersWeaponKillsAnEnemyAndHashSwapsToTheOtherPick() throws Exception {
        Phone p = Phone.fresh();
        p.toPlay();
        toTopRow(p);
        assertEquals(0, p.num("heroType"));
        awaitKillBy(p, "bulletSlots");

        p.press(35);
        Phone.until("swap to the girl", () -> p.num("heroType") == 1 && !p.flag("switching"));
        assertTrue(p.flag("autoFire"));
        Phone.until("the boy's shots gone", () -> active((int[][]) p.get("bulletSlots"), 2) == 0);
        awaitKillBy(p, "bulletTable");

        // The old man needs the hidden character unlocked: the "win" record [allCleared, level].
        Phone q = Phone.fresh();
        Phone.saveWin(1, 1);
        q.toSelect();
        q.press(-4);
        q.press(-4);
        q.awaitNum("heroType", 2);
        q.pickTwoAndPlay();
        assertEquals(2, q.num("heroType"));
        toTopRow(q);
        awaitKillBy(q, "enemyBullets");
    }

    @Test
    public void starSendsTheBombersAndUsesOneSupportAttack() throws Exception {
        Phone p = Phone.fresh();
        p.toPlay();
        assertEquals(5, p.num("bombs"));
        p.press(42);
        p.awaitNum("bombs", 4);
        assertEquals(7, active((int[][]) p.get("cloudTable"), 2));
        // No second run while bombers fly.
        p.press(42);
        assertEquals(4, p.num("bombs"));
        Phone.until("the bombers gone", () -> active((int[][]) p.get("cloudTable"), 2) == 0);
        p.press(42);
        p.awaitNum("bombs", 3);
    }

    @Test
    public void withAutoFireOffTheEnemiesHurtThePlayer() throws Exception {
        Phone p = Phone.fresh();
        p.toPlay();
        p.press(48);
        assertFalse(p.flag("autoFire"));
        toTopRow(p);
        Phone.until("a hit", () -> p.num("health") < 100);
        assertEquals(0, active((int[][]) p.get("bulletSlots"), 2));
        assertTrue(p.flag("flashing"));
    }

    @Test
    public void pickupsApply() throws Exception {
        Phone p = Phone.fresh();
        p.toPlay();
        p.press(48);
        p.call("spawnPickup", p.num("playerX"), p.num("playerY"), 0);
        p.awaitNum("bulletIndex", 1);
        assertTrue(p.flag("effectShowing"));
        p.call("spawnPickup", p.num("playerX"), p.num("playerY"), 1);
        p.awaitNum("bombs", 6);
        p.set("health", 85);
        p.call("spawnPickup", p.num("playerX"), p.num("playerY"), 2);
        p.awaitNum("health", 95);
    }
}
