import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BootTest {

    @Test
    public void bootShowsSplashThenLoadsMenuSetToTitle() throws Exception {
        Phone p = Phone.fresh();
        assertEquals(-2, p.state());
        assertTrue(p.alive());
        p.await(-1);
        p.await(0);
        assertTrue(p.alive());
        assertEquals(7, ((String[]) p.get("messages")).length);
        p.press(53);
        p.await(6);
    }
}
