import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * MicroEmulator's headless phone with the game behind the splash check: keys as the phone delivers
 * them, and a look at the running GameCanvas's fields.
 */
class Phone {

    static {
        Headless.main(new String[] {"--resizableDevice", "128", "160", "--appclassloader", "system", "BehindSplash"});
    }

    GameCanvas game;

    Phone() throws Exception {
        Field canvas = Main.class.getDeclaredField("canvas");
        canvas.setAccessible(true);
        game = (GameCanvas) canvas.get(BehindSplash.midlet);
    }

    /** A new start of the game (Main.initGame, then Main.startGame) on empty record stores. */
    static Phone fresh() throws Exception {
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore.deleteRecordStore(stores[i]);
        }
        return restart();
    }

    /** A new start of the game that keeps the record stores, as a phone does. */
    static Phone restart() throws Exception {
        Phone old = new Phone();
        old.set("quit", true);
        ((Thread) old.get("thread")).join(5000);
        BehindSplash.midlet.initGame();
        BehindSplash.midlet.startGame();
        return new Phone();
    }

    void press(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        Thread.sleep(50);
    }

    void hold(int key, int millis) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        Thread.sleep(millis);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
    }

    int state() throws Exception {
        return num("state");
    }

    /** Waits up to 20 s for the screen state. */
    void await(int state) throws Exception {
        for (int i = 0; i < 400 && state() != state; i++) {
            Thread.sleep(50);
        }
        if (state() != state) {
            throw new AssertionError("state " + state() + ", expected " + state);
        }
    }

    /** Boot to the title screen, then to the main menu. */
    void toMenu() throws Exception {
        await(0);
        press(-6);
        await(6);
    }

    /** From the main menu through the prologue and the dialogue to character select. */
    void toSelect() throws Exception {
        toMenu();
        press(-6);
        await(1);
        press(-6);
        await(14);
        for (int i = 0; i < 7; i++) {
            press(-6);
        }
        await(15);
    }

    /** From character select, pick boy and girl and play level 1. */
    void toPlay() throws Exception {
        toSelect();
        press(-6);
        press(-4);
        press(-6);
        press(-6);
        await(2);
    }

    boolean alive() throws Exception {
        return ((Thread) get("thread")).isAlive();
    }

    Object get(String name) throws Exception {
        return field(name).get(game);
    }

    int num(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    boolean flag(String name) throws Exception {
        return ((Boolean) get(name)).booleanValue();
    }

    void set(String name, Object value) throws Exception {
        field(name).set(game, value);
    }

    Object call(String name) throws Exception {
        Method m = GameCanvas.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(game);
    }

    static byte[] record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return rs.getRecord(1);
        } finally {
            rs.closeRecordStore();
        }
    }

    private static Field field(String name) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
