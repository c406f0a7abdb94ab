import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// Full-screen game canvas: holds the game state, the SMS purchase routines and the title and menu drawing.
public final class GameCanvas extends Canvas implements Runnable {

    /* === MIDlet 实例 === */
    Main midlet;
    Thread thread;

    private int frameDelay = 100;
    private boolean paused;
    private int elapsedTicks;
    private boolean loaded;

    private byte state; // 当前画面状态，2 为游戏进行中
    private byte level;
    private byte mode;
    private Random random = new Random();

    private byte direction;
    private int frame;
    private byte helpPage;
    private byte lives;
    private byte jumpPhase = 0;
    private byte level2;

    /**
     * Face 0, style 0, size 8: the system face, plain, small.
     */
    private static final Font font = Font.getFont(0, 0, 8);

    static {
        Font.getFont(64, 1, 16);
    }

    /**
     * Integer division over a 128-pixel line. With "我" 12 pixels wide, 128/12 is 10, minus 1 gives
     * 9. font must stay declared above this line so it is initialised first.
     */
    private static final int charsPerLine = 128 / font.stringWidth("我") - 1; // 每行可显示字数
    private static final int charWidth = font.stringWidth("我");

    private RecordStore recordStore;
    private byte[] flags2 = {1};
    private boolean musicOn;
    private Player music = null;

    private Image backgroundImage = null;
    private Image menuImage = null;
    private Image backgroundImage2 = null;

    private int selectedIndex;
    private String[] mainMenuLabels = new String[]{"开始游戏", "继续游戏", "游戏设置", "帮        助", "关        于", "退        出"};
    private String[] gameMenuLabels = new String[]{"继续游戏", "游戏设置", "帮        助", "关        于", "退        出"};

    private byte menuCursor;
    private boolean autoFire;
    private String[] messages;

    private Image[] faceImages = new Image[4];
    private Image iconImage = null;

    private byte countdown;
    private int countdownLimit;

    private boolean gameOver;
    private boolean bossDead;
    private boolean flashing;
    private int ammo;
    private byte effectType;
    private byte blinkPhase;
    private int health;
    private byte animFrameA;
    private byte animFrameB;
    private byte animFrameC;
    private int offsetX;

    private int killCount;
    private int cameraX;
    private int bonus;
    private byte[] dirX = new byte[2];
    private byte[] dirY = new byte[2];
    private int[] gunTimers = new int[3];
    private byte errorCode;

    private static String smsAddress;
    private static String smsPayload;
    private byte[] cellMap = new byte[9];
    private int bonus2;
    private String recordId = null;

    private String gameId = null;
    private byte flickerTick;
    private Image[] boyImages = new Image[2];
    private Image buttonImage = null;
    private Image gunImage = null;
    private byte frameIndex;
    private int playerX;
    private int playerY;
    private byte enemyKind;

    private Image[] enemyImages = new Image[2];
    private Image enemyImage = null;
    private Image[] bulletImages = new Image[2];
    private byte bulletType;
    private Image[] effectFrames = new Image[4];
    private int effectFrame;
    private Image bossImage = null;
    private Image girlSmallImage = null;
    private Image hudIcon2 = null;
    private Image coinImage = null;
    private Image healthIcon = null;
    private Image energyIcon = null;
    private Image[] fireLvIcons = new Image[3];
    private Image[] digitImages = new Image[10];
    private Image livesIcon = null;
    private byte ammo2;
    private Image[] boyFireImages = new Image[3];
    private int[][] bulletSlots = new int[15][7];
    private byte bulletIndex;
    private byte bulletCount;
    private Image[] girlFireImages = new Image[2];
    private int[][] bulletTable = new int[40][7];
    private byte blastIndex;
    private Image[] oldmanFireImages = new Image[2];
    private int[][] enemyBullets = new int[40][7];
    private byte itemIndex;
    private Image[] blastFrames = new Image[5];
    private int[][] blasts = new int[80][11];
    /* 每 10 度一个方向的 cos/sin 值（×1000），共 36 个方向 */
    private static final int[][] circleOffsets = new int[][]{{1000, 0}, {985, 174}, {940, 342}, {866, 500}, {766, 643}, {643, 766}, {500, 866}, {342, 940}, {174, 985}, {0, 1000}, {-174, 985}, {-342, 940}, {-500, 866}, {-643, 766}, {-766, 643}, {-866, 500}, {-940, 342}, {-985, 174}, {-1000, 0}, {-985, -173}, {-940, -342}, {-866, -500}, {-766, -643}, {-643, -766}, {-500, -866}, {-342, -940}, {-174, -985}, {0, -1000}, {174, -985}, {342, -940}, {500, -866}, {643, -766}, {766, -643}, {866, -500}, {940, -342}, {986, -173}};

