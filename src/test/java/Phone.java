import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * MicroEmulator's headless phone with the game behind the splash check: keys as the phone delivers
 * them, and a look at the running GameCanvas's fields. MicroEmulator loads the MIDlet with its own
 * class loader, as it does on a start, so the tests reach the game's classes by reflection.
 */
class Phone {

    static {
        Headless.main(new String[] {"--resizableDevice", "128", "160", "BehindSplash"});
    }

    /** The running MIDlet, a BehindSplash. */
    static final Object midlet = MIDletBridge.getCurrentMIDlet();

    /** Its GameCanvas. */
    final Object game;

    Phone() throws Exception {
        Field canvas = midlet.getClass().getSuperclass().getDeclaredField("canvas");
        canvas.setAccessible(true);
        game = canvas.get(midlet);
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
        midlet.getClass().getMethod("initGame").invoke(midlet);
        midlet.getClass().getMethod("startGame").invoke(midlet);
        return new Phone();
    }

    void press(int key) throws Exception {
        hold(key, 0);
        Thread.sleep(50);
    }

    void hold(int key, int millis) throws Exception {
        DisplayAccess keys = MIDletBridge.getMIDletAccess().getDisplayAccess();
        keys.keyPressed(key);
        Thread.sleep(millis);
        keys.keyReleased(key);
    }

    int state() throws Exception {
        return num("state");
    }

    /** Waits up to 20 s for the screen state. */
    void await(int state) throws Exception {
        awaitNum("state", state);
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
        pickTwoAndPlay();
    }

    /** On character select, pick the character at the cursor and the next one, and play. */
    void pickTwoAndPlay() throws Exception {
        press(-6);
        press(-4);
        press(-6);
        press(-6);
        await(2);
    }

    interface Check {
        boolean holds() throws Exception;
    }

    /** Waits up to 20 s for a condition of the running game. */
    static void until(String what, Check check) throws Exception {
        for (int i = 0; i < 400 && !check.holds(); i++) {
            Thread.sleep(50);
        }
        if (!check.holds()) {
            throw new AssertionError("never: " + what);
        }
    }

    void awaitNum(final String name, final int value) throws Exception {
        until(name + " == " + value, () -> num(name) == value);
    }

    /** In play, takes the last hit with the guns off: the continue offer. */
    void toContinueOffer() throws Exception {
        press(48);
        set("health", 5);
        hold(-1, 1500);
        await(19);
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

    Object call(String name, int... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = int.class;
            values[i] = args[i];
        }
        Method m = game.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(game, values);
    }

    /** The "win" record as the game writes it: [0] hidden character unlocked, [1] highest level. */
    static void saveWin(int allCleared, int maxLevel) throws Exception {
        RecordStore rs = RecordStore.openRecordStore("win", true);
        byte[] data = {(byte) allCleared, (byte) maxLevel};
        if (rs.getNumRecords() == 0) {
            rs.addRecord(data, 0, 2);
        } else {
            rs.setRecord(1, data, 0, 2);
        }
        rs.closeRecordStore();
    }

    static byte[] record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return rs.getRecord(1);
        } finally {
            rs.closeRecordStore();
        }
    }

    private Field field(String name) throws Exception {
        Field f = game.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
