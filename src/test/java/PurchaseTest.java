import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.TextMessage;

import org.junit.After;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

public class PurchaseTest {

    /** Test-only: the SMS service stand-in, but answering paid. It keeps the message it sent. */
    static class PaidSms extends org.microemu.cldc.sms.Connection {
        static TextMessage sent;

        public void send(Message msg) {
            sent = (TextMessage) msg;
        }
    }

    private static final ConnectorAdapter PAID = new ConnectorAdapter() {
        public Connection open(String name, int mode, boolean timeouts) throws IOException {
            return new PaidSms().open(name);
        }
    };

    @After
    public void unpaid() {
        ImplFactory.unregistedGCF("sms", PAID);
    }

    private static Phone paidPlay() throws Exception {
        ImplFactory.registerGCF("sms", PAID);
        Phone p = Phone.fresh();
        p.toPlay();
        return p;
    }

    @Test
    public void unpaidThePurchaseFailsGrantsNothingAndOffersARetry() throws Exception {
        Phone p = Phone.fresh();
        p.toPlay();
        p.set("health", 40);
        p.press(55);
        p.await(20);
        assertEquals(0, p.num("errorCode"));
        p.press(-6);
        p.awaitNum("errorCode", 2);
        assertEquals(20, p.state());
        assertEquals(40, p.num("health"));
        p.press(-6);
        assertEquals(20, p.state());
        p.press(-7);
        p.await(2);
        assertEquals(40, p.num("health"));
    }

    @Test
    public void paidFullHealthSendsTheGamesMessage() throws Exception {
        Phone p = paidPlay();
        p.set("health", 40);
        p.press(55);
        p.await(20);
        p.press(-6);
        p.await(2);
        assertEquals(100, p.num("health"));
        assertEquals("sms://12345", PaidSms.sent.getAddress());
        assertEquals("YXG7W3PS2PM01", PaidSms.sent.getPayloadText());
    }

    @Test
    public void paidFullSupportAttacks() throws Exception {
        Phone p = paidPlay();
        p.press(57);
        p.await(21);
        p.press(-6);
        p.await(2);
        assertEquals(9, p.num("bombs"));
    }

    @Test
    public void paidInvincibility() throws Exception {
        Phone p = paidPlay();
        p.press(51);
        p.await(22);
        p.press(-7);
        p.await(2);
        assertEquals(0, p.num("effectType"));
        p.press(51);
        p.await(22);
        p.press(-6);
        p.await(2);
        assertEquals(2, p.num("effectType"));
        assertTrue(p.flag("flashing"));
        assertTrue(p.flag("effectShowing"));
    }

    @Test
    public void paidContinueAfterDeath() throws Exception {
        Phone p = paidPlay();
        p.toContinueOffer();
        p.press(-6);
        p.await(2);
        assertEquals(100, p.num("health"));
        assertEquals(5, p.num("playerX"));
        assertEquals(80, p.num("playerY"));
    }

    @Test
    public void paidHiddenCharacterIsUnlockedSavedAndReadBackOnTheNextStart() throws Exception {
        ImplFactory.registerGCF("sms", PAID);
        Phone p = Phone.fresh();
        p.toSelect();
        p.press(42);
        p.await(18);
        p.press(-6);
        p.await(15);
        assertEquals(1, p.num("allCleared"));
        assertEquals(1, Phone.record("win")[0]);
        assertEquals(1, Phone.record("sms")[8]);
        p.press(-4);
        p.press(-4);
        p.awaitNum("heroType", 2);

        Phone q = Phone.restart();
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 1}, (byte[]) q.get("cellMap"));
        q.toSelect();
        assertEquals(1, q.num("allCleared"));
    }
}