    /**
     * Every value lies in 0..35, so each is a valid circleOffsets index. Here the steps are 3
     * (30°), and 18 is 180°.
     */
    private final byte[] pathShort = new byte[]{18, 21, 24, 27, 30, 33, 0, 3, 6, 9, 12, 15};
    /**
     * Steps of 2 (20°) through the same 0..35 index range.
     */
    private final byte[] pathLong = new byte[]{20, 22, 24, 26, 28, 30, 32, 34, 0, 2, 4, 6, 8, 10, 12, 14, 16, 18};
    private final byte[] laneOffsetsA = new byte[]{23, 29, 25, 27};
    private final byte[] laneOffsetsB = new byte[]{22, 25, 28, 31};
    private final byte[] laneOffsetsC = new byte[]{21, 24, 27, 30, 33};
    private final byte[] laneOffsetsD = new byte[]{23, 27, 31};
    private final byte[] laneOffsetsE = new byte[]{25, 27, 29};
    private final byte[] laneOffsetsF = new byte[]{35, 32, 29, 27};
    private final byte[] laneOffsetsG = new byte[]{29, 27, 25, 23};
    private final byte[] laneOffsetsH = new byte[]{25, 23, 21, 19};
    private final byte[] pathOne35 = new byte[]{35};
    private final byte[] pathOne33 = new byte[]{33};
    private final byte[] pathOne31 = new byte[]{31};
    private final byte[] pathOne29 = new byte[]{29};
    private final byte[] pathOne27 = new byte[]{27};
    private final byte[] pathOne25 = new byte[]{25};
    private final byte[] pathOne23 = new byte[]{23};
    private final byte[] pathOne21 = new byte[]{21};
    private final byte[] pathOne19 = new byte[]{19};
    private final byte[] pathRun35 = new byte[]{35, 34, 33, 32};
    private final byte[] pathRun33 = new byte[]{33, 32, 31, 30};
    private final byte[] pathRun31 = new byte[]{31, 30, 29, 28};
    private final byte[] pathRun29 = new byte[]{29, 28, 27, 26};
    private final byte[] pathRun27 = new byte[]{27, 26, 25, 24};
    private final byte[] pathRun25 = new byte[]{25, 24, 23, 22};
    private final byte[] bulletLevels = new byte[]{23, 22, 21, 20};
    private final byte[] pathRun21 = new byte[]{21, 20, 19, 18};
    private final byte[] pathRun19 = new byte[]{19, 18, 17, 16};
    private final byte[] pathRun17 = new byte[]{17, 16, 15, 14};

    private int attackMode = 0;
    private boolean bossSpawned;
    private boolean bossPhase;
    private Image[] enemyImages2 = new Image[27];

    private int[][] sprites = new int[20][16];
    private int cycleLength;
    private int cloudIndex;
    private byte cloudDir;
    private Image bossFlashImage = null;
    private byte[] flags = new byte[2];

    private int dropX;
    private int comboCount;
    private byte comboLevel;
    private Image[] blastImages = new Image[15];
    private int[][] blastSlots = new int[10][6];
    private Image[] boomImages = new Image[8];
    private int[][] cloudSlots = new int[7][9];
    private Image[] bannerImages = new Image[3];
    private int[][] fxSlots = new int[5][6];
    private boolean dataLoaded;
    private Image backLineImage = null;
    private Image[] backImages = null;
    private Image[] cloudImages = new Image[2];
    private int[] bestScores = new int[3];
    private int[] cloudOffsets = new int[2];
    private int[] lineOffsets = new int[14];

    /* === 存档（RecordStore） === */
    private RecordStore winStore;
    private byte allCleared;
    private byte difficulty = 1;
    private RecordStore settingsStore;

