import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas
implements Runnable {

    Main midlet;
   
    private int refCount;
    
    private Image backgroundImage = null;
    private Image menuImage = null;
    private Image backgroundImage2 = null;
    
    private int selectedIndex = 0;    
    
    private String[] mainMenuLabels = new String[] {
            "开始游戏",
            "继续游戏",
            "游戏设置",
            "帮        助",
            "关        于",
            "退        出"
    };
    
    /** Mirrors the 9-byte record kept in the "sms" store. */
    private byte[] cellMap = new byte[ 9 ];
    private final byte[] descendingCodes = new byte[] {
        (byte) 23, (byte) 22, (byte) 21, (byte) 20};
    
    private RecordStore recordStoreWin;
    private byte hr;
    private byte secs = 1;
    private RecordStore recordStoreSms;
    
    /**
     * Writes the default "win" record {0, 1}. As the first record added to an empty store it gets
     * ID 1, which readWin2 then reads back. The field default secs = 1 matches the second byte.
     */
    private void initWin() {
        byte[] bystr = new byte[2];
        bystr[0] = 0;
        bystr[1] = 1;
        try {
            recordStoreWin = RecordStore.openRecordStore("win", true);
            recordStoreWin.addRecord(bystr, 0, bystr.length);
        } catch(Exception ex) {
            System.out.println("initWin:" + ex.getMessage());
        }
    }
    
    /**
     * Loads hr and secs from record 1 of "win", creating that record first if the store is empty.
     * On any exception both fields keep their current values.
     */
    private void readWin2 () {
        byte[] bystr = null;
        try {
        	recordStoreWin = RecordStore.openRecordStore("win", true);
            if (recordStoreWin.getNumRecords() == 0) {
                initWin();
            }
            bystr = recordStoreWin.getRecord(1);
            hr = bystr[0];
            secs = bystr[1];
            recordStoreWin.closeRecordStore();
        } catch(Exception ex) {
            System.out.println("readWin():" + ex.getMessage() );
        }
    }
    
    /**
     * Copies all nine cellMap bytes into record 1 of "sms". setRecord needs that record to exist
     * already, so initSms runs first when the store is empty.
     */
    private void saveSms2 () {
        byte[] bystr = null;
        try {
            recordStoreSms = RecordStore.openRecordStore("sms", true);
            if (recordStoreSms.getNumRecords() == 0) {
                initSms();
            }
            bystr = new byte[9];
            bystr[0] = cellMap[0];
            bystr[1] = cellMap[1];
            bystr[2] = cellMap[2];
            bystr[3] = cellMap[3];
            bystr[4] = cellMap[4];
            bystr[5] = cellMap[5];
            bystr[6] = cellMap[6];
            bystr[7] = cellMap[7];
            bystr[8] = cellMap[8];
            recordStoreSms.setRecord(1, bystr, 0, bystr.length);
            recordStoreSms.closeRecordStore();
        } catch(Exception ex) {
            System.out.println("saveSms():" + ex.getMessage() );
        }
    }
    
    /**
     * Nine zero bytes, the length that readSms2 and saveSms2 index up to.
     */
    private void initSms() {
        byte[] bystr = new byte[9];
        bystr[0] = 0;
        bystr[1] = 0;
        bystr[2] = 0;
        bystr[3] = 0;
        bystr[4] = 0;
        bystr[5] = 0;
        bystr[6] = 0;
        bystr[7] = 0;
        bystr[8] = 0;
        try {
            recordStoreSms = RecordStore.openRecordStore("sms", true);
            recordStoreSms.addRecord(bystr, 0, bystr.length);
        } catch(Exception ex) {
            System.out.println("initSms:" + ex.getMessage());
        }
    }
    
    /**
     * An exception can leave cellMap partly updated. For example, a record shorter than nine bytes
     * fails at its first missing index.
     */
    private void readSms2 () {
        byte[] bystr = null;
        try {
            recordStoreSms = RecordStore.openRecordStore("sms", true);
            if (recordStoreSms.getNumRecords() == 0) {
                initSms();
            }
            bystr = recordStoreSms.getRecord(1);
            cellMap[0] = bystr[0];
            cellMap[1] = bystr[1];
            cellMap[2] = bystr[2];
            cellMap[3] = bystr[3];
            cellMap[4] = bystr[4];
            cellMap[5] = bystr[5];
            cellMap[6] = bystr[6];
            cellMap[7] = bystr[7];
            cellMap[8] = bystr[8];
            recordStoreSms.closeRecordStore();
        } catch(Exception ex) {
            System.out.println("readSms():" + ex.getMessage() );
        }
    }

}
