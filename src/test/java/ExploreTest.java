import org.junit.Test;

public class ExploreTest {
    @Test
    public void explore() throws Exception {
        Phone p = Phone.fresh();
        p.toPlay();
        System.out.println("playing: bulletType " + p.num("bulletType") + " speed " + p.num("playerSpeed") + " level2 " + p.num("level2") + " pickedB " + java.util.Arrays.toString((byte[]) p.get("pickedB")));
        int x = p.num("playerX");
        p.hold(-4, 500);
        System.out.println("x " + x + " -> " + p.num("playerX"));
        for (int i = 0; i < 30; i++) {
            Thread.sleep(500);
            int[][] s = (int[][]) p.get("sprites");
            int live = 0; for (int[] r : s) if (r[3] != -1) live++;
            System.out.println("t" + i + " state " + p.state() + " kills " + p.num("killCount") + " spawned " + p.num("spawnTotal") + " live " + live + " health " + p.num("health") + " alive " + p.alive());
        }
    }
}