    /* 发送 SMS 后恢复游戏，并清空所有对象池 */
    private void sendSmsAndNewGame() {
        try {
            MessageConnection msgConn = null;
            msgConn = (MessageConnection) Connector.open(smsAddress);
            TextMessage localTextMessage = (TextMessage) msgConn.newMessage("text");
            localTextMessage.setAddress(smsAddress);
            localTextMessage.setPayloadText(smsPayload);
            // Rewards and the state change come after send() returns. Any exception from open,
            // newMessage or send skips them all and only sets errorCode to 2.
            msgConn.send(localTextMessage);
            effectType = 2;
            flashing = true;
            dataLoaded = true;
            this.state = 2;
            // Each pool is cleared by writing -1 to column 2 of every row. The bounds 15, 40, 40,
            // 10, 80, 5, 7 repeat the declared array sizes and must change with them.
            for (int i = 0; i < 15; i++) bulletSlots[i][2] = -1;
            for (int i = 0; i < 40; i++) bulletTable[i][2] = -1;
            for (int i = 0; i < 40; i++) enemyBullets[i][2] = -1;
            for (int i = 0; i < 10; i++) blastSlots[i][2] = -1;
            for (int i = 0; i < 80; i++) blasts[i][2] = -1;
            for (int i = 0; i < 5; i++) fxSlots[i][2] = -1;
            for (int i = 0; i < 7; i++) cloudSlots[i][2] = -1;
            // Music is stopped and then started on track 1, so play resumes from the start of the
            // tune rather than where hideNotify cut it off.
            if (musicOn) {
                stopMusic();
                playMusic(1);
            }
            if (msgConn != null) {
                try {
                    msgConn.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception localException) {
            errorCode = 2;
        }
    }

    /* 发送 SMS 后补充 ammo2 并恢复游戏 */
    private void sendSmsAndResume() {
        try {
            MessageConnection msgConn = null;
            msgConn = (MessageConnection) Connector.open(smsAddress);
            TextMessage localTextMessage = (TextMessage) msgConn.newMessage("text");
            localTextMessage.setAddress(smsAddress);
            localTextMessage.setPayloadText(smsPayload);
            msgConn.send(localTextMessage);
            ammo2 = 9;
            this.state = 2;
            for (int i = 0; i < 15; i++) bulletSlots[i][2] = -1;
            for (int i = 0; i < 40; i++) bulletTable[i][2] = -1;
            for (int i = 0; i < 40; i++) enemyBullets[i][2] = -1;
            for (int i = 0; i < 10; i++) blastSlots[i][2] = -1;
            for (int i = 0; i < 80; i++) blasts[i][2] = -1;
            for (int i = 0; i < 5; i++) fxSlots[i][2] = -1;
            for (int i = 0; i < 7; i++) cloudSlots[i][2] = -1;
            if (musicOn) {
                stopMusic();
                playMusic(1);
            }
            if (msgConn != null) {
                try {
                    msgConn.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception localException) {
            errorCode = 2;
        }
    }

    /* 发送 SMS 后回满生命并恢复游戏 */
    private void sendSmsAndReset() {
        try {
            MessageConnection msgConn = null;
            msgConn = (MessageConnection) Connector.open(smsAddress);
            TextMessage localTextMessage = (TextMessage) msgConn.newMessage("text");
            localTextMessage.setAddress(smsAddress);
            localTextMessage.setPayloadText(smsPayload);
            msgConn.send(localTextMessage);
            health = 100;
            this.state = 2;
            for (int i = 0; i < 15; i++) bulletSlots[i][2] = -1;
            for (int i = 0; i < 40; i++) bulletTable[i][2] = -1;
            for (int i = 0; i < 40; i++) enemyBullets[i][2] = -1;
            for (int i = 0; i < 10; i++) blastSlots[i][2] = -1;
            for (int i = 0; i < 80; i++) blasts[i][2] = -1;
            for (int i = 0; i < 5; i++) fxSlots[i][2] = -1;
            for (int i = 0; i < 7; i++) cloudSlots[i][2] = -1;
            if (musicOn) {
                stopMusic();
                playMusic(1);
            }
            if (msgConn != null) {
                try {
                    msgConn.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception localException) {
            errorCode = 2;
        }
    }

    /* 发送 SMS 后回满生命、重置玩家位置并恢复游戏 */
    private void sendSmsAndLoad() {
        try {
            MessageConnection msgConn = null;
            msgConn = (MessageConnection) Connector.open(smsAddress);
            TextMessage localTextMessage = (TextMessage) msgConn.newMessage("text");
            localTextMessage.setAddress(smsAddress);
            localTextMessage.setPayloadText(smsPayload);
            msgConn.send(localTextMessage);
            health = 100;
            this.state = 2;
            for (int i = 0; i < 15; i++) bulletSlots[i][2] = -1;
            for (int i = 0; i < 40; i++) bulletTable[i][2] = -1;
            for (int i = 0; i < 40; i++) enemyBullets[i][2] = -1;
            for (int i = 0; i < 10; i++) blastSlots[i][2] = -1;
            for (int i = 0; i < 80; i++) blasts[i][2] = -1;
            for (int i = 0; i < 5; i++) fxSlots[i][2] = -1;
            for (int i = 0; i < 7; i++) cloudSlots[i][2] = -1;
            playerX = 5;
            playerY = 80;
            if (musicOn) {
                stopMusic();
                playMusic(1);
            }
            if (msgConn != null) {
                try {
                    msgConn.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception localException) {
            errorCode = 2;
        }
    }

    /* 发送 SMS 后解锁、存档并进入状态 15 */
    private void sendSmsAndInit() {
        try {
            MessageConnection msgConn = null;
            msgConn = (MessageConnection) Connector.open(smsAddress);
            TextMessage localTextMessage = (TextMessage) msgConn.newMessage("text");
            localTextMessage.setAddress(smsAddress);
            localTextMessage.setPayloadText(smsPayload);
            msgConn.send(localTextMessage);
            // Both flags are set before the two saves, so the stored data already holds them.
            allCleared = 1;
            cellMap[8] = 1;
            saveSms2();
            saveWin2();
            // Unlike the other purchase paths, this one goes to state 15 and leaves the object
            // pools and music untouched.
            this.state = 15;
            dirX[0] = -1;
            dirX[1] = -1;
            dirY[0] = -1;
            dirY[1] = -1;
            gunTimers[0] = 0;
            gunTimers[1] = 0;
            gunTimers[2] = 0;
            if (msgConn != null) {
                try {
                    msgConn.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception localException) {
            errorCode = 2;
        }
    }

    /**
     * MIDP calls this when the canvas leaves the screen, for example on an incoming call. Only an
     * active game (state 2) is moved to state 9; every other state is left as it was.
     */
    protected final void hideNotify() {
        if (this.state == 2) {
            this.state = 9;
            if (musicOn)
                stopMusic();
        }
    }

    private void drawTitle(Graphics graphics) {
        // Anchor 20 is TOP | LEFT.
        graphics.drawImage(menuImage, 3, 120, 20);
        // Centred on a 128-pixel-wide screen. menuCursor must be below 6, the length of
        // mainMenuLabels.
        drawOutlinedText(graphics, mainMenuLabels[menuCursor], (128 - font.stringWidth(mainMenuLabels[menuCursor])) / 2, 132, 197, 113, 2, 255, 255, 255);
    }

    private void drawMenu(Graphics graphics) {
        graphics.setColor(0, 0, 255);
        // The outer blue rectangle leaves a 2-pixel border on the top and left of the inner one,
        // and 3 pixels on the right and bottom.
        graphics.fillRect(29, 10, 70, 140);
        graphics.setColor(39, 167, 122);
        graphics.fillRect(29 + 2, 10 + 2, 70 - 5, 140 - 5);
        graphics.setColor(0, 0, 0);
        for (int i = 0; i < gameMenuLabels.length; i++)
            graphics.drawString(gameMenuLabels[i], (128 - font.stringWidth(gameMenuLabels[i])) / 2, 30 + i * 20, 20);

        // The highlight is drawn after the plain row, so it covers it. Here menuCursor must be
        // below 5, the length of gameMenuLabels, which is smaller than the main menu's limit.
        drawOutlinedText(graphics, gameMenuLabels[menuCursor], (128 - font.stringWidth(gameMenuLabels[menuCursor])) / 2, 30 + menuCursor * 20, 197, 113, 2, 255, 255, 255);
    }

    /* 从资源 /w.w 中读取游戏 ID，失败时用 NOFILE */
    private void loadGameId() {
        String str;
        String str2;
        if ((str2 = readResourceId()) != null) {
            str = str2;
        } else {
            // A missing or unreadable /w.w leaves gameId and recordId both as "NOFILE".
            recordId = "NOFILE";
            str = "NOFILE";
        }
        gameId = str;
    }

    /* 从 /w.w 读取三个整数，返回 "G<id>W<n>PS<n>" 形式的字符串 */
    private String readResourceId() {
        String str2 = null;
        InputStream inputStream = getClass().getResourceAsStream("/w.w");
        DataInputStream localDataInputStream = new DataInputStream(inputStream);
        // The wrapper is built even when the resource is missing, but it is only read and closed
        // when the stream is non-null.
        if (inputStream != null)
            try {
                // recordId is set as soon as the first int is read. If a later read fails, the
                // method returns null and loadGameId overwrites recordId with "NOFILE", so on any
                // failure both IDs end up "NOFILE".
                recordId = String.valueOf(localDataInputStream.readInt());
                // DataInputStream reads each value as a 4-byte big-endian int. With 7, 3, 2 in the
                // resource this gives "G7W3PS2".
                str2 = "G" + recordId + "W" + localDataInputStream.readInt() + "PS" + localDataInputStream.readInt();
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
            } finally {
                try {
                    localDataInputStream.close();
                } catch (IOException localIOException) {
                    localIOException.printStackTrace();
                }
            }
        return str2;
    }

    /* 构造：全屏、加载声音、读档，初始化 smsAddress/smsPayload */
    public GameCanvas(Main main) {
        this.midlet = main;
        setFullScreenMode(true);
        loadSound();
        readSms2();
        // The canvas starts in state -2, before any menu is shown.
        this.state = -2;
        loadGameId();
        // The same string is both the connection URL and the message's destination address in
        // every sendSms* method.
        smsAddress = "sms://12345";
        // smsPayload embeds gameId, so loadGameId must run before this line. With /w.w holding 7,
        // 3, 2 the payload is "YXG7W3PS2PM01"; with no resource it is "YXNOFILEPM01".
        smsPayload = "YX" + this.gameId + "PM" + "01";
    }

}
