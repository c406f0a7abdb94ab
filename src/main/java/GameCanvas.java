import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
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
    private byte loadStep;
    private byte mode;
    private Random random = new Random();

    private int tickerX;
    private byte revealStep;
    private byte splashTicks = 0;
    //当前场景编号，决定背景的绘制方式
    private byte level;

    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    static {
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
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
    private Image okImage = null;

    private int spinnerOffset;
    private String[] mainMenuLabels = new String[]{"开始游戏", "继续游戏", "游戏设置", "帮        助", "关        于", "退        出"};
    private String[] gameMenuLabels = new String[]{"继续游戏", "游戏设置", "帮        助", "关        于", "退        出"};

    private byte menuCursor;
    private boolean autoFire;
    private String[] messages;

    private Image[] faceImages = new Image[4];
    private Image gameOverImage = null;

    private byte talkIndex;
    private int talkCount;

    private boolean flashing;
    /**
     * Used as the invulnerability timer in checkCollisions and reset to 0 when flashing ends.
     */
    private int invulnTimer;
    private byte effectType;
    private byte blinkPhase;
    private int health;

    private int killCount;
    private int[] gunTimers = new int[3];
    private byte errorCode;

    private static String smsAddress;
    private static String smsPayload;
    /** Mirrors the 9-byte record kept in the "sms" store. */
    private byte[] cellMap = new byte[9];
    private int prologueY;
    private String recordId = null;

    private String gameId = null;
    /**
     * Only its parity is read here: the type-26 boss flash is drawn when it is even.
     */
    private byte flickerTick;
    private Image[] boyImages = new Image[2];
    private Image boyFlameImage = null;
    private Image gunImage = null;
    private byte frameIndex;
    private int playerX;
    /**
     * Bosses aim at this height. Types 22 and 24 steer toward it, and type 23 dashes when level
     * with it and picks its shot direction from it.
     */
    private int playerY;

    private Image[] girlImages = new Image[2];
    private Image girlFlameImage = null;
    private Image[] oldmanImages = new Image[2];
    private byte heroType;
    private Image[] effectFrames = new Image[4];
    private int effectFrame;
    private Image boySmallImage = null;
    private Image girlSmallImage = null;
    private Image oldmanSmallImage = null;
    private Image hudTopImage = null;
    private Image healthIcon = null;
    private Image energyIcon = null;
    private Image[] fireLvIcons = new Image[3];
    private Image[] digitImages = new Image[10];
    private Image timesIcon = null;
    private byte bombs;
    private Image[] boyFireImages = new Image[3];
    /**
     * The shot pools below (bulletSlots, bulletTable, enemyBullets, blasts) are fixed arrays of int
     * rows in which column 2 equal to -1 marks a free slot.
     * New int arrays start at 0, so rows count as in use until they are set to -1.
     * Each row is one slot, and resetLevel marks every row free before a level starts.
     * Columns here and in the other bullet pools: 0 x, 1 y, 2 free flag, 3 image index, 4 x step,
     * 5 y step.
     */
    // rows: [0] x, [1] y, [2] active (-1 = free), [3] type, [6] damage
    private int[][] bulletSlots = new int[15][7];
    private byte bulletIndex;
    private Image[] girlFireImages = new Image[2];
    private int[][] bulletTable = new int[40][7];
    private byte blastIndex;
    private Image[] oldmanFireImages = new Image[2];
    private int[][] enemyBullets = new int[40][7];
    private byte itemIndex;
    private Image[] blastFrames = new Image[5];
    /**
     * Each row is one blast. [2] is its state, and -1 marks a free slot. [0] and [1] hold the
     * position scaled by the factor in [10]. [4] and [5] hold per-axis speeds in the same scaled
     * units. [3], [7] and [9] keep the caller's shot kind, parameter and subtype.
     * Blast rows add 6 current frame, 7 frame count, 9 the delay from launchBlasts, and 10 a
     * divisor applied to x and y when drawing.
     */
    // rows: [0] x, [1] y, [2] active, [3] frame, [8] damage, [10] position scale
    private int[][] blasts = new int[80][11];
    /* 每 10 度一个方向的 cos/sin 值（×1000），共 36 个方向 */
    private static final int[][] circleOffsets = new int[][]{{1000, 0}, {985, 174}, {940, 342}, {866, 500}, {766, 643}, {643, 766}, {500, 866}, {342, 940}, {174, 985}, {0, 1000}, {-174, 985}, {-342, 940}, {-500, 866}, {-643, 766}, {-766, 643}, {-866, 500}, {-940, 342}, {-985, 174}, {-1000, 0}, {-985, -173}, {-940, -342}, {-866, -500}, {-766, -643}, {-643, -766}, {-500, -866}, {-342, -940}, {-174, -985}, {0, -1000}, {174, -985}, {342, -940}, {500, -866}, {643, -766}, {766, -643}, {866, -500}, {940, -342}, {986, -173}};

    /**
     * Every value lies in 0..35, so each is a valid circleOffsets index. Here the steps are 3
     * (30°), and 18 is 180°.
     * Each value in these tables is a row index into circleOffsets. launchBlasts claims one blast
     * row per entry, so an 18-entry table needs 18 free rows. pathShort steps through 0..35 by
     * three and pathLong by two.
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
    /**
     * pathRun23 is final and is never changed after this point.
     */
    private final byte[] pathRun23 = new byte[]{23, 22, 21, 20};
    private final byte[] pathRun21 = new byte[]{21, 20, 19, 18};
    private final byte[] pathRun19 = new byte[]{19, 18, 17, 16};
    private final byte[] pathRun17 = new byte[]{17, 16, 15, 14};
    /**
     * One value for the whole canvas. Every boss case reads it to choose its shot pattern and
     * rerolls it at the end of its attack phase, so bosses on screen together change each other's
     * pattern.
     */
    private int attackMode = 0;
    private boolean bossSpawned;
    /**
     * Indexed by a sprite's image base [9] plus its animation frame [10], so base + frame count
     * [11] - 1 must stay at or below 26.
     */
    private Image[] enemyImages2 = new Image[27];
    /**
     * Column [8] selects the shooter kind, which picks a branch in spawnShot. Column [15] is added
     * to a per-kind base to give the aimed shot's speed.
     * There are 20 sprite slots of 16 ints each. Slot 3 == -1 marks a free slot. The other indices
     * written by addSprite are: 0/1 position, 4/5 image width/height, 6/7 per-step velocity, 9
     * type, 11 state and 13 pos.
     * Enemy table of 20 rows. Columns read here: 0 x, 1 y, 3 slot marker (-1 is free), 4 width, 5
     * height, 6 x step, 7 y step, 8 kind (1, 2 or 3), 9 image base, 10 animation frame, 11 frame
     * count, 12 attack timer, 13 path pattern, 14 entry marker (-1 until the sprite has come in
     * from the right).
     */
    // rows: [0] x, [1] y, [2] hit points, [3] active, [4] width, [5] height, [8] kind, [9] sprite
    private int[][] sprites = new int[20][16];
    /**
     * Sets every attack phase length below, in ticks. For example 120 gives kind-1 shots every 30
     * ticks and boss phases starting at 30 or 40. Values below 4 make cycleLength / 4 zero, so
     * kind-1 enemies then fire every tick.
     */
    private int cycleLength;
    private int waveIndex;
    private byte spawnTimer;
    /**
     * Drawn over the type-26 boss on even flickerTick values during its attack phase.
     */
    private Image bossFlashImage = null;
    /**
     * Dash state of the type-23 boss. [0] is 1 while a dash runs, and [1] is 1 once the dash
     * reached the left edge and is returning. Both belong to the canvas, not to one sprite.
     */
    private byte[] dashFlags = new byte[2];

    private int dropX;
    private int comboCount;
    private byte comboLevel;
    private Image[] blastImages = new Image[15];
    private Image[] boomImages = new Image[8];
    private Image[] bannerImages = new Image[3];
    private int[][] fxSlots = new int[5][6];
    private boolean effectShowing;
    //背景顶部平铺图块
    private Image backLineImage = null;
    private Image[] backImages = null;
    private Image[] cloudImages = new Image[2];
    //各层背景图的横向偏移量
    private int[] bestScores = new int[3];
    //每组云朵的横向偏移量
    private int[] cloudOffsets = new int[2];
    //场景9中各个亮点的横向偏移量
    private int[] lineOffsets = new int[14];

    /* === 存档（RecordStore） === */
    private byte allCleared;
    private RecordStore settingsStore;
	private boolean bossExploding;
	private int bossX;
	private int bossY;
	// rows: [0] x, [1] y, [2] active, [3] first frame, [4] current frame, [5] frame count
	private int[][] effects = new int[10][6];
    /**
     * Seven slots of nine ints each. Index 2 of a slot is -1 when the slot is empty.
     */
	private int[][] cloudTable = new int[7][9];
	
	private byte bulletTime;
    private  byte resultPhase;         //结果阶段
    private  byte fadeWidth;           //结算画面中小方块的宽
    private  byte fadeHeight;          //结算画面中小方块的高
    private  int spawnTotal;           //出场的总数
    private  int killsShown;           //准备显示的击杀个数
    private  int spawnedShown;         //准备显示的出场敌人
    private boolean quit;
    private int heldKey;
    private boolean keyHeld;
    private byte levelCursor;
    private byte pageIndex;
    private byte stepCounter;
    private RecordStore soundStore;
    /**
     * Holds the default sound setting until the store has been read, so music starts out on.
     */
    private byte[] soundData = {1};
    private boolean switching;
    private boolean switchingOut;
    private byte[] pickedA = new byte[2];
    private byte[] pickedB = new byte[2];
    private byte playerSpeed;
    private byte fireTick;
    private byte bossExplodeTick;
    /**
     * Highest level unlocked for level select, from 1 up to 9 there.
     */
    private byte maxLevel = 1;
   
    private int refCount;
    private final byte[] descendingCodes = new byte[] {
        23, 22, 21, 20};
    
    private RecordStore recordStoreWin;
    private RecordStore recordStoreSms;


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
            effectShowing = true;
            this.state = 2;
            // Each pool is cleared by writing -1 to column 2 of every row. The bounds 15, 40, 40,
            // 10, 80, 5, 7 repeat the declared array sizes and must change with them.
            for (int i = 0; i < 15; i++) bulletSlots[i][2] = -1;
            for (int i = 0; i < 40; i++) bulletTable[i][2] = -1;
            for (int i = 0; i < 40; i++) enemyBullets[i][2] = -1;
            for (int i = 0; i < 10; i++) effects[i][2] = -1;
            for (int i = 0; i < 80; i++) blasts[i][2] = -1;
            for (int i = 0; i < 5; i++) fxSlots[i][2] = -1;
            for (int i = 0; i < 7; i++) cloudTable[i][2] = -1;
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

    /* 发送 SMS 后补充 bombs 并恢复游戏 */
    private void sendSmsAndResume() {
        try {
            MessageConnection msgConn = null;
            msgConn = (MessageConnection) Connector.open(smsAddress);
            TextMessage localTextMessage = (TextMessage) msgConn.newMessage("text");
            localTextMessage.setAddress(smsAddress);
            localTextMessage.setPayloadText(smsPayload);
            msgConn.send(localTextMessage);
            bombs = 9;
            this.state = 2;
            for (int i = 0; i < 15; i++) bulletSlots[i][2] = -1;
            for (int i = 0; i < 40; i++) bulletTable[i][2] = -1;
            for (int i = 0; i < 40; i++) enemyBullets[i][2] = -1;
            for (int i = 0; i < 10; i++) effects[i][2] = -1;
            for (int i = 0; i < 80; i++) blasts[i][2] = -1;
            for (int i = 0; i < 5; i++) fxSlots[i][2] = -1;
            for (int i = 0; i < 7; i++) cloudTable[i][2] = -1;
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
            for (int i = 0; i < 10; i++) effects[i][2] = -1;
            for (int i = 0; i < 80; i++) blasts[i][2] = -1;
            for (int i = 0; i < 5; i++) fxSlots[i][2] = -1;
            for (int i = 0; i < 7; i++) cloudTable[i][2] = -1;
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
            for (int i = 0; i < 10; i++) effects[i][2] = -1;
            for (int i = 0; i < 80; i++) blasts[i][2] = -1;
            for (int i = 0; i < 5; i++) fxSlots[i][2] = -1;
            for (int i = 0; i < 7; i++) cloudTable[i][2] = -1;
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
            saveWin();
            // Unlike the other purchase paths, this one goes to state 15 and leaves the object
            // pools and music untouched.
            this.state = 15;
            pickedA[0] = -1;
            pickedA[1] = -1;
            pickedB[0] = -1;
            pickedB[1] = -1;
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

  // Loads or frees resources one step per call; loadStep holds the current step.
  private void loadAssets()
  {
    int i = 0;
    int i2 = 0;
    // Each call runs one step and advances loadStep, so loading is spread over several calls and
    // drawLoadingScreen can show loadStep as progress. A mode of 0 builds the menu set and any other value
    // builds the in-game set. Step 6 finishes the load and puts loadStep back to 0, ready for the
    // next load.
    switch (this.loadStep)
    {
    case 0:
      // Entering the menu drops every game image before anything is loaded. Entering the game
      // drops the menu images and the dialogue text. The two sets are therefore never held at the
      // same time.
      if (this.mode == 0) {
        if (this.okImage == null)
        {
          this.okImage = loadImage("/main/ok.png");
        }
        i = 0;
        while (i < this.boyImages.length)
        {
          this.boyImages[i] = null;

          // The counter is cast to byte, so any array walked this way must stay below 128 entries.
          // Otherwise the counter wraps negative and the loop never ends.
          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.boyFireImages.length)
        {
          this.boyFireImages[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.girlFireImages.length)
        {
          this.girlFireImages[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.enemyImages2.length)
        {
          this.enemyImages2[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.blastImages.length)
        {
          this.blastImages[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.blastFrames.length)
        {
          this.blastFrames[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.cloudImages.length)
        {
          this.cloudImages[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.girlImages.length)
        {
          this.girlImages[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.effectFrames.length)
        {
          this.effectFrames[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.fireLvIcons.length)
        {
          this.fireLvIcons[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.oldmanImages.length)
        {
          this.oldmanImages[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.oldmanFireImages.length)
        {
          this.oldmanFireImages[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.boomImages.length)
        {
          this.boomImages[i] = null;

          i = (byte)(i + 1);
        }
        i = 0;
        while (i < this.digitImages.length)
        {
          this.digitImages[i] = null;

          i = (byte)(i + 1);
        }
        this.timesIcon = null;
        this.backImages = null;
        this.girlFlameImage = null;
        this.backLineImage = null;
        this.boyFlameImage = null;
        this.gunImage = null;
        this.oldmanSmallImage = null;
        this.girlSmallImage = null;
        this.boySmallImage = null;
        this.energyIcon = null;
        this.healthIcon = null;
        this.hudTopImage = null;
        this.gameOverImage = null;
        this.bossFlashImage = null;
      } else {
        this.messages = null;

        this.menuImage = null;
        this.backgroundImage = null;

        i = 0;
        while (i < this.faceImages.length)
        {
          this.faceImages[i] = null;

          i = (byte)(i + 1);
        }

        i = 0;
        while (i < this.boyImages.length)
        {
          if (this.boyImages[i] == null)
          {
            this.boyImages[i] = loadImage("/player/boy" + i + ".png");
          }

          i = (byte)(i + 1);
        }
        if (this.boyFlameImage == null)
        {
          this.boyFlameImage = loadImage("/player/fire.png");
        }

        if (this.gunImage == null)
        {
          this.gunImage = loadImage("/player/gun.png");
        }
      }
      this.loadStep = 1;
      break;
    case 1:
      if (this.mode != 0) {
        i = 0;
        while (i < this.boyFireImages.length)
        {
          if (this.boyFireImages[i] == null)
          {
            this.boyFireImages[i] = loadImage("/bullet/boy_fire" + i + ".png");
          }

          i = (byte)(i + 1);
        }

        i = 0;
        while (i < this.girlFireImages.length)
        {
          if (this.girlFireImages[i] == null)
          {
            this.girlFireImages[i] = loadImage("/bullet/girl_fire" + i + ".png");
          }

          i = (byte)(i + 1);
        }

        i = 0;
        while (i < this.blastFrames.length)
        {
          if (this.blastFrames[i] == null)
          {
            this.blastFrames[i] = loadImage("/bullet/e" + i + ".png");
          }

          i = (byte)(i + 1);
        }
      } else {
        this.messages = split(readTextResource("/txt/talk.txt"), "\n");

        // The dialogue length comes from the number of lines in talk.txt, so adding or removing
        // lines changes talkCount with no code change.
        this.talkCount = this.messages.length;
      }
      this.loadStep = 2;
      break;
    case 2:
      if (this.mode == 0)
      {
        i = 0;
        while (i < this.faceImages.length)
        {
          if (this.faceImages[i] == null)
          {
            this.faceImages[i] = loadImage("/main/face" + i + ".png");
          }

          i = (byte)(i + 1);
        }
      } else {
        i = 0;
        while (i < 22) {
          if (this.enemyImages2[i] == null)
          {
            this.enemyImages2[i] = loadImage("/enemy/" + i + ".png");
          }

          i = (byte)(i + 1);
        }

        i = 22;
        while (i < this.enemyImages2.length)
        {
          this.enemyImages2[i] = null;

          i = (byte)(i + 1);
        }

        // Slots 0 to 21 are shared by every level. Slots 22 to 26 are cleared above, and only the
        // one for this level is loaded: levels 1 and 5 use 22, levels 2 and 6 use 23, and so on.
        // Level 9 also needs bossFlash.
        switch (this.level)
        {
        case 1:
        case 5:
          if (this.enemyImages2[22] == null)
          {
            this.enemyImages2[22] = loadImage("/enemy/22.png");
          }
          break;
        case 2:
        case 6:
          if (this.enemyImages2[23] == null)
          {
            this.enemyImages2[23] = loadImage("/enemy/23.png");
          }
          break;
        case 3:
        case 7:
          if (this.enemyImages2[24] == null)
          {
            this.enemyImages2[24] = loadImage("/enemy/24.png");
          }
          break;
        case 4:
        case 8:
          if (this.enemyImages2[25] == null)
          {
            this.enemyImages2[25] = loadImage("/enemy/25.png");
          }
          break;
        case 9:
          if (this.enemyImages2[26] == null)
          {
            this.enemyImages2[26] = loadImage("/enemy/26.png");
          }
          if (this.bossFlashImage == null)
          {
            this.bossFlashImage = loadImage("/enemy/bossFlash.png");
          }
          break;
        }

        i = 0;
        while (i < this.blastImages.length)
        {
          if (this.blastImages[i] == null)
          {
            this.blastImages[i] = loadImage("/blast/b" + i + ".png");
          }

          i = (byte)(i + 1);
        }

        i = 0;
        while (i < this.cloudImages.length)
        {
          if (this.cloudImages[i] == null)
          {
            this.cloudImages[i] = loadImage("/back/cloud" + i + ".png");
          }

          i = (byte)(i + 1);
        }
        // This is cleared on purpose, so the null check below always loads the strip for the
        // current level and never keeps the one from the previous level.
        this.backLineImage = null;

        i2 = 0;
        // This maps level onto scenery set 1 to 5, pairing level n with level n+4. For example,
        // level 6 gives i2 2 and loads "/back/backLine2.png".
        switch (this.level)
        {
        case 1:
        case 5:
          i2 = 1;
          break;
        case 2:
        case 6:
          i2 = 2;
          break;
        case 3:
        case 7:
          i2 = 3;
          break;
        case 4:
        case 8:
          i2 = 4;
          break;
        case 9:
          i2 = 5;
          break;
        }

        if (this.backLineImage == null)
        {
          this.backLineImage = loadImage("/back/backLine" + i2 + ".png");
        }

      }

      this.loadStep = 3;
      break;
    case 3:
      if (this.mode != 0) {
        i = 0;
        while (i < this.girlImages.length)
        {
          // Unlike the other images, these have no null check, so they are loaded again on every
          // game load.
          this.girlImages[i] = loadImage("/player/girl" + i + ".png");

          i = (byte)(i + 1);
        }

        i = 0;
        while (i < this.effectFrames.length)
        {
          if (this.effectFrames[i] == null)
          {
            this.effectFrames[i] = loadImage("/effect/up" + i + ".png");
          }

          i = (byte)(i + 1);
        }

        if (this.girlFlameImage == null)
        {
          this.girlFlameImage = loadImage("/player/girlFire.png");
        }

        if (this.boySmallImage == null)
        {
          this.boySmallImage = loadImage("/back/boy_s.png");
        }

        if (this.girlSmallImage == null)
        {
          this.girlSmallImage = loadImage("/back/girl_s.png");
        }

        if (this.oldmanSmallImage == null)
        {
          this.oldmanSmallImage = loadImage("/back/oldman_s.png");
        }
      } else {
        if (this.backgroundImage == null)
        {
          this.backgroundImage = loadImage("/main/main.png");
        }

        if (this.menuImage == null)
        {
          this.menuImage = loadImage("/main/menu.png");
        }
      }
      this.loadStep = 4;
      break;
    case 4:
      if (this.mode == 0)
      {
        i = 0;
        while (i < this.bannerImages.length)
        {
          if (this.bannerImages[i] == null)
          {
            this.bannerImages[i] = loadImage("/effect/fun" + i + ".png");
          }

          i = (byte)(i + 1);
        }
      }
      else {
        this.backImages = null;

        i2 = 0;
        switch (this.level)
        {
        case 1:
        case 5:
          i2 = 1;
          this.backImages = new Image[3];
          break;
        case 2:
        case 6:
          i2 = 2;
          this.backImages = new Image[2];
          break;
        case 3:
        case 7:
          i2 = 3;
          this.backImages = new Image[4];
          break;
        case 4:
        case 8:
          i2 = 4;
          this.backImages = new Image[4];
          break;
        case 9:
          i2 = 5;
          this.backImages = new Image[2];
          break;
        }

        i = 0;
        // backImages is only allocated when level is 1 to 9, so this step needs level in that
        // range. The array length for each level (3, 2, 4, 4, 2) must match the number of back
        // files that exist.
        while (i < this.backImages.length)
        {
          if (this.backImages[i] == null)
          {
            this.backImages[i] = loadImage("/back/back" + i2 + "_" + i + ".png");
          }

          i = (byte)(i + 1);
        }

        i = 0;
        while (i < this.fireLvIcons.length)
        {
          if (this.fireLvIcons[i] == null)
          {
            this.fireLvIcons[i] = loadImage("/back/fireLvIcon" + i + ".png");
          }

          i = (byte)(i + 1);
        }

        if (this.hudTopImage == null)
        {
          this.hudTopImage = loadImage("/back/top.png");
        }

        if (this.healthIcon == null)
        {
          this.healthIcon = loadImage("/back/hp.png");
        }

        if (this.energyIcon == null)
        {
          this.energyIcon = loadImage("/back/fireLvIcon.png");
        }
      }

      this.loadStep = 5;
      break;
    case 5:
      if (this.mode != 0) {
        i = 0;
        while (i < this.oldmanImages.length)
        {
          if (this.oldmanImages[i] == null)
          {
            this.oldmanImages[i] = loadImage("/player/oldman" + i + ".png");
          }

          i = (byte)(i + 1);
        }

        i = 0;
        while (i < this.oldmanFireImages.length)
        {
          if (this.oldmanFireImages[i] == null)
          {
            this.oldmanFireImages[i] = loadImage("/bullet/oldman_fire" + i + ".png");
          }

          i = (byte)(i + 1);
        }

        i = 0;
        while (i < this.boomImages.length)
        {
          if (this.boomImages[i] == null)
          {
            this.boomImages[i] = loadImage("/bullet/boom" + i + ".png");
          }

          i = (byte)(i + 1);
        }

        i = 0;
        while (i < this.digitImages.length)
        {
          if (this.digitImages[i] == null)
          {
            this.digitImages[i] = loadImage("/num/" + i + ".png");
          }

          i = (byte)(i + 1);
        }

        if (this.timesIcon == null)
        {
          this.timesIcon = loadImage("/num/x.png");
        }

        if (this.gameOverImage == null)
        {
          this.gameOverImage = loadImage("/main/over.png");
        }

      }

      this.loadStep = 6;
      break;
    case 6:
      // A menu load ends in state 0 with track 0, and a game load ends in state 2 with track 1.
      // Music is only restarted when musicOn is set.
      if (this.mode == 0) {
        this.state = 0;

        this.loadStep = 0;
        if (this.musicOn)
        {
          stopMusic();

          playMusic(0);
        }
      } else {
        this.state = 2;

        this.loadStep = 0;
        if (this.musicOn) {
          stopMusic();

          playMusic(1);
        }
      }
    }
  }

  /**
   * This draws the loading screen. In game mode it shows the level number, then six boxes, one per
   * loading step, with one box filled for each step already passed.
   */
  private void drawLoadingScreen(Graphics graphics)
  {
    graphics.setColor(255, 255, 255);

    if (this.mode == 1)
    {
      // The text is centred on a 128-pixel width. Anchor 20 is TOP | LEFT.
      graphics.drawString("关卡:" + this.level, (128 - font.stringWidth("关卡:" + this.level)) / 2, 110, 20);
    }

    int i = 0;
    while (i < 6)
    {
      // Boxes sit 8 pixels apart starting at x 40, so box 5 starts at x 80.
      graphics.drawRect(40 + i * 8, 130, 5, 10);

      i = (byte)(i + 1);
    }

    graphics.setColor(255, 0, 0);

    i = 0;
    while (i < this.loadStep)
    {
      // Each fill is inset one pixel inside its box. A loadStep of 3 fills boxes 0 to 2.
      graphics.fillRect(41 + i * 8, 131, 4, 9);

      i = (byte)(i + 1);
    }
  }

  /**
   * This resets per-level state before play. level is left as it is, so the cycle length below
   * follows the current level.
   */
  private void resetLevel()
  {
    this.paused = false;
    this.loaded = false;

    this.menuCursor = 0;

    this.playerSpeed = 6;

    this.playerX = 5;
    this.playerY = 80;

    this.fireTick = 0;

    this.autoFire = true;

    this.bossSpawned = false;
    this.bossExploding = false;
    this.spawnTimer = 0;
    this.waveIndex = 0;
    this.effectShowing = false;
    this.switchingOut = false;
    this.switching = false;
    this.flashing = false;

    this.health = 100;
    this.blinkPhase = 0;
    this.invulnTimer = 0;
    this.killCount = 0;
    this.spawnTotal = 0;
    this.killsShown = 0;

    this.spawnedShown = 0;

    this.attackMode = 0;

    int i = 0;
    while (i < 15)
    {
      // Storing -1 in column 2 marks a slot free. The same rule applies to the other slot tables
      // below.
      this.bulletSlots[i][2] = -1;
      i = (byte)(i + 1);
    }

    i = 0;
    while (i < 40)
    {
      this.bulletTable[i][2] = -1;
      i = (byte)(i + 1);
    }

    i = 0;
    while (i < 40)
    {
      this.enemyBullets[i][2] = -1;
      i = (byte)(i + 1);
    }

    i = 0;
    while (i < 20)
    {
      // Sprites keep their free marker in column 3, not in column 2.
      this.sprites[i][3] = -1;
      i = (byte)(i + 1);
    }

    i = 0;
    while (i < 10)
    {
      this.effects[i][2] = -1;
      i = (byte)(i + 1);
    }

    i = 0;
    while (i < 80)
    {
      this.blasts[i][2] = -1;
      i = (byte)(i + 1);
    }

    i = 0;
    while (i < 5)
    {
      this.fxSlots[i][2] = -1;
      i = (byte)(i + 1);
    }

    i = 0;
    while (i < 7)
    {
      this.cloudTable[i][2] = -1;
      i = (byte)(i + 1);
    }

    // Levels come in pairs, and each later pair gets a shorter cycle, down to 40 at level 9. Any
    // other level falls back to 80.
    switch (this.level)
    {
    case 1:
    case 2:
      this.cycleLength = 80;
      break;
    case 3:
    case 4:
      this.cycleLength = 70;
      break;
    case 5:
    case 6:
      this.cycleLength = 60;
      break;
    case 7:
    case 8:
      this.cycleLength = 50;
      break;
    case 9:
      this.cycleLength = 40;
      break;
    default:
      this.cycleLength = 80;
    }

    i = 0;
    while (i < this.bestScores.length)
    {
      this.bestScores[i] = 0;

      i = (byte)(i + 1);
    }

    this.itemIndex = 0;
    this.bulletIndex = 0;
    this.blastIndex = 0;
  }

  /**
   * This resets the whole run to level 1 and maxLevel 1, unlike resetLevel, which keeps level.
   */
  private void resetGame()
  {
    this.maxLevel = 1;
    this.level = 1;

    this.talkIndex = 0;

    this.itemIndex = 0;
    this.blastIndex = 0;
    this.bulletIndex = 0;
    // Both entries of each pair start at -1.
    this.pickedA[0] = (this.pickedA[1] = -1);
    this.pickedB[0] = (this.pickedB[1] = -1);
    this.gunTimers[0] = (this.gunTimers[1] = this.gunTimers[2] = 0);

    this.bombs = 5;
    this.prologueY = 142;
  }

  /**
   * This returns 0 to i-1 for positive i. For example, nextInt() of -7 with i 5 gives -7 % 5 = -2,
   * then 2. Because the remainder is taken before abs, Math.abs never sees Integer.MIN_VALUE. An i
   * of 0 throws ArithmeticException.
   */
  private int randomInt(int i)
  {
    return Math.abs(this.random.nextInt() % i);
  }

  /**
   * Each call starts a new thread that runs this canvas's run(). The field keeps only the latest
   * thread.
   */
  public final void start()
  {
    this.thread = new Thread(this);

    this.thread.start();
  }

  private static final long nowMillis()
  {
    return System.currentTimeMillis();
  }

    /**
     * A resource that cannot be read yields null instead of an exception. The only trace is a
     * console line, and the image field stays null.
     */
    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException ex) {
            System.out.println(new StringBuffer()
                    .append("createImage is Exception:").append(ex.getMessage())
                    .append(".").append(path).toString());
            return null;
        }
    }

    /**
     * Side 1 draws at the left edge (x 2), and any other value draws at the right (x 108). Both
     * positions sit on the bottom strip at y 147.
     */
    private void drawSpinner(Graphics graphics, byte side) {
        int x = (side == 1) ? 2 : 108;
        graphics.setClip(x, 147, 18, 11);
        // The image is a horizontal strip of 18-pixel-wide frames. Shifting it left by
        // spinnerOffset under the 18x11 clip shows exactly one frame. spinnerOffset cycles 0, 18,
        // 0, so only the first two frames ever appear.
        graphics.drawImage(this.okImage, x - this.spinnerOffset, 147, 20);
        this.spinnerOffset += 18;
        if (this.spinnerOffset >= 36) {
            this.spinnerOffset = 0;
        }
        // This restores the full 128x160 clip. Without it, every later draw in the frame would be
        // cut down to the spinner box.
        graphics.setClip(0, 0, 128, 0xa0);
    }

    /**
     * heroType picks the sprite set. Type 0 draws three images, type 1 draws two and type 2
     * draws one. Any other value draws nothing, but the frame and blink state still advance.
     */
    private void drawPlayer(Graphics graphics) {
        switch (this.heroType) {
            case 0:
                if (this.blinkPhase == 0) {
                    // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y give the image's
                    // top-left corner.
                    graphics.drawImage(this.boyImages[this.frameIndex], this.playerX, this.playerY, 20);
                    // The image below the sprite is drawn on even ticks only, so it flickers
                    // independently of blinkPhase.
                    if (this.flickerTick % 2 == 0) {
                        graphics.drawImage(this.boyFlameImage, this.playerX - 4, this.playerY + 0x14, 20);
                    }
                    graphics.drawImage(this.gunImage, this.playerX + 0x10, this.playerY + 10, 20);
                }
                break;

            case 1:
                if (this.blinkPhase == 0) {
                    graphics.drawImage(this.girlImages[this.frameIndex], this.playerX, this.playerY, 20);
                    if (this.flickerTick % 2 == 0) {
                        graphics.drawImage(this.girlFlameImage, this.playerX - 4, this.playerY + 0x14, 20);
                    }
                }
                break;

            case 2:
                if (this.blinkPhase == 0) {
                    graphics.drawImage(this.oldmanImages[this.frameIndex], this.playerX, this.playerY, 20);
                }
                break;
        }

        // frameIndex is set after drawing, so the parity of flickerTick picked here only shows on
        // the next call.
        this.frameIndex = (this.flickerTick % 2 == 0) ? (byte) 0 : (byte) 1;
        // While flashing, blinkPhase flips on every call, so the sprite appears on alternate
        // frames only. blinkPhase is not reset when flashing ends, so it keeps whichever phase it
        // last had.
        if (this.flashing) {
            if (this.blinkPhase == 0) {
                this.blinkPhase = 1;
            } else if (this.blinkPhase == 1) {
                this.blinkPhase = 0;
            }
        }
        if (this.effectShowing) {
            // The effect is drawn 10 pixels left of and 12 pixels above the sprite's top-left
            // corner. It is drawn even on frames where blinking hides the sprite.
            drawEffect(graphics, this.playerX - 10, this.playerY - 12);
        }
    }

    private void drawEffect(Graphics graphics, int x, int y) {
        // The modulo keeps the frame index within the four loaded frames while effectFrame counts
        // up to its limit.
        graphics.drawImage(this.effectFrames[this.effectFrame % 4], x, y, 20);
        this.effectFrame++;
        // There are four frames, so a limit of 8 plays the animation twice. With effectType 2 it
        // runs for 500 calls, which is 125 loops, before it ends.
        int limit = (this.effectType != 2) ? 8 : 500;
        if (this.effectFrame >= limit) {
            this.effectFrame = 0;
            // Clearing effectShowing stops drawPlayer from calling this again. effectFrame goes back
            // to 0 so the next effect starts at its first frame.
            this.effectShowing = false;
        }
    }

    /**
     * Both switches key on heroType. The level icon is taken from bulletIndex, blastIndex or
     * itemIndex to match the sprite set chosen above.
     */
    private void drawHud(Graphics graphics) {
        graphics.drawImage(this.hudTopImage, 0, 0, 20);
        switch (this.heroType) {
            case 0:
                graphics.drawImage(this.boySmallImage, 6, 5, 20);
                break;
            case 1:
                graphics.drawImage(this.girlSmallImage, 6, 5, 20);
                break;
            case 2:
                graphics.drawImage(this.oldmanSmallImage, 6, 5, 20);
                break;
        }
        graphics.drawImage(this.healthIcon, 21, 5, 20);
        graphics.setColor(255, 0, 0);
        // The bar width is half the health value. For example, health 100 gives a 50-pixel bar
        // starting at x 24.
        graphics.fillRect(24, 8, this.health / 2, 5);
        graphics.drawImage(this.energyIcon, 79, 5, 20);
        // These are per-level icon positions. The level index used below must stay within 0..2, or
        // fireLvIcons, xs and ys are indexed out of range.
        int[] xs = {79, 91, 0x69};
        int[] ys = {8, 7, 6};
        switch (this.heroType) {
            case 0:
                graphics.drawImage(this.fireLvIcons[this.bulletIndex], xs[this.bulletIndex], ys[this.bulletIndex], 20);
                break;
            case 1:
                graphics.drawImage(this.fireLvIcons[this.blastIndex], xs[this.blastIndex], ys[this.blastIndex], 20);
                break;
            case 2:
                graphics.drawImage(this.fireLvIcons[this.itemIndex], xs[this.itemIndex], ys[this.itemIndex], 20);
                break;
        }
        graphics.drawImage(this.bannerImages[1], 2, 0x8e, 20);
        graphics.drawImage(this.timesIcon, 18, 0x91, 20);
        // bombs indexes the ten digit images, so it must stay within 0..9. Only one digit is ever
        // drawn.
        graphics.drawImage(this.digitImages[this.bombs], 25, 0x91, 20);
    }

    /**
     * Every case returns, so only the first free slot is filled. If all 15 slots are busy, the
     * shot is dropped without any signal.
     */
    private void spawnBoyShot() {
        // Higher levels start the shot higher: 0, 5 or 7 pixels above the muzzle line at playerY +
        // 10.
        int offset = 0;
        if (this.bulletIndex == 0) {
            offset = 0;
        } else if (this.bulletIndex == 1) {
            offset = 5;
        } else if (this.bulletIndex == 2) {
            offset = 7;
        }
        for (int i = 0; i < 15; i++) {
            // The scan runs in slot order, so lower free slots are always reused first.
            if (this.bulletSlots[i][2] == -1) {
                this.bulletSlots[i][0] = this.playerX + 0x10;
                this.bulletSlots[i][1] = (this.playerY + 10) - offset;
                // State 1 marks the slot as in use, so later scans skip it until something sets it
                // back to -1.
                this.bulletSlots[i][2] = 1;
                switch (this.bulletIndex) {
                    case 0:
                        this.bulletSlots[i][3] = 0;
                        this.bulletSlots[i][4] = 12;
                        this.bulletSlots[i][5] = 0;
                        this.bulletSlots[i][6] = 5;
                        return;

                    case 1:
                        this.bulletSlots[i][3] = 1;
                        this.bulletSlots[i][4] = 12;
                        this.bulletSlots[i][5] = 0;
                        this.bulletSlots[i][6] = 10;
                        return;

                    case 2:
                        this.bulletSlots[i][3] = 2;
                        this.bulletSlots[i][4] = 12;
                        this.bulletSlots[i][5] = 0;
                        this.bulletSlots[i][6] = 15;
                        return;

                    default:
                        return;
                }
            }
        }
    }

    /**
     * This claims up to 3, 5 or 7 free slots, for blastIndex 0, 1 or 2, and fans them out
     * vertically from the muzzle. If fewer slots are free, the outer shots are the ones lost. The
     * loop still scans all 40 slots, but count blocks any claim past the limit.
     */
    private void spawnGirlShots() {
        int count = 0;
        // Any blastIndex other than 0, 1 or 2 falls through the switch and spawns nothing.
        switch (this.blastIndex) {
            case 0:
                for (int i = 0; i < 40; i++) {
                    if (this.bulletTable[i][2] == -1) {
                        count++;
                        // The first slot claimed is the centre shot. The following ones alternate
                        // above and below it at growing distances.
                        if (count <= 3) {
                            this.bulletTable[i][2] = 1;
                            if (count == 1) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = this.playerY + 10;
                                this.bulletTable[i][3] = 0;
                                this.bulletTable[i][4] = 14;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 3;
                            } else if (count == 2) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = (this.playerY + 10) - 7;
                                this.bulletTable[i][3] = 1;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 1;
                            } else if (count == 3) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = this.playerY + 10 + 7;
                                this.bulletTable[i][3] = 1;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 1;
                            }
                        }
                    }
                }
                return;

            case 1:
                for (int i = 0; i < 40; i++) {
                    if (this.bulletTable[i][2] == -1) {
                        count++;
                        if (count <= 5) {
                            this.bulletTable[i][2] = 1;
                            if (count == 1) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = this.playerY + 10;
                                this.bulletTable[i][3] = 0;
                                this.bulletTable[i][4] = 14;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 3;
                            } else if (count == 2) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = (this.playerY + 10) - 7;
                                this.bulletTable[i][3] = 1;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 1;
                            } else if (count == 3) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = (this.playerY + 10) + 7;
                                this.bulletTable[i][3] = 1;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 1;
                            } else if (count == 4) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = (this.playerY + 10) - 14;
                                this.bulletTable[i][3] = 1;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 1;
                            } else if (count == 5) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = (this.playerY + 10) + 14;
                                this.bulletTable[i][3] = 1;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 1;
                            }
                        }
                    }
                }
                return;

            case 2:
                for (int i = 0; i < 40; i++) {
                    if (this.bulletTable[i][2] == -1) {
                        count++;
                        if (count <= 7) {
                            this.bulletTable[i][2] = 1;
                            if (count == 1) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = this.playerY + 10;
                                this.bulletTable[i][3] = 0;
                                this.bulletTable[i][4] = 14;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 3;
                            } else if (count == 2) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = (this.playerY + 10) - 7;
                                this.bulletTable[i][3] = 1;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 1;
                            } else if (count == 3) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = (this.playerY + 10) + 7;
                                this.bulletTable[i][3] = 1;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 1;
                            } else if (count == 4) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = (this.playerY + 10) - 14;
                                this.bulletTable[i][3] = 0;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 3;
                            } else if (count == 5) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = (this.playerY + 10) + 14;
                                this.bulletTable[i][3] = 0;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 3;
                            } else if (count == 6) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = (this.playerY + 10) - 22;
                                this.bulletTable[i][3] = 1;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 1;
                            } else if (count == 7) {
                                this.bulletTable[i][0] = this.playerX + 0x10;
                                this.bulletTable[i][1] = (this.playerY + 10) + 22;
                                this.bulletTable[i][3] = 1;
                                this.bulletTable[i][4] = 11;
                                this.bulletTable[i][5] = 0;
                                this.bulletTable[i][6] = 1;
                            }
                        }
                    }
                }
                return;
        }
    }

    /**
     * This fills enemyBullets with 1, 2 or 3 shots for itemIndex 0, 1 or 2. Level 0 takes only the
     * first free slot and returns. The other levels scan all 40 slots but claim no more than their
     * limit.
     */
    private void spawnOldmanShots() {
        int count = 0;
        switch (this.itemIndex) {
            case 0:
                // Because of the return below, only one slot is claimed even though the loop could
                // run through all 40.
                for (int i = 0; i < 40; i++) {
                    if (this.enemyBullets[i][2] == -1) {
                        this.enemyBullets[i][2] = 1;
                        this.enemyBullets[i][0] = this.playerX + 0x10;
                        this.enemyBullets[i][1] = this.playerY + 10;
                        this.enemyBullets[i][3] = 0;
                        this.enemyBullets[i][4] = 12;
                        this.enemyBullets[i][5] = 0;
                        this.enemyBullets[i][6] = 6;
                        return;
                    }
                }
                return;

            case 1:
                for (int i = 0; i < 40; i++) {
                    if (this.enemyBullets[i][2] == -1) {
                        count++;
                        // Both shots share the same parameters and differ only in height: the
                        // muzzle line and 9 pixels above it.
                        if (count <= 2) {
                            this.enemyBullets[i][2] = 1;
                            if (count == 1) {
                                this.enemyBullets[i][0] = this.playerX + 0x10;
                                this.enemyBullets[i][1] = this.playerY + 10;
                            } else if (count == 2) {
                                this.enemyBullets[i][0] = this.playerX + 0x10;
                                this.enemyBullets[i][1] = (this.playerY + 10) - 9;
                            }
                            this.enemyBullets[i][3] = 0;
                            this.enemyBullets[i][4] = 12;
                            this.enemyBullets[i][5] = 0;
                            this.enemyBullets[i][6] = 6;
                        }
                    }
                }
                return;

            case 2:
                for (int i = 0; i < 40; i++) {
                    if (this.enemyBullets[i][2] == -1) {
                        count++;
                        if (count <= 3) {
                            this.enemyBullets[i][2] = 1;
                            if (count == 1) {
                                this.enemyBullets[i][0] = this.playerX + 0x10;
                                this.enemyBullets[i][1] = this.playerY + 10;
                                // The centre shot at this level gets its own parameters ([3]=1,
                                // [4]=14, [6]=8). The two side shots keep the level-0 values.
                                this.enemyBullets[i][3] = 1;
                                this.enemyBullets[i][4] = 14;
                                this.enemyBullets[i][5] = 0;
                                this.enemyBullets[i][6] = 8;
                            } else if (count == 2) {
                                this.enemyBullets[i][0] = this.playerX + 0x10;
                                this.enemyBullets[i][1] = (this.playerY + 10) - 9;
                                this.enemyBullets[i][3] = 0;
                                this.enemyBullets[i][4] = 12;
                                this.enemyBullets[i][5] = 0;
                                this.enemyBullets[i][6] = 6;
                            } else if (count == 3) {
                                this.enemyBullets[i][0] = this.playerX + 0x10;
                                // This works out to playerY + 25, which is 15 pixels below the
                                // centre shot at playerY + 10. The second shot sits 9 pixels above
                                // it, so this spread is not symmetric.
                                this.enemyBullets[i][1] = ((((this.playerY + 10) + 13) - 7) + 9);
                                this.enemyBullets[i][3] = 0;
                                this.enemyBullets[i][4] = 12;
                                this.enemyBullets[i][5] = 0;
                                this.enemyBullets[i][6] = 6;
                            }
                        }
                    }
                }
                return;
        }
    }

    // Takes a free blast slot (state -1) and either aims a shot at the player
    // or hands the spawn over to spawnBlast, depending on the shooter's kind.
    private void spawnShot(int shterType, int x, int y, int frameOffset, int frameCount, int subtype) {
        // Only shooter kinds 1, 2 and 3 do anything; any other value spawns nothing.
        switch (this.sprites[shterType][8]) {
            case 1:
                // The first free slot is taken. If all 80 are in use, the shot is dropped
                // silently.
                for (int slot = 0; slot < 80; slot++) {
                    if (this.blasts[slot][2] == -1) {
                        this.blasts[slot][2] = 1;
                        this.blasts[slot][3] = frameOffset;
                        this.blasts[slot][6] = 0;
                        this.blasts[slot][7] = frameCount;
                        this.blasts[slot][8] = 8;
                        this.blasts[slot][9] = subtype;
                        switch (this.blasts[slot][9]) {
                            case 0:
                            case 1:
                                this.blasts[slot][10] = 10;
                                // Coordinates are multiplied by 10 so aiming keeps one extra
                                // decimal digit. For example, x = 13 is stored as 130. The target
                                // point is 8 right of and 12 below playerX/playerY.
                                int targetX = (this.playerX + 8) * this.blasts[slot][10];
                                int targetY = (this.playerY + 12) * this.blasts[slot][10];
                                this.blasts[slot][0] = x * this.blasts[slot][10];
                                this.blasts[slot][1] = y * this.blasts[slot][10];
                                int dx = targetX - this.blasts[slot][0];
                                int dy = targetY - this.blasts[slot][1];
                                // When the shooter sits exactly on the target there is no
                                // direction, so the slot is released instead of dividing by zero.
                                if (dx == 0 && dy == 0) {
                                    this.blasts[slot][2] = -1;
                                    break;
                                } else {
                                    // Manhattan distance keeps the speed split between both axes
                                    int dist = (dx < 0 ? -dx : dx) + (dy < 0 ? -dy : dy);
                                    // The speed is spread over dx and dy in proportion, so the two
                                    // magnitudes sum to about (speed + 4) * 15. For example, with
                                    // speed 0, dx 30 and dy 40 the distance is 70, giving 1800 /
                                    // 70 = 25 and 2400 / 70 = 34. Integer division truncates, so
                                    // the sum can fall a little short of 60.
                                    this.blasts[slot][4] = ((this.sprites[shterType][15] + 4) * 15 * dx) / dist;
                                    this.blasts[slot][5] = ((this.sprites[shterType][15] + 4) * 15 * dy) / dist;
                                    break;
                                }
                        }
                        return;
                    }
                }
                break;

            case 2:
                for (int slot = 0; slot < 80; slot++) {
                    if (this.blasts[slot][2] == -1) {
                        // The state is not set here, so only subtype -1 marks the slot as used.
                        // For the other subtypes this method leaves it at -1. The fields written
                        // here only feed the spawnBlast call.
                        this.blasts[slot][3] = frameOffset;
                        this.blasts[slot][6] = 0;
                        this.blasts[slot][7] = frameCount;
                        this.blasts[slot][8] = 10;
                        this.blasts[slot][9] = subtype;
                        this.blasts[slot][10] = 1;
                        switch (this.blasts[slot][9]) {
                            // Subtype -1 aims at the player like kind 1 does, but with a base
                            // speed of 10 instead of 4.
                            case -1:
                                this.blasts[slot][2] = 1;
                                this.blasts[slot][8] = 10;
                                this.blasts[slot][10] = 10;
                                int targetX = (this.playerX + 8) * this.blasts[slot][10];
                                int targetY = (this.playerY + 12) * this.blasts[slot][10];
                                this.blasts[slot][0] = x * this.blasts[slot][10];
                                this.blasts[slot][1] = y * this.blasts[slot][10];
                                int dx = targetX - this.blasts[slot][0];
                                int dy = targetY - this.blasts[slot][1];
                                // A zero offset releases the slot for the same reason as the first
                                // branch: there is no direction to divide by.
                                if (dx != 0 || dy != 0) {
                                    int dist = (dx < 0 ? -dx : dx) + (dy < 0 ? -dy : dy);
                                    this.blasts[slot][4] = ((this.sprites[shterType][15] + 10) * 15 * dx) / dist;
                                    this.blasts[slot][5] = ((this.sprites[shterType][15] + 10) * 15 * dy) / dist;
                                    return;
                                } else {
                                    this.blasts[slot][2] = -1;
                                    return;
                                }
                            case 0:
                                // blasts[slot][3] and [7] were just set from frameOffset and
                                // frameCount, so these are the caller's values.
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 3);
                                break;
                            case 1:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 4);
                                break;
                            case 2:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 2);
                                break;
                        }
                        return;
                    }
                }
                break;

            case 3:
                for (int slot = 0; slot < 80; slot++) {
                    if (this.blasts[slot][2] == -1) {
                        this.blasts[slot][3] = frameOffset;
                        this.blasts[slot][6] = 0;
                        this.blasts[slot][7] = frameCount;
                        this.blasts[slot][8] = 15;
                        this.blasts[slot][9] = subtype;
                        this.blasts[slot][10] = 1;
                        // Subtypes 0 and 1 pass through unchanged. From 2 upward the pattern is
                        // subtype + 2, so kind 3 never requests patterns 2 or 3. Any subtype
                        // outside -1..26 does nothing and leaves the slot free.
                        switch (this.blasts[slot][9]) {
                            case -1:
                                this.blasts[slot][2] = 1;
                                this.blasts[slot][8] = 15;
                                this.blasts[slot][10] = 10;
                                int targetX = (this.playerX + 8) * this.blasts[slot][10];
                                int targetY = (this.playerY + 12) * this.blasts[slot][10];
                                this.blasts[slot][0] = x * this.blasts[slot][10];
                                this.blasts[slot][1] = y * this.blasts[slot][10];
                                int dx = targetX - this.blasts[slot][0];
                                int dy = targetY - this.blasts[slot][1];
                                if (dx != 0 || dy != 0) {
                                    int dist = (dx < 0 ? -dx : dx) + (dy < 0 ? -dy : dy);
                                    // The base is 6 here. With speed 0, dx 30 and dy 40 this gives
                                    // 90 * 30 / 70 = 38 and 90 * 40 / 70 = 51.
                                    this.blasts[slot][4] = ((this.sprites[shterType][15] + 6) * 15 * dx) / dist;
                                    this.blasts[slot][5] = ((this.sprites[shterType][15] + 6) * 15 * dy) / dist;
                                    return;
                                } else {
                                    this.blasts[slot][2] = -1;
                                    return;
                                }
                            case 0:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 0);
                                break;
                            case 1:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 1);
                                break;
                            case 2:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 4);
                                break;
                            case 3:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 5);
                                break;
                            case 4:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 6);
                                break;
                            case 5:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 7);
                                break;
                            case 6:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 8);
                                break;
                            case 7:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 9);
                                break;
                            case 8:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 10);
                                break;
                            case 9:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 11);
                                break;
                            case 10:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 12);
                                break;
                            case 11:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 13);
                                break;
                            case 12:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 14);
                                break;
                            case 13:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 15);
                                break;
                            case 14:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 16);
                                break;
                            case 15:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 17);
                                break;
                            case 16:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 18);
                                break;
                            case 17:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 19);
                                break;
                            case 18:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 20);
                                break;
                            case 19:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 21);
                                break;
                            case 20:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 22);
                                break;
                            case 21:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 23);
                                break;
                            case 22:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 24);
                                break;
                            case 23:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 25);
                                break;
                            case 24:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 26);
                                break;
                            case 25:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 27);
                                break;
                            case 26:
                                spawnBlast(shterType, x, y, this.blasts[slot][3], this.blasts[slot][7], 28);
                                break;
                        }
                        return;
                    }
                }
                break;
        }
    }

    private void spawnBlast(int sprite, int startX, int startY, int frameOffset, int frameCount, int pattern) {
        for (int i = 0; i < 80; i++) {
            // Column 2 is not set here, so this row stays free and launchBlasts, scanning from row
            // 0, claims it first and overwrites it. If no row is free, nothing is launched.
            if (blasts[i][2] != -1) continue;
            blasts[i][3] = frameOffset;
            blasts[i][6] = 0;
            blasts[i][7] = frameCount;
            blasts[i][8] = 10;
            blasts[i][9] = pattern;
            blasts[i][10] = 1;
        // Pattern values outside 0..28 match no case and launch nothing.
        switch (blasts[i][9]) {
                case 0:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathShort);
                    break;
                case 1:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathLong);
                    break;
                case 2:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, laneOffsetsA);
                    break;
                case 3:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, laneOffsetsB);
                    break;
                case 4:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, laneOffsetsC);
                    break;
                case 5:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, laneOffsetsD);
                    break;
                case 6:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, laneOffsetsE);
                    break;
                case 7:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, laneOffsetsF);
                    break;
                case 8:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, laneOffsetsG);
                    break;
                case 9:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, laneOffsetsH);
                    break;
                case 10:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathOne35);
                    break;
                case 11:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathOne33);
                    break;
                case 12:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathOne31);
                    break;
                case 13:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathOne29);
                    break;
                case 14:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathOne27);
                    break;
                case 15:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathOne25);
                    break;
                case 16:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathOne23);
                    break;
                case 17:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathOne21);
                    break;
                case 18:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathOne19);
                    break;
                case 19:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathRun35);
                    break;
                case 20:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathRun33);
                    break;
                case 21:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathRun31);
                    break;
                case 22:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathRun29);
                    break;
                case 23:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathRun27);
                    break;
                case 24:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathRun25);
                    break;
                case 25:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathRun23);
                    break;
                case 26:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathRun21);
                    break;
                case 27:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathRun19);
                    break;
                case 28:
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, pathRun17);
                    break;
            }
            return;
        }
    }

    // Fills one free blast slot per direction index in pathType, moving along circleOffsets.
    private void launchBlasts(int sprite, int startX, int startY, int frameOffset, int frameCount, int delay, byte[] pathType) {
        int pathIndex = 0;
        for (int i = 0; i < 80; i++) {
            if (blasts[i][2] != -1) continue;
            // Stops after one row per table entry. If free rows run out first, the remaining
            // entries are dropped.
            if (++pathIndex > pathType.length) return;
            blasts[i][2] = 1;
            blasts[i][3] = frameOffset;
            // Every call shown passes 0 for delay, so this replaces the pattern value spawnBlast
            // stored in column 9.
            blasts[i][9] = delay;
            blasts[i][6] = 0;
            blasts[i][7] = frameCount;
            blasts[i][8] = 10;
            blasts[i][0] = startX;
            blasts[i][1] = startY;
            blasts[i][10] = 1;
            // The x step uses column 1 of the offset row and the y step uses column 0. Integer
            // division truncates toward zero: with column 15 at 2 and an offset of 500,
            // 2*6*500/1000 = 6. With column 15 at 1, offsets of magnitude below 167 give a step of
            // 0.
            blasts[i][4] = sprites[sprite][15] * 6 * circleOffsets[pathType[pathIndex - 1]][1] / 1000;
            blasts[i][5] = sprites[sprite][15] * 6 * circleOffsets[pathType[pathIndex - 1]][0] / 1000;
        }
    }

    /**
     * Each call moves every active object by one step before drawing it, so movement speed is tied
     * to how often this runs.
     */
    private void drawSprites(Graphics g) {
        for (int i = 0; i < 15; i++) {
            if (bulletSlots[i][2] != -1) {
                bulletSlots[i][0] += bulletSlots[i][4];
                bulletSlots[i][1] += bulletSlots[i][5];
                // Anchor 20 is Graphics.TOP | Graphics.LEFT. Column 3 must index into
                // boyFireImages (0..2); the girl and old man pools allow only 0..1.
                g.drawImage(boyFireImages[bulletSlots[i][3]], bulletSlots[i][0], bulletSlots[i][1], 20);
                // Here and in the two pools below, only x frees a row; y is not checked.
                if (bulletSlots[i][0] < 0 || bulletSlots[i][0] > 128) bulletSlots[i][2] = -1;
            }
        }

        for (int i = 0; i < 40; i++) {
            if (bulletTable[i][2] != -1) {
                bulletTable[i][0] += bulletTable[i][4];
                bulletTable[i][1] += bulletTable[i][5];
                g.drawImage(girlFireImages[bulletTable[i][3]], bulletTable[i][0], bulletTable[i][1], 20);
                if (bulletTable[i][0] < 0 || bulletTable[i][0] > 128) bulletTable[i][2] = -1;
            }
        }

        for (int i = 0; i < 40; i++) {
            if (enemyBullets[i][2] != -1) {
                enemyBullets[i][0] += enemyBullets[i][4];
                enemyBullets[i][1] += enemyBullets[i][5];
                g.drawImage(oldmanFireImages[enemyBullets[i][3]], enemyBullets[i][0], enemyBullets[i][1], 20);
                if (enemyBullets[i][0] < 0 || enemyBullets[i][0] > 128) enemyBullets[i][2] = -1;
            }
        }

        for (int i = 0; i < 80; i++) {
            if (blasts[i][2] != -1) {
                blasts[i][0] += blasts[i][4];
                blasts[i][1] += blasts[i][5];
                // Column 10 must not be 0. blastFrames holds 5 images, so frame offset plus frame
                // count must not exceed 5.
                g.drawImage(blastFrames[blasts[i][3] + blasts[i][6]], blasts[i][0] / blasts[i][10], blasts[i][1] / blasts[i][10], 20);
                blasts[i][6]++;
                // The frame counter wraps to 0 on reaching column 7, so a count of 3 gives 0, 1,
                // 2, 0.
                if (blasts[i][6] >= blasts[i][7]) blasts[i][6] = 0;

                // The row has already been drawn at this position before it is freed. The bounds
                // are 0..128 for x and 0..160 for y.
                if (blasts[i][0] / blasts[i][10] < 0 || blasts[i][0] / blasts[i][10] > 128) blasts[i][2] = -1;
                if (blasts[i][1] / blasts[i][10] < 0 || blasts[i][1] / blasts[i][10] > 160) blasts[i][2] = -1;
            }
        }
    }

    private void configureUnit(int type, int sprite, int pos) {
        // A pos of -1 or above uses this table, and types not listed leave the sprite
        // unchanged. Column 15 is the multiplier launchBlasts uses for blast steps.
        if (pos >= -1) {
            switch (type) {
                case 0:
                    sprites[sprite][2] = 5;
                    sprites[sprite][8] = 1;
                    sprites[sprite][15] = 1;
                    break;
                case 2:
                    sprites[sprite][2] = 5;
                    sprites[sprite][8] = 1;
                    sprites[sprite][15] = 1;
                    break;
                case 6:
                    sprites[sprite][2] = 5;
                    sprites[sprite][8] = 1;
                    sprites[sprite][15] = 1;
                    break;
                case 8:
                    sprites[sprite][2] = 5;
                    sprites[sprite][8] = 1;
                    sprites[sprite][15] = 1;
                    break;
                case 10:
                    sprites[sprite][2] = 10;
                    sprites[sprite][8] = 1;
                    sprites[sprite][15] = 1;
                    break;
                case 14:
                    sprites[sprite][2] = 5;
                    sprites[sprite][8] = 1;
                    sprites[sprite][15] = 1;
                    break;
                case 16:
                    sprites[sprite][2] = 50;
                    sprites[sprite][8] = 2;
                    sprites[sprite][15] = 2;
                    break;
                case 20:
                    sprites[sprite][2] = 70;
                    sprites[sprite][8] = 2;
                    sprites[sprite][15] = 2;
                    break;
            }
            return;
        }
        // Types 22..25 get the lower column 2 value only when level equals the type minus 21.
        // For example, type 23 with level == 2 gives 1600, otherwise 7000. Type 26 always gets
        // 10000, and other types leave the sprite unchanged.
        switch (type) {
            case 22:
                if (level == 1) {
                    sprites[sprite][2] = 1500;
                } else {
                    sprites[sprite][2] = 5000;
                }
                sprites[sprite][8] = 3;
                sprites[sprite][15] = 2;
                break;
            case 23:
                if (level == 2) {
                    sprites[sprite][2] = 1600;
                } else {
                    sprites[sprite][2] = 7000;
                }
                sprites[sprite][8] = 3;
                sprites[sprite][15] = 2;
                break;
            case 24:
                if (level == 3) {
                    sprites[sprite][2] = 2700;
                } else {
                    sprites[sprite][2] = 8000;
                }
                sprites[sprite][8] = 3;
                sprites[sprite][15] = 2;
                break;
            case 25:
                if (level == 4) {
                    sprites[sprite][2] = 3800;
                } else {
                    sprites[sprite][2] = 9000;
                }
                sprites[sprite][8] = 3;
                sprites[sprite][15] = 2;
                break;
            case 26:
                sprites[sprite][2] = 10000;
                sprites[sprite][8] = 3;
                sprites[sprite][15] = 2;
                break;
        }
    }

    // Maps an index to a (group, size, frame) triple and adds that sprite;
    // some indices add one more sprite of the same group first.
    private void spawnEntry(int index) {
        // These four locals are assigned only inside the switch, so Java's definite-assignment
        // rule makes every case either set all four or leave the method. A new case that forgets
        // one will not compile at the final call.
        GameCanvas target;
        int group;
        int size;
        int frame;
        // Indices 0 to 185 form six blocks of 31, starting at 0, 31, 62, 93, 124 and 155. Within a
        // block, the offset (index minus block start) picks the frames by one fixed pattern. The
        // group/size pairs set at the block starts are 0/2, 2/4, 6/2, 8/2, 10/4 and 14/2. For
        // example, index 145 is offset 21 in the block starting at 124, so it adds group 10, size
        // 4, frame 18.
        switch (index) {
            // Offsets 3, 6, 11, 14, 15, 16, 20, 23, 24, 25, 26, 29 and 30 add two sprites, and
            // every other offset adds one. Frame numbers run from 0 to 29 but do not rise by one
            // per index: some frames repeat, and offset 20 drops back to frame 16 after offset 19
            // used 17.
            case 0:
                target = this;
                group = 0;
                size = 2;
                frame = 0;
                break;
            case 1:
                target = this;
                group = 0;
                size = 2;
                frame = 1;
                break;
            case 2:
                target = this;
                group = 0;
                size = 2;
                frame = 2;
                break;
            // A paired offset adds an extra sprite before the main one, and the extra always has
            // the lower frame of the two (here 0, then 2). Anything that depends on the order
            // sprites were added sees the lower frame first.
            case 3:
                addSprite(0, 2, 0);
                target = this;
                group = 0;
                size = 2;
                frame = 2;
                break;
            case 4:
                target = this;
                group = 0;
                size = 2;
                frame = 3;
                break;
            case 5:
                target = this;
                group = 0;
                size = 2;
                frame = 4;
                break;
            case 6:
                addSprite(0, 2, 3);
                target = this;
                group = 0;
                size = 2;
                frame = 4;
                break;
            case 7:
                target = this;
                group = 0;
                size = 2;
                frame = 5;
                break;
            case 8:
                target = this;
                group = 0;
                size = 2;
                frame = 6;
                break;
            case 9:
                target = this;
                group = 0;
                size = 2;
                frame = 7;
                break;
            case 10:
                target = this;
                group = 0;
                size = 2;
                frame = 8;
                break;
            case 11:
                addSprite(0, 2, 7);
                target = this;
                group = 0;
                size = 2;
                frame = 8;
                break;
            case 12:
                target = this;
                group = 0;
                size = 2;
                frame = 9;
                break;
            case 13:
                target = this;
                group = 0;
                size = 2;
                frame = 10;
                break;
            case 14:
                addSprite(0, 2, 9);
                target = this;
                group = 0;
                size = 2;
                frame = 10;
                break;
            // Frames 11, 13, 20, 22, 24 and 28 are reached only as the extra sprite of a pair.
            // Frames 12, 14, 21, 23, 25 and 29 are reached only as the main sprite of a pair.
            // Changing either call of a pair changes frames that no single-sprite offset reaches.
            case 15:
                addSprite(0, 2, 11);
                target = this;
                group = 0;
                size = 2;
                frame = 12;
                break;
            case 16:
                addSprite(0, 2, 13);
                target = this;
                group = 0;
                size = 2;
                frame = 14;
                break;
            case 17:
                target = this;
                group = 0;
                size = 2;
                frame = 15;
                break;
            case 18:
                target = this;
                group = 0;
                size = 2;
                frame = 16;
                break;
            case 19:
                target = this;
                group = 0;
                size = 2;
                frame = 17;
                break;
            // Offset 20 pairs frames 15 and 16, so its main frame is lower than the 17 used by
            // offset 19.
            case 20:
                addSprite(0, 2, 15);
                target = this;
                group = 0;
                size = 2;
                frame = 16;
                break;
            case 21:
                target = this;
                group = 0;
                size = 2;
                frame = 18;
                break;
            case 22:
                target = this;
                group = 0;
                size = 2;
                frame = 19;
                break;
            case 23:
                addSprite(0, 2, 18);
                target = this;
                group = 0;
                size = 2;
                frame = 19;
                break;
            // Offsets 23 to 26 each add a pair: 18 and 19, then 20 and 21, 22 and 23, and 24 and
            // 25. Index 24 therefore adds frame 20 and then frame 21 of group 0.
            case 24:
                addSprite(0, 2, 20);
                target = this;
                group = 0;
                size = 2;
                frame = 21;
                break;
            case 25:
                addSprite(0, 2, 22);
                target = this;
                group = 0;
                size = 2;
                frame = 23;
                break;
            case 26:
                addSprite(0, 2, 24);
                target = this;
                group = 0;
                size = 2;
                frame = 25;
                break;
            case 27:
                target = this;
                group = 0;
                size = 2;
                frame = 26;
                break;
            case 28:
                target = this;
                group = 0;
                size = 2;
                frame = 27;
                break;
            case 29:
                addSprite(0, 2, 26);
                target = this;
                group = 0;
                size = 2;
                frame = 27;
                break;
            case 30:
                addSprite(0, 2, 28);
                target = this;
                group = 0;
                size = 2;
                frame = 29;
                break;
            // The second block switches to group 2 and size 4. Index 34 = 31 + 3 adds frame 0 and
            // then frame 2 of group 2, size 4.
            case 31:
                target = this;
                group = 2;
                size = 4;
                frame = 0;
                break;
            case 32:
                target = this;
                group = 2;
                size = 4;
                frame = 1;
                break;
            case 33:
                target = this;
                group = 2;
                size = 4;
                frame = 2;
                break;
            case 34:
                addSprite(2, 4, 0);
                target = this;
                group = 2;
                size = 4;
                frame = 2;
                break;
            case 35:
                target = this;
                group = 2;
                size = 4;
                frame = 3;
                break;
            case 36:
                target = this;
                group = 2;
                size = 4;
                frame = 4;
                break;
            case 37:
                addSprite(2, 4, 3);
                target = this;
                group = 2;
                size = 4;
                frame = 4;
                break;
            case 38:
                target = this;
                group = 2;
                size = 4;
                frame = 5;
                break;
            case 39:
                target = this;
                group = 2;
                size = 4;
                frame = 6;
                break;
            case 40:
                target = this;
                group = 2;
                size = 4;
                frame = 7;
                break;
            case 41:
                target = this;
                group = 2;
                size = 4;
                frame = 8;
                break;
            case 42:
                addSprite(2, 4, 7);
                target = this;
                group = 2;
                size = 4;
                frame = 8;
                break;
            case 43:
                target = this;
                group = 2;
                size = 4;
                frame = 9;
                break;
            case 44:
                target = this;
                group = 2;
                size = 4;
                frame = 10;
                break;
            case 45:
                addSprite(2, 4, 9);
                target = this;
                group = 2;
                size = 4;
                frame = 10;
                break;
            case 46:
                addSprite(2, 4, 11);
                target = this;
                group = 2;
                size = 4;
                frame = 12;
                break;
            case 47:
                addSprite(2, 4, 13);
                target = this;
                group = 2;
                size = 4;
                frame = 14;
                break;
            case 48:
                target = this;
                group = 2;
                size = 4;
                frame = 15;
                break;
            case 49:
                target = this;
                group = 2;
                size = 4;
                frame = 16;
                break;
            case 50:
                target = this;
                group = 2;
                size = 4;
                frame = 17;
                break;
            case 51:
                addSprite(2, 4, 15);
                target = this;
                group = 2;
                size = 4;
                frame = 16;
                break;
            case 52:
                target = this;
                group = 2;
                size = 4;
                frame = 18;
                break;
            case 53:
                target = this;
                group = 2;
                size = 4;
                frame = 19;
                break;
            case 54:
                addSprite(2, 4, 18);
                target = this;
                group = 2;
                size = 4;
                frame = 19;
                break;
            case 55:
                addSprite(2, 4, 20);
                target = this;
                group = 2;
                size = 4;
                frame = 21;
                break;
            case 56:
                addSprite(2, 4, 22);
                target = this;
                group = 2;
                size = 4;
                frame = 23;
                break;
            case 57:
                addSprite(2, 4, 24);
                target = this;
                group = 2;
                size = 4;
                frame = 25;
                break;
            case 58:
                target = this;
                group = 2;
                size = 4;
                frame = 26;
                break;
            case 59:
                target = this;
                group = 2;
                size = 4;
                frame = 27;
                break;
            case 60:
                addSprite(2, 4, 26);
                target = this;
                group = 2;
                size = 4;
                frame = 27;
                break;
            case 61:
                addSprite(2, 4, 28);
                target = this;
                group = 2;
                size = 4;
                frame = 29;
                break;
            // The third block starts at 62 with group 6 and size 2. Index 78 = 62 + 16 adds frame
            // 13 and then frame 14.
            case 62:
                target = this;
                group = 6;
                size = 2;
                frame = 0;
                break;
            case 63:
                target = this;
                group = 6;
                size = 2;
                frame = 1;
                break;
            case 64:
                target = this;
                group = 6;
                size = 2;
                frame = 2;
                break;
            case 65:
                addSprite(6, 2, 0);
                target = this;
                group = 6;
                size = 2;
                frame = 2;
                break;
            case 66:
                target = this;
                group = 6;
                size = 2;
                frame = 3;
                break;
            case 67:
                target = this;
                group = 6;
                size = 2;
                frame = 4;
                break;
            case 68:
                addSprite(6, 2, 3);
                target = this;
                group = 6;
                size = 2;
                frame = 4;
                break;
            case 69:
                target = this;
                group = 6;
                size = 2;
                frame = 5;
                break;
            case 70:
                target = this;
                group = 6;
                size = 2;
                frame = 6;
                break;
            case 71:
                target = this;
                group = 6;
                size = 2;
                frame = 7;
                break;
            case 72:
                target = this;
                group = 6;
                size = 2;
                frame = 8;
                break;
            case 73:
                addSprite(6, 2, 7);
                target = this;
                group = 6;
                size = 2;
                frame = 8;
                break;
            case 74:
                target = this;
                group = 6;
                size = 2;
                frame = 9;
                break;
            case 75:
                target = this;
                group = 6;
                size = 2;
                frame = 10;
                break;
            case 76:
                addSprite(6, 2, 9);
                target = this;
                group = 6;
                size = 2;
                frame = 10;
                break;
            case 77:
                addSprite(6, 2, 11);
                target = this;
                group = 6;
                size = 2;
                frame = 12;
                break;
            case 78:
                addSprite(6, 2, 13);
                target = this;
                group = 6;
                size = 2;
                frame = 14;
                break;
            case 79:
                target = this;
                group = 6;
                size = 2;
                frame = 15;
                break;
            case 80:
                target = this;
                group = 6;
                size = 2;
                frame = 16;
                break;
            case 81:
                target = this;
                group = 6;
                size = 2;
                frame = 17;
                break;
            case 82:
                addSprite(6, 2, 15);
                target = this;
                group = 6;
                size = 2;
                frame = 16;
                break;
            case 83:
                target = this;
                group = 6;
                size = 2;
                frame = 18;
                break;
            case 84:
                target = this;
                group = 6;
                size = 2;
                frame = 19;
                break;
            case 85:
                addSprite(6, 2, 18);
                target = this;
                group = 6;
                size = 2;
                frame = 19;
                break;
            case 86:
                addSprite(6, 2, 20);
                target = this;
                group = 6;
                size = 2;
                frame = 21;
                break;
            case 87:
                addSprite(6, 2, 22);
                target = this;
                group = 6;
                size = 2;
                frame = 23;
                break;
            case 88:
                addSprite(6, 2, 24);
                target = this;
                group = 6;
                size = 2;
                frame = 25;
                break;
            case 89:
                target = this;
                group = 6;
                size = 2;
                frame = 26;
                break;
            case 90:
                target = this;
                group = 6;
                size = 2;
                frame = 27;
                break;
            case 91:
                addSprite(6, 2, 26);
                target = this;
                group = 6;
                size = 2;
                frame = 27;
                break;
            case 92:
                addSprite(6, 2, 28);
                target = this;
                group = 6;
                size = 2;
                frame = 29;
                break;
            // The fourth block starts at 93 with group 8 and size 2. Index 109 = 93 + 16 adds
            // frames 13 and 14 of group 8.
            case 93:
                target = this;
                group = 8;
                size = 2;
                frame = 0;
                break;
            case 94:
                target = this;
                group = 8;
                size = 2;
                frame = 1;
                break;
            case 95:
                target = this;
                group = 8;
                size = 2;
                frame = 2;
                break;
            case 96:
                addSprite(8, 2, 0);
                target = this;
                group = 8;
                size = 2;
                frame = 2;
                break;
            case 97:
                target = this;
                group = 8;
                size = 2;
                frame = 3;
                break;
            case 98:
                target = this;
                group = 8;
                size = 2;
                frame = 4;
                break;
            case 99:
                addSprite(8, 2, 3);
                target = this;
                group = 8;
                size = 2;
                frame = 4;
                break;
            case 100:
                target = this;
                group = 8;
                size = 2;
                frame = 5;
                break;
            case 101:
                target = this;
                group = 8;
                size = 2;
                frame = 6;
                break;
            case 102:
                target = this;
                group = 8;
                size = 2;
                frame = 7;
                break;
            case 103:
                target = this;
                group = 8;
                size = 2;
                frame = 8;
                break;
            case 104:
                addSprite(8, 2, 7);
                target = this;
                group = 8;
                size = 2;
                frame = 8;
                break;
            case 105:
                target = this;
                group = 8;
                size = 2;
                frame = 9;
                break;
            case 106:
                target = this;
                group = 8;
                size = 2;
                frame = 10;
                break;
            case 107:
                addSprite(8, 2, 9);
                target = this;
                group = 8;
                size = 2;
                frame = 10;
                break;
            case 108:
                addSprite(8, 2, 11);
                target = this;
                group = 8;
                size = 2;
                frame = 12;
                break;
            case 109:
                addSprite(8, 2, 13);
                target = this;
                group = 8;
                size = 2;
                frame = 14;
                break;
            case 110:
                target = this;
                group = 8;
                size = 2;
                frame = 15;
                break;
            case 111:
                target = this;
                group = 8;
                size = 2;
                frame = 16;
                break;
            case 112:
                target = this;
                group = 8;
                size = 2;
                frame = 17;
                break;
            case 113:
                addSprite(8, 2, 15);
                target = this;
                group = 8;
                size = 2;
                frame = 16;
                break;
            case 114:
                target = this;
                group = 8;
                size = 2;
                frame = 18;
                break;
            case 115:
                target = this;
                group = 8;
                size = 2;
                frame = 19;
                break;
            case 116:
                addSprite(8, 2, 18);
                target = this;
                group = 8;
                size = 2;
                frame = 19;
                break;
            case 117:
                addSprite(8, 2, 20);
                target = this;
                group = 8;
                size = 2;
                frame = 21;
                break;
            case 118:
                addSprite(8, 2, 22);
                target = this;
                group = 8;
                size = 2;
                frame = 23;
                break;
            case 119:
                addSprite(8, 2, 24);
                target = this;
                group = 8;
                size = 2;
                frame = 25;
                break;
            case 120:
                target = this;
                group = 8;
                size = 2;
                frame = 26;
                break;
            case 121:
                target = this;
                group = 8;
                size = 2;
                frame = 27;
                break;
            case 122:
                addSprite(8, 2, 26);
                target = this;
                group = 8;
                size = 2;
                frame = 27;
                break;
            case 123:
                addSprite(8, 2, 28);
                target = this;
                group = 8;
                size = 2;
                frame = 29;
                break;
            // The fifth block starts at 124 with group 10 and size 4, the second block to use size
            // 4. Index 127 = 124 + 3 adds frame 0 and then frame 2.
            case 124:
                target = this;
                group = 10;
                size = 4;
                frame = 0;
                break;
            case 125:
                target = this;
                group = 10;
                size = 4;
                frame = 1;
                break;
            case 126:
                target = this;
                group = 10;
                size = 4;
                frame = 2;
                break;
            case 127:
                addSprite(10, 4, 0);
                target = this;
                group = 10;
                size = 4;
                frame = 2;
                break;
            case 128:
                target = this;
                group = 10;
                size = 4;
                frame = 3;
                break;
            case 129:
                target = this;
                group = 10;
                size = 4;
                frame = 4;
                break;
            case 130:
                addSprite(10, 4, 3);
                target = this;
                group = 10;
                size = 4;
                frame = 4;
                break;
            case 131:
                target = this;
                group = 10;
                size = 4;
                frame = 5;
                break;
            case 132:
                target = this;
                group = 10;
                size = 4;
                frame = 6;
                break;
            case 133:
                target = this;
                group = 10;
                size = 4;
                frame = 7;
                break;
            case 134:
                target = this;
                group = 10;
                size = 4;
                frame = 8;
                break;
            case 135:
                addSprite(10, 4, 7);
                target = this;
                group = 10;
                size = 4;
                frame = 8;
                break;
            case 136:
                target = this;
                group = 10;
                size = 4;
                frame = 9;
                break;
            case 137:
                target = this;
                group = 10;
                size = 4;
                frame = 10;
                break;
            case 138:
                addSprite(10, 4, 9);
                target = this;
                group = 10;
                size = 4;
                frame = 10;
                break;
            case 139:
                addSprite(10, 4, 11);
                target = this;
                group = 10;
                size = 4;
                frame = 12;
                break;
            case 140:
                addSprite(10, 4, 13);
                target = this;
                group = 10;
                size = 4;
                frame = 14;
                break;
            case 141:
                target = this;
                group = 10;
                size = 4;
                frame = 15;
                break;
            case 142:
                target = this;
                group = 10;
                size = 4;
                frame = 16;
                break;
            case 143:
                target = this;
                group = 10;
                size = 4;
                frame = 17;
                break;
            case 144:
                addSprite(10, 4, 15);
                target = this;
                group = 10;
                size = 4;
                frame = 16;
                break;
            case 145:
                target = this;
                group = 10;
                size = 4;
                frame = 18;
                break;
            case 146:
                target = this;
                group = 10;
                size = 4;
                frame = 19;
                break;
            case 147:
                addSprite(10, 4, 18);
                target = this;
                group = 10;
                size = 4;
                frame = 19;
                break;
            case 148:
                addSprite(10, 4, 20);
                target = this;
                group = 10;
                size = 4;
                frame = 21;
                break;
            case 149:
                addSprite(10, 4, 22);
                target = this;
                group = 10;
                size = 4;
                frame = 23;
                break;
            case 150:
                addSprite(10, 4, 24);
                target = this;
                group = 10;
                size = 4;
                frame = 25;
                break;
            case 151:
                target = this;
                group = 10;
                size = 4;
                frame = 26;
                break;
            case 152:
                target = this;
                group = 10;
                size = 4;
                frame = 27;
                break;
            case 153:
                addSprite(10, 4, 26);
                target = this;
                group = 10;
                size = 4;
                frame = 27;
                break;
            case 154:
                addSprite(10, 4, 28);
                target = this;
                group = 10;
                size = 4;
                frame = 29;
                break;
            // The sixth block starts at 155 with group 14 and size 2. It ends at 185 with the pair
            // of frames 28 and 29.
            case 155:
                target = this;
                group = 14;
                size = 2;
                frame = 0;
                break;
            case 156:
                target = this;
                group = 14;
                size = 2;
                frame = 1;
                break;
            case 157:
                target = this;
                group = 14;
                size = 2;
                frame = 2;
                break;
            case 158:
                addSprite(14, 2, 0);
                target = this;
                group = 14;
                size = 2;
                frame = 2;
                break;
            case 159:
                target = this;
                group = 14;
                size = 2;
                frame = 3;
                break;
            case 160:
                target = this;
                group = 14;
                size = 2;
                frame = 4;
                break;
            case 161:
                addSprite(14, 2, 3);
                target = this;
                group = 14;
                size = 2;
                frame = 4;
                break;
            case 162:
                target = this;
                group = 14;
                size = 2;
                frame = 5;
                break;
            case 163:
                target = this;
                group = 14;
                size = 2;
                frame = 6;
                break;
            case 164:
                target = this;
                group = 14;
                size = 2;
                frame = 7;
                break;
            case 165:
                target = this;
                group = 14;
                size = 2;
                frame = 8;
                break;
            case 166:
                addSprite(14, 2, 7);
                target = this;
                group = 14;
                size = 2;
                frame = 8;
                break;
            case 167:
                target = this;
                group = 14;
                size = 2;
                frame = 9;
                break;
            case 168:
                target = this;
                group = 14;
                size = 2;
                frame = 10;
                break;
            case 169:
                addSprite(14, 2, 9);
                target = this;
                group = 14;
                size = 2;
                frame = 10;
                break;
            case 170:
                addSprite(14, 2, 11);
                target = this;
                group = 14;
                size = 2;
                frame = 12;
                break;
            case 171:
                addSprite(14, 2, 13);
                target = this;
                group = 14;
                size = 2;
                frame = 14;
                break;
            case 172:
                target = this;
                group = 14;
                size = 2;
                frame = 15;
                break;
            case 173:
                target = this;
                group = 14;
                size = 2;
                frame = 16;
                break;
            case 174:
                target = this;
                group = 14;
                size = 2;
                frame = 17;
                break;
            case 175:
                addSprite(14, 2, 15);
                target = this;
                group = 14;
                size = 2;
                frame = 16;
                break;
            case 176:
                target = this;
                group = 14;
                size = 2;
                frame = 18;
                break;
            case 177:
                target = this;
                group = 14;
                size = 2;
                frame = 19;
                break;
            case 178:
                addSprite(14, 2, 18);
                target = this;
                group = 14;
                size = 2;
                frame = 19;
                break;
            case 179:
                addSprite(14, 2, 20);
                target = this;
                group = 14;
                size = 2;
                frame = 21;
                break;
            case 180:
                addSprite(14, 2, 22);
                target = this;
                group = 14;
                size = 2;
                frame = 23;
                break;
            case 181:
                addSprite(14, 2, 24);
                target = this;
                group = 14;
                size = 2;
                frame = 25;
                break;
            case 182:
                target = this;
                group = 14;
                size = 2;
                frame = 26;
                break;
            case 183:
                target = this;
                group = 14;
                size = 2;
                frame = 27;
                break;
            case 184:
                addSprite(14, 2, 26);
                target = this;
                group = 14;
                size = 2;
                frame = 27;
                break;
            case 185:
                addSprite(14, 2, 28);
                target = this;
                group = 14;
                size = 2;
                frame = 29;
                break;
            // Indices 186 and 187 fall outside the 31-offset pattern, and each adds a single
            // sprite. They are the only cases that pass frame -1 to addSprite, and 186 is the only
            // case with size 1.
            case 186:
                target = this;
                group = 20;
                size = 1;
                frame = -1;
                break;
            // No block above uses group 16. Index 187 is the highest index that adds anything.
            case 187:
                target = this;
                group = 16;
                size = 2;
                frame = -1;
                break;
            // Any other index, including negatives and values above 187, adds no sprite and throws
            // nothing.
            default:
                return;
        }
        // Target is this in every case, so this call is the same as a plain addSprite(group, size,
        // frame). For a paired offset it is the second of the two calls.
        target.addSprite(group, size, frame);
    }

    // Feeds the current level's spawn script one entry at a time; once it runs out, the boss is spawned once.
    private void spawnWave() {
        // level must be 1..9. Any other value leaves levelData null, and the levelData.length read
        // below throws NullPointerException.
        int[] levelData = null;
        switch (this.level) {
            case 1: {
                levelData = new int[]{-1, 0, 0, 0, 0, 0, -1, 1, 1, 1, 1, 1, -1, 2, 2, 2, 2, 2, -1, 3, 3, 3, 3, 3, -1, -1, 187, -1, -1, -1, -1, 96, 96, 96, 96, 96, -1, 95, 95, 95, 95, 95, -1, 94, 94, 94, 94, 94, -1, 93, 93, 93, 93, 93, -1, 158, 158, 158, 158, 158, -1, -1, 187, -1, -1, -1, -1, 99, 99, 99, 99, 99, -1, 100, 101, 100, 101, -1, -1, 14, 171, 14, 171, 14, 171, 110, 111, 112, 113, 113, -1, -1, 186, -1, -1, -1, -1, 17, 18, 19, 20, 20, -1, 148, 149, 148, 149, 148, 149, 26, 26, 26, 26, 26, -1, -1, 187, -1, -1, -1, -1, 185, 154, 185, 154, 30, 30, -1, -1, -1};
                break;
            }
            case 2: {
                levelData = new int[]{-1, 31, 64, 62, 33, 32, 63, 34, 65, 34, 65, 34, 65, 60, 60, 91, 91, 60, 91, -1, 187, -1, -1, -1, -1, 97, 97, 97, 128, 128, 128, 129, 129, 129, 98, 98, 98, 6, 6, 6, 6, 6, 6, 24, 25, 24, 25, 55, 56, 24, 25, 24, 25, 55, 56, 108, 109, 108, 109, 108, 109, -1, 187, -1, -1, -1, -1, -1, 186, -1, -1, -1, -1, 150, 181, 119, 88, 57, 26, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 102, 103, 102, 103, 102, 103, 104, 104, 104, 104, 104, 104, 77, 78, 77, 78, 77, 78, -1, 186, -1, -1, 186, -1, -1, 187, -1, -1, -1, -1, 15, 16, 15, 16, 15, 16, 85, 85, 85, 85, 85, 85, 55, 56, 55, 56, 55, 56, 118, 118, 119, 119, 119, 119, 96, 95, 95, 96, 96, 96, 95, -1, -1, -1};
                break;
            }
            case 3: {
                levelData = new int[]{-1, 0, 0, 0, 0, 0, -1, 1, 1, 1, 1, 1, -1, 2, 2, 2, 2, 2, -1, 3, 3, 3, 3, 3, -1, -1, 187, -1, -1, -1, -1, 96, 96, 96, 96, 96, -1, 95, 95, 95, 95, 95, -1, 94, 94, 94, 94, 94, -1, 93, 93, 93, 93, 93, -1, 158, 158, 158, 158, 158, -1, -1, 187, -1, -1, -1, -1, 99, 99, 99, 99, 99, -1, 100, 101, 100, 101, -1, -1, 14, 171, 14, 171, 14, 171, 110, 111, 112, 113, 113, -1, -1, 186, -1, -1, -1, -1, 17, 18, 19, 20, 20, -1, 148, 149, 148, 149, 148, 149, 26, 26, 26, 26, 26, -1, -1, 187, -1, -1, -1, -1, 185, 154, 185, 154, 30, 30, 96, 95, 95, 96, 96, 96, 95, -1, -1, -1};
                break;
            }
            case 4: {
                levelData = new int[]{-1, 96, 95, 95, 96, 96, 96, 95, 31, 64, 62, 33, 32, 63, 34, 65, 34, 65, 34, 65, 60, 60, 91, 91, 60, 91, 97, 97, 97, 128, 128, 128, -1, 187, -1, -1, -1, -1, -1, 187, -1, -1, -1, -1, -1, 187, -1, -1, -1, -1, 129, 129, 129, 98, 98, 98, 6, 6, 6, 6, 6, 6, 24, 25, 24, 25, 55, 56, 24, 25, 24, 25, 55, 56, 108, 109, 108, 109, 108, 109, 150, 181, 119, 88, 57, 26, -1, 186, -1, -1, -1, -1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 102, 103, 102, 103, 102, 103, 104, 104, 104, 104, 104, 104, -1, 187, -1, -1, -1, -1, 77, 78, 77, 78, 77, 78, 15, 16, 15, 16, 15, 16, 85, 85, 85, 85, 85, 85, 55, 56, 55, 56, 55, 56, -1, 187, -1, -1, -1, -1, 118, 118, 119, 119, 119, 119, -1, -1, -1};
                break;
            }
            case 5: {
                levelData = new int[]{-1, 96, 96, 96, 96, 96, -1, 95, 95, 95, 95, 95, -1, 94, 94, 94, 94, 94, -1, 93, 93, 93, 93, 93, -1, 158, 158, 158, 158, 158, -1, -1, 187, -1, -1, -1, -1, 99, 99, 99, 99, 99, -1, 100, 101, 100, 101, -1, -1, 14, 171, 14, 171, 14, 171, 110, 111, 112, 113, 113, -1, -1, 186, -1, -1, -1, -1, 17, 18, 19, 20, 20, -1, 148, 149, 148, 149, 148, 149, 26, 26, 26, 26, 26, -1, -1, 187, -1, -1, -1, -1, 185, 154, 185, 154, 30, 30, 0, 0, 0, 0, 0, -1, 1, 1, 1, 1, 1, -1, 2, 2, 2, 2, 2, -1, 3, 3, 3, 3, 3, -1, -1, 187, -1, -1, -1, -1, 96, 96, 96, 96, 96, -1, 95, 95, 95, 95, 95, -1, 94, 94, 94, 94, 94, -1, 93, 93, 93, 93, 93, -1, 158, 158, 158, 158, 158, -1, -1, 187, -1, -1, -1, -1, 99, 99, 99, 99, 99, -1, 100, 101, 100, 101, -1, -1, 14, 171, 14, 171, 14, 171, 110, 111, 112, 113, 113, -1, -1, 186, -1, -1, -1, -1, 17, 18, 19, 20, 20, -1, 148, 149, 148, 149, 148, 149, 26, 26, 26, 26, 26, -1, -1, 187, -1, -1, -1, -1, -1, -1, -1};
                break;
            }
            case 6: {
                levelData = new int[]{-1, 0, 0, 0, 0, 0, -1, 1, 1, 1, 1, 1, -1, 2, 2, 2, 2, 2, -1, 3, 3, 3, 3, 3, -1, -1, 187, -1, -1, -1, -1, 96, 96, 96, 96, 96, -1, 95, 95, 95, 95, 95, -1, 94, 94, 94, 94, 94, -1, 93, 93, 93, 93, 93, -1, 158, 158, 158, 158, 158, -1, -1, 187, -1, -1, -1, -1, 99, 99, 99, 99, 99, -1, 100, 101, 100, 101, -1, -1, 14, 171, 14, 171, 14, 171, 110, 111, 112, 113, 113, -1, -1, 186, -1, -1, -1, -1, 17, 18, 19, 20, 20, -1, 148, 149, 148, 149, 148, 149, 26, 26, 26, 26, 26, -1, -1, 187, -1, -1, -1, -1, 185, 154, 185, 154, 30, 30, -1, 187, -1, -1, -1, -1, -1, -1, -1};
                break;
            }
            case 7: {
                levelData = new int[]{-1, 31, 64, 62, 33, 32, 63, 34, 65, 34, 65, 34, 65, 60, 60, 91, 91, 60, 91, 97, 97, 97, 128, 128, 128, -1, 187, -1, -1, -1, -1, -1, 187, -1, -1, -1, -1, -1, 187, -1, -1, -1, -1, 129, 129, 129, 98, 98, 98, 6, 6, 6, 6, 6, 6, 24, 25, 24, 25, 55, 56, 24, 25, 24, 25, 55, 56, 108, 109, 108, 109, 108, 109, 150, 181, 119, 88, 57, 26, -1, 186, -1, -1, -1, -1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 102, 103, 102, 103, 102, 103, 104, 104, 104, 104, 104, 104, -1, 187, -1, -1, -1, -1, 77, 78, 77, 78, 77, 78, 15, 16, 15, 16, 15, 16, 85, 85, 85, 85, 85, 85, 55, 56, 55, 56, 55, 56, -1, 187, -1, -1, -1, -1, 118, 118, 119, 119, 119, 119, 96, 95, 95, 96, 96, 96, 95, -1, 187, -1, -1, -1, -1, -1, -1, -1};
                break;
            }
            case 8: {
                levelData = new int[]{-1, -1, 187, -1, -1, -1, -1, 96, 96, 96, 96, 96, -1, 95, 95, 95, 95, 95, -1, 94, 94, 94, 94, 94, -1, 93, 93, 93, 93, 93, -1, 158, 158, 158, 158, 158, -1, -1, 187, -1, -1, -1, -1, 99, 99, 99, 99, 99, -1, 100, 101, 100, 101, -1, -1, 14, 171, 14, 171, 14, 171, 110, 111, 112, 113, 113, -1, -1, 186, -1, -1, -1, -1, 17, 18, 19, 20, 20, -1, 148, 149, 148, 149, 148, 149, 26, 26, 26, 26, 26, -1, -1, 187, -1, -1, -1, -1, 185, 154, 185, 154, 30, 30, 96, 95, 95, 96, 96, 96, 95, 31, 64, 62, 33, 32, 63, 34, 65, 34, 65, 34, 65, 60, 60, 91, 91, 60, 91, 97, 97, 97, 128, 128, 128, -1, 187, -1, -1, -1, -1, -1, 187, -1, -1, -1, -1, -1, 187, -1, -1, -1, -1, 129, 129, 129, 98, 98, 98, -1, -1, -1};
                break;
            }
            case 9: {
                levelData = new int[]{-1, 96, 95, 95, 96, 96, 96, 95, 0, 0, 0, 0, 0, -1, 1, 1, 1, 1, 1, -1, 2, 2, 2, 2, 2, -1, 3, 3, 3, 3, 3, -1, -1, 187, -1, -1, -1, -1, 96, 96, 96, 96, 96, -1, 95, 95, 95, 95, 95, -1, 94, 94, 94, 94, 94, -1, 93, 93, 93, 93, 93, -1, 158, 158, 158, 158, 158, -1, -1, 187, -1, -1, -1, -1, 99, 99, 99, 99, 99, -1, 100, 101, 100, 101, -1, -1, 14, 171, 14, 171, 14, 171, 110, 111, 112, 113, 113, -1, -1, 186, -1, -1, -1, -1, 17, 18, 19, 20, 20, -1, 148, 149, 148, 149, 148, 149, 26, 26, 26, 26, 26, -1, -1, 187, -1, -1, -1, -1, 185, 154, 185, 154, 30, 30, 96, 95, 95, 96, 96, 96, 95, -1, 187, -1, -1, -1, -1, -1, 187, -1, -1, -1, -1, -1, 187, -1, -1, -1, -1, -1, 187, -1, -1, -1, -1, 129, 129, 129, 98, 98, 98, 6, 6, 6, 6, 6, 6, 24, 25, 24, 25, 55, 56, 24, 25, 24, 25, 55, 56, 108, 109, 108, 109, 108, 109, 150, 181, 119, 88, 57, 26, -1, 186, -1, -1, -1, -1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 102, 103, 102, 103, 102, 103, 104, 104, 104, 104, 104, 104, -1, 187, -1, -1, -1, -1, 77, 78, 77, 78, 77, 78, 15, 16, 15, 16, 15, 16, 85, 85, 85, 85, 85, 85, 55, 56, 55, 56, 55, 56, -1, 187, -1, -1, -1, -1, 118, 118, 119, 119, 119, 119, 96, 95, 95, 96, 96, 96, 95, -1, -1, -1, -1, -1, -1, -1};
                break;
            }
        }
        // Each call feeds exactly one entry to spawnEntry and advances waveIndex. The test stops
        // one short of the end, so the last entry of every script is never fed. Once the script is
        // exhausted, every later call drops through to the boss check.
        if (this.waveIndex < levelData.length - 1) {
            this.spawnEntry(levelData[this.waveIndex]);
            ++this.waveIndex;
            return;
        }
        // bossSpawned makes the boss appear once per script run. Later calls after the script ends
        // do nothing while the flag stays true.
        if (!this.bossSpawned) {
            // Levels 1-4 and 5-8 share boss types in pairs (1/5, 2/6, 3/7, 4/8), and level 9 alone
            // uses type 26. Every boss enters with state 1 and pos -2.
            switch (this.level) {
                case 1: 
                case 5: {
                    this.addSprite(22, 1, -2);
                    break;
                }
                case 2: 
                case 6: {
                    this.addSprite(23, 1, -2);
                    break;
                }
                case 3: 
                case 7: {
                    this.addSprite(24, 1, -2);
                    break;
                }
                case 4: 
                case 8: {
                    this.addSprite(25, 1, -2);
                    break;
                }
                case 9: {
                    this.addSprite(26, 1, -2);
                }
            }
            // The flag is set even when addSprite finds no free slot, so a boss dropped for lack
            // of space is not retried.
            this.bossSpawned = true;
        }
    }

    private void tick() {
        // spawnWave runs on every 8th tick, so one script entry is consumed per 8 ticks. spawnTimer
        // cycles through 1..8 and is reset to 0 after the call.
        ++this.spawnTimer;
        if (this.spawnTimer >= 8) {
            this.spawnWave();
            this.spawnTimer = 0;
        }
    }

    // Places a sprite of the given type in the first free slot; pos picks its start point and velocity.
    private void addSprite(int type, int frameCount, int pos) {
        // This is a first-fit scan. When all 20 slots are busy, the sprite is silently dropped and
        // spawnTotal is not incremented.
        int i = 0;
        while (i < 20) {
            // Only slots with [3] == -1 are reused. Setting [3] to 1 below claims the slot, so a
            // second call in the same frame takes the next free one.
            if (this.sprites[i][3] == -1) {
                this.sprites[i][9] = type;
                this.sprites[i][3] = 1;
                this.sprites[i][10] = 0;
                this.sprites[i][12] = 0;
                this.sprites[i][11] = frameCount;
                this.sprites[i][13] = pos;
                // type must index enemyImages2 (0..26), and that image must already be loaded, or
                // this line throws. Width and height are stored before configureUnit and the
                // placement switch because both the y formulas and the case 28/29 x formula read
                // them.
                this.sprites[i][4] = this.enemyImages2[type].getWidth();
                this.sprites[i][5] = this.enemyImages2[type].getHeight();
                // configureUnit runs before the placement switch. For every pos the switch lists,
                // slots 0, 1, 6 and 7 are overwritten afterwards. For a pos outside -2..29, those
                // four slots keep whatever values they held before.
                this.configureUnit(type, i, pos);
                switch (pos) {
                    // Only pos -2 and -1 set slot 14 to -1. The other cases leave slot 14
                    // unchanged.
                    case -2: {
                        this.sprites[i][0] = 128;
                        // The boss enters vertically centred and moves left at half the normal
                        // speed (-3). Type 26 sits 20 lower: with height 40, y = (160-40)/2 + 20 =
                        // 80 instead of 60.
                        this.sprites[i][1] = this.sprites[i][9] != 26 ? (160 - this.sprites[i][5]) / 2 : (160 - this.sprites[i][5]) / 2 + 20;
                        this.sprites[i][6] = -3;
                        this.sprites[i][7] = 0;
                        this.sprites[i][14] = -1;
                        break;
                    }
                    case -1: {
                        this.sprites[i][0] = 128;
                        // Centred vertically in the 160-high span. Height 20 gives y = (160-20)/2
                        // = 70.
                        this.sprites[i][1] = (160 - this.sprites[i][5]) / 2;
                        this.sprites[i][6] = -6;
                        this.sprites[i][7] = 0;
                        this.sprites[i][14] = -1;
                        break;
                    }
                    case 0: 
                    case 3: 
                    case 7: {
                        this.sprites[i][0] = 128;
                        // The start row is three sprite heights down from the top. Height 16 gives
                        // y = 48, and the matching lower cases (2/4/8) use 160 - 48 = 112.
                        this.sprites[i][1] = this.sprites[i][5] * 3;
                        this.sprites[i][6] = -6;
                        this.sprites[i][7] = 0;
                        break;
                    }
                    case 1: 
                    case 5: 
                    case 6: {
                        this.sprites[i][0] = 128;
                        this.sprites[i][1] = (160 - this.sprites[i][5]) / 2;
                        this.sprites[i][6] = -6;
                        this.sprites[i][7] = 0;
                        break;
                    }
                    case 2: 
                    case 4: 
                    case 8: {
                        this.sprites[i][0] = 128;
                        this.sprites[i][1] = 160 - this.sprites[i][5] * 3;
                        this.sprites[i][6] = -6;
                        this.sprites[i][7] = 0;
                        break;
                    }
                    // These start on the same rows as 0 and 2 but also drift vertically (+6 down,
                    // -6 up). As a result, they cross toward the opposite side while moving left.
                    case 9: 
                    case 11: 
                    case 13: {
                        this.sprites[i][0] = 128;
                        this.sprites[i][1] = this.sprites[i][5] * 3;
                        this.sprites[i][6] = -6;
                        this.sprites[i][7] = 6;
                        break;
                    }
                    case 10: 
                    case 12: 
                    case 14: {
                        this.sprites[i][0] = 128;
                        this.sprites[i][1] = 160 - this.sprites[i][5] * 3;
                        this.sprites[i][6] = -6;
                        this.sprites[i][7] = -6;
                        break;
                    }
                    case 15: {
                        this.sprites[i][0] = 128;
                        this.sprites[i][1] = this.sprites[i][5] * 3;
                        this.sprites[i][6] = -6;
                        this.sprites[i][7] = 6;
                        break;
                    }
                    case 16: {
                        this.sprites[i][0] = 128;
                        this.sprites[i][1] = 160 - this.sprites[i][5] * 3;
                        this.sprites[i][6] = -6;
                        this.sprites[i][7] = -6;
                        break;
                    }
                    case 17: {
                        this.sprites[i][0] = 128;
                        this.sprites[i][1] = (160 - this.sprites[i][5]) / 2;
                        this.sprites[i][6] = -6;
                        this.sprites[i][7] = 6;
                        break;
                    }
                    case 18: {
                        // Cases 18-21 enter at x = 86. y = -height starts the sprite fully above
                        // the top edge moving down, and y = 160 starts it at the bottom edge
                        // moving up. Cases 20/21 also move left.
                        this.sprites[i][0] = 86;
                        this.sprites[i][1] = -this.sprites[i][5];
                        this.sprites[i][6] = 0;
                        this.sprites[i][7] = 6;
                        break;
                    }
                    case 19: {
                        this.sprites[i][0] = 86;
                        this.sprites[i][1] = 160;
                        this.sprites[i][6] = 0;
                        this.sprites[i][7] = -6;
                        break;
                    }
                    case 20: {
                        this.sprites[i][0] = 86;
                        this.sprites[i][1] = -this.sprites[i][5];
                        this.sprites[i][6] = -6;
                        this.sprites[i][7] = 6;
                        break;
                    }
                    case 21: {
                        this.sprites[i][0] = 86;
                        this.sprites[i][1] = 160;
                        this.sprites[i][6] = -6;
                        this.sprites[i][7] = -6;
                        break;
                    }
                    case 22: {
                        // Cases 22-25 move right (+6), so they start at x = 64 or x = 0 rather
                        // than at the right edge.
                        this.sprites[i][0] = 64;
                        this.sprites[i][1] = -this.sprites[i][5];
                        this.sprites[i][6] = 6;
                        this.sprites[i][7] = 6;
                        break;
                    }
                    case 23: {
                        this.sprites[i][0] = 64;
                        this.sprites[i][1] = 160;
                        this.sprites[i][6] = 6;
                        this.sprites[i][7] = -6;
                        break;
                    }
                    case 24: {
                        this.sprites[i][0] = 0;
                        this.sprites[i][1] = 0;
                        this.sprites[i][6] = 6;
                        this.sprites[i][7] = 6;
                        break;
                    }
                    case 25: {
                        this.sprites[i][0] = 0;
                        this.sprites[i][1] = 160;
                        this.sprites[i][6] = 6;
                        this.sprites[i][7] = -6;
                        break;
                    }
                    case 26: {
                        this.sprites[i][0] = 32;
                        this.sprites[i][1] = 0;
                        // These use a slower rightward step of 5 against a vertical step of 6.
                        this.sprites[i][6] = 5;
                        this.sprites[i][7] = 6;
                        break;
                    }
                    case 27: {
                        this.sprites[i][0] = 32;
                        this.sprites[i][1] = 160;
                        this.sprites[i][6] = 5;
                        this.sprites[i][7] = -6;
                        break;
                    }
                    case 28: {
                        // The x position is three sprite widths in from 128. Width 12 gives x =
                        // 128 - 36 = 92.
                        this.sprites[i][0] = 128 - this.sprites[i][4] * 3;
                        this.sprites[i][1] = 0;
                        this.sprites[i][6] = 5;
                        this.sprites[i][7] = 6;
                        break;
                    }
                    case 29: {
                        this.sprites[i][0] = 128 - this.sprites[i][4] * 3;
                        this.sprites[i][1] = 160;
                        this.sprites[i][6] = 5;
                        this.sprites[i][7] = -6;
                    }
                }
                // spawnTotal is incremented only when a slot was actually filled, so it counts placed
                // sprites, not requests.
                ++this.spawnTotal;
                return;
            }
            ++i;
        }
    }

    // Each call advances every enemy timer by one, so one call is one game tick.
    // Moves, animates and draws the active enemies, lets them fire, and drops those that left the screen.
    private void drawEnemies(Graphics g) {
        // Free slots (column 3 == -1) are skipped. Every other row is moved, drawn and tested for
        // leaving the screen on each call.
        for (int i = 0; i < 20; i++) {
            if (this.sprites[i][3] != -1) {
                if (this.sprites[i][8] == 1) {
                    // Kind-1 and kind-2 enemies draw before moving, so the image lags the stored
                    // position by one step.
                    g.drawImage(this.enemyImages2[(this.sprites[i][9] + this.sprites[i][10])], this.sprites[i][0], this.sprites[i][1], Graphics.TOP | Graphics.LEFT);
                    this.sprites[i][0] += this.sprites[i][6]; // moveX
                    this.sprites[i][1] += this.sprites[i][7]; // moveY
                    this.sprites[i][10] = this.sprites[i][10] + 1; // next anim frame
                    // Wraps the frame to 0 once it reaches the frame count. A frame count of 0 or
                    // 1 keeps frame 0.
                    if (this.sprites[i][10] >= this.sprites[i][11]) {
                        this.sprites[i][10] = 0; // reset anim frame
                    }
                    this.sprites[i][12] = this.sprites[i][12] + 1; // attackTimer++
                    // Fires from the sprite's centre once every cycleLength / 4 ticks. For
                    // example, cycleLength 80 gives a shot on every 20th tick.
                    if (this.sprites[i][12] >= this.cycleLength / 4) {
                        this.spawnShot(i,
                                this.sprites[i][0] + this.sprites[i][4] / 2,
                                this.sprites[i][1] + this.sprites[i][5] / 2,
                                0, 1, 0);
                        this.sprites[i][12] = 0;
                    }
                    // Each pattern changes the step once the sprite crosses a screen line.
                    // Patterns without a case here keep the step they were spawned with.
                    switch (this.sprites[i][13]) {
                        case 0:
                        case 1:
                        case 2:
                            if (this.sprites[i][0] <= 64) // x <= 64
                            {
                                this.sprites[i][6] = -12; // moveX = -12 (fast to the left)
                            }
                            break;
                        case 3:
                            if (this.sprites[i][0] <= 64) {
                                this.sprites[i][6] = -6; // x <= 64: walk left
                                this.sprites[i][7] = 6;  // moveY = 6: also moving down
                            }
                            break;
                        case 4:
                            if (this.sprites[i][0] <= 64) // x <= 64: walk left
                            {
                                this.sprites[i][6] = -6; // moveX = -6
                                this.sprites[i][7] = -6; // moveY = -6: also moving up
                            }
                            break;
                        case 5:
                            if (this.sprites[i][0] <= 64) // x <= 64: walk left
                            {
                                this.sprites[i][6] = -6; // moveX = -6
                                this.sprites[i][7] = -6; // moveY = -6: also moving up
                            }
                            break;
                        case 6:
                            if (this.sprites[i][0] <= 64) // x <= 64: walk left
                            {
                                this.sprites[i][6] = -6; // moveX = -6
                                this.sprites[i][7] = 6;  // moveY = 6: also moving down
                            }
                            break;
                        case 7:
                            // Both tests run every tick. When x <= 32 and y >= 130 hold together,
                            // the later test wins and the sprite heads right.
                            if (this.sprites[i][0] <= 32) {
                                this.sprites[i][6] = 0; // x <= 32: stop and
                                this.sprites[i][7] = 6; // move down
                            }
                            if (this.sprites[i][1] >= 130) // y >= 130: near bottom edge
                            {
                                this.sprites[i][6] = 6;  // move right
                                this.sprites[i][7] = 0;  // stop vertical
                            }
                            break;
                        case 8:
                            // Mirror of pattern 7. When x <= 32 and y <= 15 hold together, the
                            // sprite heads right.
                            if (this.sprites[i][0] <= 32) {
                                this.sprites[i][6] = 0; // x <= 32: stop and
                                this.sprites[i][7] = -6; // move up
                            }
                            if (this.sprites[i][1] <= 15) // y <= 15: near top,
                            {
                                this.sprites[i][6] = 6;  // move right
                                this.sprites[i][7] = 0;  // stop vertical
                            }
                            break;
                        case 11:
                            if (this.sprites[i][1] >= 130) // y >= 130: near bottom
                            {
                                this.sprites[i][6] = 6;  // move right
                                this.sprites[i][7] = 0;  // stop vertical
                            }
                            break;
                        case 12:
                            if (this.sprites[i][1] <= 15) {
                                this.sprites[i][6] = 6; // y <= 15: near top,
                                this.sprites[i][7] = 0; // move right only
                            }
                            break;
                        case 13:
                            if (this.sprites[i][1] >= 80) // y >= 80: lower half
                            {
                                this.sprites[i][6] = 6;  // move right
                                this.sprites[i][7] = 0;  // stop vertical
                            }
                            break;
                        case 14:
                            if (this.sprites[i][1] <= 80) {
                                this.sprites[i][6] = 6; // y <= 80: upper half,
                                this.sprites[i][7] = 0; // move right only
                            }
                            break;
                        case 15:
                            // Bounces between y = 3h and y = 5h, where h is the sprite height. h =
                            // 16 gives the band 48 to 80.
                            if (this.sprites[i][1] >= this.sprites[i][5] * 3 + this.sprites[i][5] * 2
                                    || this.sprites[i][1] < this.sprites[i][5] * 3) {
                                this.sprites[i][7] = -this.sprites[i][7]; // outside its band: reverse vertical
                            }
                            break;
                        case 16:
                            // Mirror of pattern 15 measured from the bottom: the band runs from
                            // 160 - 5h to 160 - 3h, which is 80 to 112 for h = 16.
                            if (this.sprites[i][1] >= 160 - this.sprites[i][5] * 3
                                    || this.sprites[i][1] < 160 - this.sprites[i][5] * 3 - this.sprites[i][5] * 2) {
                                this.sprites[i][7] = -this.sprites[i][7]; // outside its band: reverse vertical
                            }
                            break;
                        case 17:
                            // The band reaches one height above and below y = 80. h = 16 gives 64
                            // to 96.
                            if (this.sprites[i][1] >= 80 + this.sprites[i][5]
                                    || this.sprites[i][1] < 80 - this.sprites[i][5]) {
                                this.sprites[i][7] = -this.sprites[i][7]; // outside its band: reverse vertical
                            }
                            break;
                        case 20:
                            if (this.sprites[i][1] > 53) // y > 53
                            {
                                this.sprites[i][6] = 6;  // move right
                            }
                            break;
                        case 21:
                            if (this.sprites[i][1] < 107) {
                                this.sprites[i][6] = 6; // y < 107: move right
                            }
                            break;
                        case 22:
                        case 23:
                            // 128 - width is the x at which the sprite's right edge meets the
                            // screen edge.
                            if (this.sprites[i][0] >= 128 - this.sprites[i][4]) {
                                this.sprites[i][6] = -8; // at the right edge: move left fast
                                this.sprites[i][7] = 0;
                            }
                            break;
                        case 26:
                            // The band reaches two widths either side of x = 32. w = 16 gives 0 to
                            // 64.
                            if (this.sprites[i][0] >= 32 + this.sprites[i][4] * 2
                                    || this.sprites[i][0] <= 32 - this.sprites[i][4] * 2) {
                                this.sprites[i][6] = -this.sprites[i][6]; // bounce horizontally
                            }
                            if (this.sprites[i][1] >= 160 - this.sprites[i][1]) {
                                this.sprites[i][6] = 6; // move right
                                this.sprites[i][7] = 0; // stop vertical
                            }
                            break;
                        case 27:
                            if (this.sprites[i][0] >= 32 + this.sprites[i][4] * 2
                                    || this.sprites[i][0] <= 32 - this.sprites[i][4] * 2) {
                                this.sprites[i][6] = -this.sprites[i][6]; // bounce horizontally
                            }
                            // This test runs after the bounce, so it overrides the step the bounce
                            // just set.
                            if (this.sprites[i][1] <= 80) // y <= 80
                            {
                                this.sprites[i][6] = 6; // move right
                                this.sprites[i][7] = 0; // stop vertical
                            }
                            break;
                        case 28:
                            // The band reaches two widths either side of 128 - 3w. w = 16 gives 48
                            // to 112.
                            if (this.sprites[i][0] >= 128 - this.sprites[i][4] * 3 + this.sprites[i][4] * 2
                                    || this.sprites[i][0] <= 128 - this.sprites[i][4] * 3 - this.sprites[i][4] * 2) {
                                this.sprites[i][6] = -this.sprites[i][6]; // bounce horizontally
                            }
                            if (this.sprites[i][1] >= 160 - this.sprites[i][1]) {
                                this.sprites[i][6] = -8; // move left fast
                                this.sprites[i][7] = 0;  // stop vertical
                            }
                            break;
                        case 29:
                            if (this.sprites[i][0] >= 128 - this.sprites[i][4] * 3 + this.sprites[i][4] * 2
                                    || this.sprites[i][0] <= 128 - this.sprites[i][4] * 3 - this.sprites[i][4] * 2) {
                                this.sprites[i][6] = -this.sprites[i][6]; // bounce horizontally
                            }
                            if (this.sprites[i][1] <= 80) // y <= 80
                            {
                                this.sprites[i][6] = -8; // move left fast
                                this.sprites[i][7] = 0;  // stop vertical
                            }
                    }
                } else if (this.sprites[i][8] == 2) {
                    // The image base also selects the behaviour. Bases 16 and 20 are set for
                    // moving and 18 and 21 for firing, and each pair shares one case.
                    switch (this.sprites[i][9]) {
                        case 16:
                        case 18:
                            g.drawImage(this.enemyImages2[(this.sprites[i][9] + this.sprites[i][10])], this.sprites[i][0], this.sprites[i][1], Graphics.TOP | Graphics.LEFT);
                            this.sprites[i][0] += this.sprites[i][6]; // moveX
                            this.sprites[i][1] += this.sprites[i][7]; // moveY
                            this.sprites[i][10] = this.sprites[i][10] + 1; // next anim frame
                            if (this.sprites[i][10] >= this.sprites[i][11]) {
                                this.sprites[i][10] = 0; // reset anim frame
                            }
                            this.sprites[i][12] = this.sprites[i][12] + 1; // attackTimer++
                            // The firing phase covers 15 ticks from cycleLength / 5. The sprite
                            // stands still and fires when the timer is a multiple of 5. With
                            // cycleLength 100 the phase is ticks 20 to 34, with shots at 20, 25
                            // and 30 whose last argument is 0, 1, 0.
                            if (this.sprites[i][12] >= this.cycleLength / 5
                                    && this.sprites[i][12] < this.cycleLength / 5 + 15) {
                                this.sprites[i][9] = 18; // firing frames
                                this.sprites[i][7] = this.sprites[i][6] = 0; // stop moving
                                if (this.sprites[i][12] % 5 == 0) {
                                    this.spawnShot(i,
                                            this.sprites[i][0] + this.sprites[i][4] / 2,
                                            this.sprites[i][1] + this.sprites[i][5] / 2,
                                            1, 1, this.sprites[i][12] % 2);
                                }
                            }
                            // Ends the phase and restores the moving image base. The next phase
                            // starts when the timer again reaches cycleLength / 5.
                            if (this.sprites[i][12] >= this.cycleLength / 5 + 15) {
                                this.sprites[i][12] = 0;
                                this.sprites[i][9] = 16; // moving frames
                                this.sprites[i][6] = -6;
                                this.sprites[i][7] = this.randomInt(2) == 0 ? -6 : 6;
                            }
                            // The bounce tests below are skipped until the sprite is inside x <
                            // 128 - width. Otherwise the test at x >= 128 - w + 10 would reverse a
                            // sprite still coming in from the right and send it back out.
                            if (this.sprites[i][14] == -1) {
                                if (this.sprites[i][0] < 128 - this.sprites[i][4]) // fully on screen
                                {
                                    this.sprites[i][14] = 1; // entered the play area
                                    this.sprites[i][6] = -6; // moveX = -6: left
                                    this.sprites[i][7] = this.randomInt(2) == 0 ? -6 : 6;
                                }
                            } else {
                                // The horizontal band runs from x = 64 to 10 pixels past the point
                                // where the right edge touches the screen edge.
                                if (this.sprites[i][0] <= 64 || this.sprites[i][0] >= 128 - this.sprites[i][4] + 10) {
                                    this.sprites[i][6] = -this.sprites[i][6]; // bounce horizontally
                                }
                                // The vertical band runs from y = 40 to 160 - 2h. h = 16 gives 40
                                // to 128.
                                if (this.sprites[i][1] <= 40 || this.sprites[i][1] >= 160 - this.sprites[i][5] * 2) {
                                    this.sprites[i][7] = -this.sprites[i][7]; // bounce vertically
                                }
                                // Puts x one pixel inside the reversal line so the sprite does not
                                // stay beyond it.
                                if (this.sprites[i][0] > 128 - this.sprites[i][4] + 10) {
                                    this.sprites[i][0] = 128 - this.sprites[i][4] + 9; // clamp x
                                }
                            }
                            break;
                        case 20:
                        case 21:
                            g.drawImage(this.enemyImages2[(this.sprites[i][9] + this.sprites[i][10])], this.sprites[i][0], this.sprites[i][1], Graphics.TOP | Graphics.LEFT);
                            this.sprites[i][0] += this.sprites[i][6]; // moveX
                            this.sprites[i][1] += this.sprites[i][7]; // moveY
                            this.sprites[i][10] = this.sprites[i][10] + 1; // next anim frame
                            if (this.sprites[i][10] >= this.sprites[i][11]) {
                                this.sprites[i][10] = 0; // reset anim frame
                            }
                            this.sprites[i][12] = this.sprites[i][12] + 1; // attackTimer++
                            // Same phase timing as the 16/18 pair, but shots fall on every third
                            // tick. cycleLength 100 gives shots at 21, 24, 27, 30 and 33.
                            if (this.sprites[i][12] >= this.cycleLength / 5
                                    && this.sprites[i][12] < this.cycleLength / 5 + 15) {
                                this.sprites[i][9] = 21; // firing frames
                                this.sprites[i][7] = this.sprites[i][6] = 0; // stop moving
                                if (this.sprites[i][12] % 3 == 0) // every 3rd tick
                                {
                                    this.spawnShot(i,
                                            this.sprites[i][0] + this.sprites[i][4] / 2,
                                            this.sprites[i][1] + this.sprites[i][5] / 2,
                                            4, 1, -1);
                                }
                            }
                            if (this.sprites[i][12] >= this.cycleLength / 5 + 15) {
                                this.sprites[i][12] = 0;
                                this.sprites[i][9] = 20;  // moving frames
                                this.sprites[i][6] = -6;  // move left again
                                this.sprites[i][7] = this.randomInt(2) == 0 ? -6 : 6; // random vertical
                            }
                            if (this.sprites[i][14] == -1) {
                                if (this.sprites[i][0] < 128 - this.sprites[i][4]) // fully on screen
                                {
                                    this.sprites[i][14] = 1; // entered the play area
                                    this.sprites[i][6] = -6; // moveX = -6: left
                                    this.sprites[i][7] = this.randomInt(2) == 0 ? -6 : 6;
                                }
                            } else {
                                if (this.sprites[i][0] <= 64 || this.sprites[i][0] >= 128 - this.sprites[i][4] + 10) {
                                    this.sprites[i][6] = -this.sprites[i][6]; // bounce horizontally
                                }
                                if (this.sprites[i][1] <= 40 || this.sprites[i][1] >= 160 - this.sprites[i][5] * 2) {
                                    this.sprites[i][7] = -this.sprites[i][7]; // bounce vertically
                                }
                                if (this.sprites[i][0] > 128 - this.sprites[i][4] + 10) {
                                    this.sprites[i][0] = 128 - this.sprites[i][4] + 9; // clamp x
                                }
                            }
                    }
                } else if (this.sprites[i][8] == 3) {
                    switch (this.sprites[i][9]) {
                        // The boss kinds move before drawing, unlike kinds 1 and 2, so the image
                        // shows the position after this tick's step.
                        case 22: {
                            // Boss: drifts in the right part of the screen, stops periodically to fire,
                            // then heads toward the player's height. attackMode selects the shot kind.
                            this.sprites[i][0] += this.sprites[i][6]; // move x
                            this.sprites[i][1] += this.sprites[i][7]; // move y
                            if (this.sprites[i][9] == 22) {
                                g.drawImage(this.enemyImages2[(this.sprites[i][9] + this.sprites[i][10])], this.sprites[i][0], this.sprites[i][1], Graphics.TOP | Graphics.LEFT);
                                this.sprites[i][10]++; // next anim frame
                                if (this.sprites[i][10] >= this.sprites[i][11]) {
                                    this.sprites[i][10] = 0;
                                }
                            } else {
                                g.drawImage(this.enemyImages2[(this.sprites[i][9] + this.sprites[i][10])], this.sprites[i][0] - 16, this.sprites[i][1] + 10, Graphics.TOP | Graphics.LEFT);
                                this.sprites[i][10] = 0;
                            }
                            this.sprites[i][12]++; // attackTimer++
                            // Stands still for 20 ticks from cycleLength / 3 and fires when the
                            // timer is a multiple of 5. cycleLength 90 gives shots at 30, 35, 40
                            // and 45. In attackMode 0 the last argument is -1; otherwise it
                            // alternates 3, 4, 3, 4 with the timer's parity.
                            if (this.sprites[i][12] >= this.cycleLength / 3
                                    && this.sprites[i][12] < this.cycleLength / 3 + 20) {
                                this.sprites[i][6] = this.sprites[i][7] = 0; // stop moving
                                if (this.sprites[i][12] % 5 == 0) {
                                    this.spawnShot(i,
                                            this.sprites[i][0] + 8,
                                            this.sprites[i][1] + 25,
                                            2, 2,
                                            this.attackMode == 0 ? -1 : 3 + this.sprites[i][12] % 2);
                                }
                            }
                            if (this.sprites[i][12] >= this.cycleLength / 3 + 20) {
                                this.sprites[i][12] = 0;
                                this.sprites[i][6] = 0; // stop horizontal
                                this.sprites[i][7] = this.playerY < this.sprites[i][1] + this.sprites[i][5] / 2 ? -3 : 3; // toward player vertically
                                this.attackMode = this.randomInt(2); // pick shot type
                            }
                            if (this.sprites[i][14] == -1) {
                                if (this.sprites[i][0] < 128 - this.sprites[i][4]) {
                                    this.sprites[i][14] = 1; // entered the play area
                                    this.sprites[i][6] = 0; // stay put horizontally
                                    this.sprites[i][7] = this.randomInt(2) == 0 ? -3 : 3; // random vertical
                                    this.attackMode = this.randomInt(2); // initial shot type
                                }
                            } else {
                                if (this.sprites[i][0] <= 64 || this.sprites[i][0] >= 128 - this.sprites[i][4]) {
                                    this.sprites[i][6] = -this.sprites[i][6]; // reverse horizontal
                                }
                                if (this.sprites[i][1] <= 10
                                        || this.sprites[i][1] >= 160 - this.sprites[i][5]) {
                                    this.sprites[i][7] = -this.sprites[i][7]; // reverse vertical
                                }
                            }
                            break;
                        }
                        case 23: {
                            // Boss: dashes to the left edge and back when level with the player,
                            // otherwise drifts and fires streams aimed by the player's height.
                            g.drawImage(this.enemyImages2[(this.sprites[i][9] + this.sprites[i][10])], this.sprites[i][0], this.sprites[i][1], Graphics.TOP | Graphics.LEFT);
                            this.sprites[i][0] += this.sprites[i][6]; // moveX
                            this.sprites[i][1] += this.sprites[i][7]; // moveY
                            this.sprites[i][10] = this.sprites[i][10] + 1; // next anim frame
                            if (this.sprites[i][10] >= this.sprites[i][11]) {
                                this.sprites[i][10] = 0; // reset anim frame
                            }
                            // A dash starts when playerY + 12 lies within 10 pixels of the boss's
                            // centre, no dash is running and the firing phase has not begun. For
                            // example, height 40 at y 50 puts the centre at 70, so playerY 48 to
                            // 68 triggers it.
                            if (this.sprites[i][1] + this.sprites[i][5] / 2 - 10 <= this.playerY + 12
                                    && this.sprites[i][1] + this.sprites[i][5] / 2 + 10 >= this.playerY + 12
                                    && this.dashFlags[0] == 0
                                    && this.sprites[i][12] < this.cycleLength / 3) // attackTimer < cycleLength/3
                            {
                                // Restarting the timer gives the dash a full cycleLength / 3 ticks
                                // before the firing phase stops all movement.
                                this.sprites[i][12] = 0; // reset attack timer
                                this.dashFlags[0] = 1;
                            }
                            if (this.dashFlags[0] != 0 && this.dashFlags[0] == 1) {
                                this.sprites[i][7] = 0; // stop vertical movement
                                if (this.dashFlags[1] == 0) {
                                    // Guarded by dashFlags[1] so the return leg is not turned back to
                                    // the left.
                                    this.sprites[i][6] = -12; // dash left
                                }
                                // The return leg ends when x is back at 25 pixels left of 128 -
                                // width. Both flags then clear, so another dash can start.
                                if (this.sprites[i][0] <= 12) {
                                    this.sprites[i][6] = 12; // x <= 12: reached left edge, dash back
                                    this.dashFlags[1] = 1;
                                } else if (this.sprites[i][0] >= 128 - this.sprites[i][4] - 25
                                        && this.dashFlags[0] == 1 && this.dashFlags[1] == 1) {
                                    this.dashFlags[1] = this.dashFlags[0] = 0; // reset dash flags
                                    this.sprites[i][6] = -1;           // slow drift left
                                    this.sprites[i][7] = this.sprites[i][1] > 80 ? -3 : 3; // toward the middle
                                }
                            }
                            this.sprites[i][12]++; // attackTimer++
                            // The firing phase runs from cycleLength / 3 to cycleLength / 3 + 10
                            // with a shot on every even tick. cycleLength 90 gives six shots, at
                            // 30, 32 through 40.
                            if (this.sprites[i][12] >= this.cycleLength / 3) {
                                this.sprites[i][6] = this.sprites[i][7] = 0; // stop moving
                                if (this.sprites[i][12] % 2 == 0) {
                                    // The last argument is 5 when the boss's bottom is at or above
                                    // playerY, 7 when its top is below playerY + 24, and 6
                                    // otherwise.
                                    this.spawnShot(i,
                                            this.sprites[i][0] + 5,
                                            this.sprites[i][1] + 36,
                                            4, 1,
                                            this.sprites[i][1] + this.sprites[i][5] <= this.playerY ? 5 : (this.sprites[i][1] > this.playerY + 24 ? 7 : 6));
                                }
                            }
                            if (this.sprites[i][12] > this.cycleLength / 3 + 10) {
                                this.sprites[i][12] = 0;
                                this.sprites[i][6] = -1; // slow drift left
                                this.sprites[i][7] = this.randomInt(2) == 0 ? -3 : 3; // random vertical
                            }
                            if (this.sprites[i][14] == -1) {
                                if (this.sprites[i][0] < 128 - this.sprites[i][4]) {
                                    this.sprites[i][14] = 1;
                                    this.sprites[i][6] = 0; // stay put horizontally
                                    this.sprites[i][7] = this.randomInt(2) == 0 ? -3 : 3; // random vertical
                                }
                            } else if (this.dashFlags[0] == 0 && this.sprites[i][12] < this.cycleLength / 3) {
                                if (this.sprites[i][0] <= 42 || this.sprites[i][0] >= 128 - this.sprites[i][4]) {
                                    this.sprites[i][6] = -this.sprites[i][6]; // reverse horizontal
                                }
                                if (this.sprites[i][1] <= 10 || this.sprites[i][1] >= 160 - this.sprites[i][5]) {
                                    this.sprites[i][7] = -this.sprites[i][7]; // reverse vertical
                                }
                                // Entry sets the x step to 0, and this turns it into 1 on the next
                                // tick so the boss drifts again.
                                if (this.sprites[i][6] == 0) {
                                    this.sprites[i][6] = 1; // prevent fully stationary drift
                                }
                                if (this.sprites[i][7] == 0) {
                                    this.sprites[i][7] = -5; // prevent fully stationary drift (vertical)
                                }
                            }
                            break;
                        }
                        case 24: {
                            this.sprites[i][0] += this.sprites[i][6];
                            this.sprites[i][1] += this.sprites[i][7];
                            g.drawImage(this.enemyImages2[(this.sprites[i][9] + this.sprites[i][10])], this.sprites[i][0], this.sprites[i][1], Graphics.TOP | Graphics.LEFT);
                            this.sprites[i][10]++;
                            if (this.sprites[i][10] >= this.sprites[i][11]) {
                                this.sprites[i][10] = 0;
                            }
                            this.sprites[i][12]++;
                            // The reset below at cycleLength / 4 + 20 ends this phase first, so it
                            // spans 20 ticks. cycleLength 120 gives ticks 30 to 49 and shots at
                            // 30, 33 and so on up to 48.
                            if (this.sprites[i][12] >= this.cycleLength / 4
                                    && this.sprites[i][12] < this.cycleLength / 3 + 20) {
                                this.sprites[i][6] = this.sprites[i][7] = 0;
                                if (this.sprites[i][12] % 3 == 0) {
                                    // attackMode 0 fires from x + 5 with last argument -1. Mode 1
                                    // fires from x + 30 with 3 + randomInt(2).
                                    if (this.attackMode == 0) {
                                        this.spawnShot(i,
                                                this.sprites[i][0] + 5,
                                                this.sprites[i][1] + 28,
                                                1, 1, -1);
                                    } else {
                                        this.spawnShot(i,
                                                this.sprites[i][0] + 30,
                                                this.sprites[i][1] + 33,
                                                1, 1, this.randomInt(2) + 3);
                                    }
                                }
                            }
                            if (this.sprites[i][12] >= this.cycleLength / 4 + 20) {
                                this.sprites[i][12] = 0;
                                this.sprites[i][6] = 0; // stop horizontal
                                this.sprites[i][7] = this.playerY < this.sprites[i][1] + this.sprites[i][5] / 2 ? -3 : 3;
                                this.attackMode = this.randomInt(2);
                                // When randomInt(5) returns 1, a new sprite is added at the end of
                                // the phase.
                                if (this.randomInt(5) == 1) {
                                    this.addSprite(16, 2, -1);
                                }
                            }
                            if (this.sprites[i][14] == -1) {
                                if (this.sprites[i][0] < 128 - this.sprites[i][4]) {
                                    this.sprites[i][14] = 1;
                                    this.sprites[i][6] = 0; // stay put horizontally
                                    this.sprites[i][7] = this.randomInt(2) == 0 ? -3 : 3; // random vertical
                                    this.attackMode = this.randomInt(2); // initial shot type
                                }
                            } else {
                                if (this.sprites[i][0] <= 64 || this.sprites[i][0] >= 128 - this.sprites[i][4]) {
                                    this.sprites[i][6] = -this.sprites[i][6]; // reverse horizontal
                                }
                                if (this.sprites[i][1] <= 10 || this.sprites[i][1] >= 160 - this.sprites[i][5]) {
                                    this.sprites[i][7] = -this.sprites[i][7]; // reverse vertical
                                }
                                if (this.sprites[i][0] > 128 - this.sprites[i][4]) {
                                    this.sprites[i][0] = 128 - this.sprites[i][4] - 1; // clamp x
                                }
                            }
                            break;
                        }
                        case 25: {
                            // Boss: moves only vertically; in attackMode 0 it fires a sweeping pair of shots each tick.
                            this.sprites[i][0] += this.sprites[i][6];
                            this.sprites[i][1] += this.sprites[i][7];
                            g.drawImage(this.enemyImages2[(this.sprites[i][9] + this.sprites[i][10])], this.sprites[i][0], this.sprites[i][1], Graphics.TOP | Graphics.LEFT);
                            this.sprites[i][10]++;
                            if (this.sprites[i][10] >= this.sprites[i][11]) {
                                this.sprites[i][10] = 0;
                            }
                            // The timer runs only after entry, so the attack phase cannot start
                            // while the boss is still coming in.
                            if (this.sprites[i][14] != -1) {
                                this.sprites[i][12]++;
                            }
                            // The reset below at cycleLength / 4 + 19 ends this phase. In
                            // attackMode 0 two shots leave per tick at offsets 1 to 8, with last
                            // arguments 8 and 9, then 9 and 10, up to 15 and 16. Offsets 9 and 10
                            // fire nothing, and offsets 11 to 18 sweep back from 16 and 15 to 9
                            // and 8. attackMode 1 fires every tick of the phase, with the last
                            // argument following the timer's parity.
                            if (this.sprites[i][12] >= this.cycleLength / 4
                                    && this.sprites[i][12] < this.cycleLength / 3 + 19) {
                                this.sprites[i][6] = this.sprites[i][7] = 0;
                                if (this.attackMode == 0) {
                                    if (this.sprites[i][12] == this.cycleLength / 4 + 1) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 8);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 9);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 2) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 9);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 10);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 3) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 10);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 11);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 4) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 11);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 12);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 5) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 12);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 13);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 6) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 13);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 14);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 7) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 14);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 15);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 8) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 15);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 16);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 11) {
                                        // sweep back in reverse order
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 16);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 15);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 12) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 15);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 14);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 13) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 14);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 13);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 14) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 13);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 12);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 15) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 12);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 11);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 16) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 11);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 10);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 17) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 10);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 9);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 18) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 9);
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, 8);
                                    }
                                } else {
                                    this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 10, 1, 1, this.sprites[i][12] % 2);
                                }
                            }
                            if (this.sprites[i][12] >= this.cycleLength / 4 + 19) {
                                this.sprites[i][12] = 0;
                                this.sprites[i][6] = 0; // stop horizontal
                                // Heads toward the middle at 7 pixels per tick: down when the
                                // centre is at or above y = 80, up otherwise.
                                this.sprites[i][7] = this.sprites[i][1] + this.sprites[i][5] / 2 <= 80 ? 7 : -7;
                                this.attackMode = this.randomInt(2);
                            }
                            if (this.sprites[i][14] == -1) {
                                // Entry needs 5 more pixels of clearance than the other bosses: x
                                // < 128 - width - 5.
                                if (this.sprites[i][0] < 128 - this.sprites[i][4] - 5) {
                                    this.sprites[i][14] = 1;
                                    this.sprites[i][6] = 0; // stay put horizontally
                                    this.sprites[i][7] = this.randomInt(2) == 0 ? -2 : 2; // random vertical
                                    this.attackMode = this.randomInt(2); // initial shot type
                                }
                            } else {
                                // The x step is forced to 0 on every tick after entry, so this
                                // boss moves only vertically.
                                this.sprites[i][6] = 0; // stay put horizontally
                                if (this.sprites[i][1] <= 10 || this.sprites[i][1] >= 160 - this.sprites[i][5]) {
                                    this.sprites[i][7] = -this.sprites[i][7]; // reverse vertical
                                }
                                if (this.sprites[i][0] > 128 - this.sprites[i][4]) {
                                    this.sprites[i][0] = 128 - this.sprites[i][4] - 1; // clamp x
                                }
                            }
                            break;
                        }
                        case 26: {
                            // Boss: stands still once on screen; fires a sweep, aimed pairs or spawns enemies by attackMode.
                            this.sprites[i][0] += this.sprites[i][6]; // move x
                            this.sprites[i][1] += this.sprites[i][7]; // move y
                            // No animation frame is added, so this boss always shows image [9].
                            g.drawImage(this.enemyImages2[this.sprites[i][9]], this.sprites[i][0], this.sprites[i][1], Graphics.TOP | Graphics.LEFT);

                            if (this.sprites[i][14] != -1) {
                                this.sprites[i][12]++;
                            }
                            // The phase runs from cycleLength / 4 to the reset at cycleLength / 4
                            // + 22.
                            if (this.sprites[i][12] >= this.cycleLength / 4
                                    && this.sprites[i][12] < this.cycleLength / 3 + 22) {
                                if (this.flickerTick % 2 == 0) {
                                    // Anchor 20 equals Graphics.TOP | Graphics.LEFT.
                                    g.drawImage(this.bossFlashImage, this.sprites[i][0] + 6, this.sprites[i][1] - 1, 20);
                                }
                                // attackMode 0 sends one shot per tick. The last argument rises
                                // from 17 to 24 at offsets 1 to 8, runs 25, 26, 25 at offsets 11
                                // to 13, then falls from 24 to 17 at offsets 14 to 21.
                                if (this.attackMode ==
                                        0) {
                                    if (this.sprites[i][12] == this.cycleLength / 4 + 1) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 17);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 2) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 18);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 3) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 19);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 4) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 20);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 5) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 21);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 6) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 22);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 7) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 23);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 8) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 24);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 11) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 25);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 12) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 26);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 13) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 25);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 14) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 24);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 15) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 23);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 16) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 22);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 17) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 21);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 18) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 20);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 19) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 19);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 20) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 18);
                                    } else if (this.sprites[i][12] == this.cycleLength / 4 + 21) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 1, 1, 17);
                                    }
                                } else if (this.attackMode == 1) {
                                    // Shots come in pairs of ticks at offsets 1-2, 7-8, 15-16 and
                                    // 20-21 after cycleLength / 4, which gives eight shots per
                                    // phase.
                                    if (this.sprites[i][12] >= this.cycleLength / 4 + 1 && this.sprites[i][12] <= this.cycleLength / 4 + 2 || this.sprites[i][12] >= this.cycleLength / 4 + 7 && this.sprites[i][12] <= this.cycleLength / 4 + 8 || this.sprites[i][12] >= this.cycleLength / 4 + 15 && this.sprites[i][12] <= this.cycleLength / 4 + 16 || this.sprites[i][12] >= this.cycleLength / 4 + 20 && this.sprites[i][12] <= this.cycleLength / 4 + 21) {
                                        this.spawnShot(i, this.sprites[i][0] + 15, this.sprites[i][1] + 39, 2, 2, -1);
                                    }
                                } else if (this.attackMode == 2 && (this.sprites[i][12] >= this.cycleLength / 4 + 1 && this.sprites[i][12] <= this.cycleLength / 4 + 2 || this.sprites[i][12] >= this.cycleLength / 4 + 7 && this.sprites[i][12] <= this.cycleLength / 4 + 8 || this.sprites[i][12] >= this.cycleLength / 4 + 15 && this.sprites[i][12] <= this.cycleLength / 4 + 16 || this.sprites[i][12] >= this.cycleLength / 4 + 20 && this.sprites[i][12] <= this.cycleLength / 4 + 21)) {
                                    // attackMode 2 uses the same tick offsets as mode 1 but adds
                                    // an enemy instead of firing. A random 0 to 3 picks 0, 6, 8 or
                                    // 14 as the first argument, and any other value leaves 0.
                                    int type = 0;
                                    int roll = this.randomInt(4);
                                    if (roll == 0) {
                                        type = 0;
                                    } else if (roll == 1) {
                                        type = 6;
                                    } else if (roll == 2) {
                                        type = 8;
                                    } else if (roll == 3) {
                                        type = 14;
                                    }
                                    this.addSprite(type, 2, this.randomInt(30));
                                }
                            }
                            if (this.sprites[i][12] >= this.cycleLength / 4 + 22) {
                                this.sprites[i][12] = 0;
                                // This reroll and the one at entry use randomInt(3), so mode 2 can
                                // come up. The other bosses reroll the same field with
                                // randomInt(2).
                                this.attackMode = this.randomInt(3);
                            }
                            // Once entered, the boss is held still, after this tick's step has
                            // already been applied.
                            if (this.sprites[i][14] != -1) {
                                this.sprites[i][6] = this.sprites[i][7] = 0; // stop moving
                            } else if (this.sprites[i][0] < 53) {
                                this.sprites[i][14] = 1;
                                this.attackMode = this.randomInt(3);
                            }
                            break;
                        }
                    }
                }
                // Removal happens after moving, so a sprite whose first step takes x past 128 or y
                // past 160 is dropped on its first tick. A sprite whose x is below -width or whose
                // y is below -height is also dropped.
                if (this.sprites[i][0] > 128
                        || this.sprites[i][0] < -this.sprites[i][4]
                        || this.sprites[i][1] > 160
                        || this.sprites[i][1] < -this.sprites[i][5]) {
                    this.sprites[i][3] = -1; // off-screen: remove
                }
            }
        }
    }

	/**
	 * Takes the first free slot. With all 10 busy, the effect is dropped. Only types 0, 4, 7 and
	 * 11 set a frame count; other types keep the count left by the slot's last use.
	 */
	private void spawnEffect(int x, int y, int type) {
		for (int i = 0; i < 10; i++) {
			if (effects[i][2] != -1)
				continue;

			effects[i][0] = x;
			effects[i][1] = y;
			effects[i][2] = 1;
			effects[i][4] = 0;
			effects[i][3] = type;
			if (type == 4) {
				effects[i][5] = 3;
			} else if (type == 0 || type == 7 || type == 11) {
				effects[i][5] = 4;
			}
			return;
		}
	}

	private void drawEffects(Graphics g) {
		for (int i = 0; i < 10; i++) {
			if (effects[i][2] == -1)
				continue;

			// The image index is the first frame plus the step. For example, type 4 with 3 frames
			// draws images 4, 5, 6.
			g.drawImage(blastImages[effects[i][3] + effects[i][4]],
					effects[i][0], effects[i][1], Graphics.TOP | Graphics.LEFT);
			// Animation advances on each paint, so its speed follows the paint rate. The slot is
			// freed after its last frame is drawn.
			effects[i][4]++;

			if (effects[i][4] >= effects[i][5]) {
				effects[i][2] = -1;
			}
		}
	}

	/**
	 * Runs every collision pass once per tick, in this order. A slot whose active field is -1 is
	 * free and skipped. Enemies killed earlier in the pass are marked -1, so later loops ignore
	 * them.
	 */
	private void checkCollisions() {
		int deltaX = 0;
		int deltaY = 0;

		// Player bullets vs enemies
		for (int s = 0; s < 15; s++) {
			if (bulletSlots[s][2] == -1)
				continue;

			for (int en = 0; en < 20; en++) {
				if (sprites[en][3] == -1)
					continue;

				int adjustedX = 0;
				if (sprites[en][8] == 3) { // boss type
					// Boss hit box is inset 5 pixels for sprite 23 and 25 pixels for any other
					// boss sprite.
					adjustedX = sprites[en][9] != 23 ? 25 : 5;
				}

				// The player bullet box depends on the current power level (0..2), not on the
				// bullet's own type.
				switch (bulletIndex) {
				case 0: {
					deltaX = 15;
					deltaY = 5;
					break;
				}
				case 1: {
					deltaX = 14;
					deltaY = 15;
					break;
				}
				case 2: {
					deltaX = 19;
					deltaY = 20;
					break;
				}
				}

				// Overlap holds when the bullet's far edge reaches past the enemy's near edge, or
				// its near edge lies inside the enemy, on both axes. For a boss the inset shifts
				// both x and y and trims twice the inset from the height. Example: y=100, height
				// 80, inset 25 gives a vertical band of 125..155.
				boolean hit = ((bulletSlots[s][0] + deltaX >= sprites[en][0] + adjustedX
						&& bulletSlots[s][0] <= sprites[en][0] + adjustedX)
						|| (bulletSlots[s][0] <= sprites[en][0] + adjustedX
								+ sprites[en][4]
								&& bulletSlots[s][0] >= sprites[en][0]
										+ adjustedX))
						&& ((bulletSlots[s][1] + deltaY >= sprites[en][1]
								+ adjustedX && bulletSlots[s][1] <= sprites[en][1]
								+ adjustedX)
								|| (bulletSlots[s][1] <= sprites[en][1]
										+ adjustedX + sprites[en][5]
										- adjustedX * 2 && bulletSlots[s][1] >= sprites[en][1]
										+ adjustedX));

				if (!hit)
					continue;

				// The bullet is freed, but the loop goes on over the remaining enemies, so one
				// bullet can still hit more than one enemy in this pass.
				bulletSlots[s][2] = -1;
				sprites[en][2] -= bulletSlots[s][6];

				if (sprites[en][2] <= 0) {
					sprites[en][3] = -1;
					killCount++;

					switch (sprites[en][8]) {
					case 1:
						spawnEffect(sprites[en][0], sprites[en][1], 0);
						// Kind 1 drops a health pickup (frame 2) about one time in ten, and only
						// while health is below 100.
						if (randomInt(10) == 1 && health < 100) {
							spawnPickup(sprites[en][0],
									sprites[en][1], 2);
						}
						break;
					case 2:
						spawnEffect(sprites[en][0], sprites[en][1], 7);
						// Kind 2 fires a shot from its centre and always drops a pickup of frame 0
						// (power-up) or 1 (bombs).
						spawnShot(en, sprites[en][0]
								+ sprites[en][4] / 2, sprites[en][1]
								+ sprites[en][5] / 2, 1, 1, 2);
						spawnPickup(sprites[en][0], sprites[en][1],
								randomInt(2));
						break;
					case 3:
						// A boss does not vanish with an effect. Its position is kept so the
						// explosion sequence can start from frame 0 there.
						bossX = sprites[en][0];
						bossY = sprites[en][1];
						bossExploding = true;
						bossExplodeTick = 0;
						break;
					}
				} else {
					spawnEffect(bulletSlots[s][0], bulletSlots[s][1], 4);
				}
			}
		}

		// Pickups vs player
		for (int k = 0; k < 5; k++) {
			if (fxSlots[k][2] == -1)
				continue;

			// The player's catch box for pickups depends on the ship type. The pickup itself is
			// treated as 16x16.
			switch (heroType) {
			case 0: {
				deltaX = 16;
				deltaY = 24;
				break;
			}
			case 1: {
				deltaX = 22;
				deltaY = 24;
				break;
			}
			case 2: {
				deltaX = 21;
				deltaY = 26;
				break;
			}
			}

			boolean hit = ((playerX + deltaX >= fxSlots[k][0] && playerX <= fxSlots[k][0])
					|| (playerX <= fxSlots[k][0] + 16 && playerX >= fxSlots[k][0]))
					&& ((playerY + deltaY >= fxSlots[k][1] && playerY <= fxSlots[k][1])
							|| (playerY <= fxSlots[k][1] + 16 && playerY >= fxSlots[k][1]));

			if (!hit)
				continue;

			// The pickup is consumed even when its bonus cannot apply, for example health at 100.
			fxSlots[k][2] = -1;
			if (fxSlots[k][3] == 0) {
				effectShowing = true;
				// A power-up raises only the weapon level matching the current ship type, capped
				// at 2.
				switch (heroType) {
				case 0: {
					bulletIndex++;
					if (bulletIndex > 2)
						bulletIndex = 2;
					break;
				}
				case 1: {
					blastIndex++;
					if (blastIndex > 2)
						blastIndex = 2;
					break;
				}
				case 2: {
					itemIndex++;
					if (itemIndex > 2)
						itemIndex = 2;
					break;
				}
				}
			} else if (fxSlots[k][3] == 1) {
				bombs++;
				if (bombs >= 9)
					bombs = 9;
			} else if (fxSlots[k][3] == 2 && health < 100) {
				health += 10;
				if (health >= 100)
					health = 100;
			}
		}

		// Secondary shots vs enemies
		for (int sh = 0; sh < 40; sh++) {
			if (bulletTable[sh][2] == -1)
				continue;

			for (int en = 0; en < 20; en++) {
				if (sprites[en][3] == -1)
					continue;

				int adjustedX = 0;
				if (sprites[en][8] == 3) { // boss type
					adjustedX = sprites[en][9] != 23 ? 25 : 5;
				}

				switch (bulletTable[sh][3]) {
				case 0: {
					deltaX = 9;
					deltaY = 7;
					break;
				}
				case 1: {
					deltaX = 6;
					deltaY = 6;
					break;
				}
				}

				boolean hit = ((bulletTable[sh][0] + deltaX >= sprites[en][0]
						+ adjustedX && bulletTable[sh][0] <= sprites[en][0]
						+ adjustedX)
						|| (bulletTable[sh][0] <= sprites[en][0]
								+ adjustedX + sprites[en][4]
								&& bulletTable[sh][0] >= sprites[en][0]
										+ adjustedX))
						&& ((bulletTable[sh][1] + deltaY >= sprites[en][1]
								+ adjustedX && bulletTable[sh][1] <= sprites[en][1]
								+ adjustedX)
								|| (bulletTable[sh][1] <= sprites[en][1]
										+ adjustedX + sprites[en][5]
										- adjustedX * 2 && bulletTable[sh][1] >= sprites[en][1]
										+ adjustedX));

				if (!hit)
					continue;

				bulletTable[sh][2] = -1;
				sprites[en][2] -= bulletTable[sh][6];

				if (sprites[en][2] <= 0) {
					sprites[en][3] = -1;
					killCount++;

					switch (sprites[en][8]) {
					case 1:
						spawnEffect(sprites[en][0], sprites[en][1], 0);
						if (randomInt(10) == 1 && health < 100) {
							spawnPickup(sprites[en][0],
									sprites[en][1], 2);
						}
						break;
					case 2:
						spawnEffect(sprites[en][0], sprites[en][1], 7);
						spawnShot(en, sprites[en][0]
								+ sprites[en][4] / 2, sprites[en][1]
								+ sprites[en][5] / 2, 1, 1, 2);
						spawnPickup(sprites[en][0], sprites[en][1],
								randomInt(2));
						break;
					case 3:
						bossX = sprites[en][0];
						bossY = sprites[en][1];
						bossExploding = true;
						bossExplodeTick = 0;
						break;
					}
				} else {
					spawnEffect(bulletTable[sh][0], bulletTable[sh][1], 4);
				}
			}
		}

		// enemyBullets vs enemies
		for (int eb = 0; eb < 40; eb++) {
			if (enemyBullets[eb][2] == -1)
				continue;

			for (int en = 0; en < 20; en++) {
				if (sprites[en][3] == -1)
					continue;

				int adjustedX = 0;
				if (sprites[en][8] == 3) { // boss type
					adjustedX = sprites[en][9] != 23 ? 25 : 5;
				}

				switch (enemyBullets[eb][3]) {
				case 0: {
					deltaX = 10;
					deltaY = 7;
					break;
				}
				case 1: {
					deltaX = 13;
					deltaY = 13;
					break;
				}
				}

				boolean hit = ((enemyBullets[eb][0] + deltaX >= sprites[en][0]
						+ adjustedX && enemyBullets[eb][0] <= sprites[en][0]
						+ adjustedX)
						|| (enemyBullets[eb][0] <= sprites[en][0]
								+ adjustedX + sprites[en][4]
								&& enemyBullets[eb][0] >= sprites[en][0]
										+ adjustedX))
						&& ((enemyBullets[eb][1] + deltaY >= sprites[en][1]
								+ adjustedX && enemyBullets[eb][1] <= sprites[en][1]
								+ adjustedX)
								|| (enemyBullets[eb][1] <= sprites[en][1]
										+ adjustedX + sprites[en][5]
										- adjustedX * 2 && enemyBullets[eb][1] >= sprites[en][1]
										+ adjustedX));

				if (!hit)
					continue;

				enemyBullets[eb][2] = -1;
				sprites[en][2] -= enemyBullets[eb][6];

				if (sprites[en][2] <= 0) {
					sprites[en][3] = -1;
					killCount++;

					switch (sprites[en][8]) {
					case 1:
						spawnEffect(sprites[en][0], sprites[en][1], 0);
						if (randomInt(10) == 1 && health < 100) {
							spawnPickup(sprites[en][0],
									sprites[en][1], 2);
						}
						break;
					case 2:
						spawnEffect(sprites[en][0], sprites[en][1], 7);
						spawnShot(en, sprites[en][0]
								+ sprites[en][4] / 2, sprites[en][1]
								+ sprites[en][5] / 2, 1, 1, 2);
						spawnPickup(sprites[en][0], sprites[en][1],
								randomInt(2));
						break;
					case 3:
						bossX = sprites[en][0];
						bossY = sprites[en][1];
						bossExploding = true;
						bossExplodeTick = 0;
						break;
					}
				} else {
					spawnEffect(enemyBullets[eb][0], enemyBullets[eb][1], 4);
				}
			}
		}

		// cloudTable vs enemies
		for (int c = 0; c < 7; c++) {
			if (cloudTable[c][2] == -1)
				continue;

			for (int en = 0; en < 20; en++) {
				if (sprites[en][3] == -1)
					continue;

				// A cloud is treated as a 29x19 box. Each contact costs both the enemy and the
				// cloud 5 points, so a fresh cloud with 25 survives five contacts.
				if (!((cloudTable[c][0] + 29 >= sprites[en][0] && cloudTable[c][0] <= sprites[en][0]) || (cloudTable[c][0] <= sprites[en][0]
						+ sprites[en][4] && cloudTable[c][0] >= sprites[en][0])))
					continue;

				if (!((cloudTable[c][1] + 19 >= sprites[en][1] && cloudTable[c][1] <= sprites[en][1]) || (cloudTable[c][1] <= sprites[en][1]
						+ sprites[en][5] && cloudTable[c][1] >= sprites[en][1])))
					continue;

				sprites[en][2] -= 5;
				cloudTable[c][8] -= 5;

				if (cloudTable[c][8] <= 0) {
					cloudTable[c][2] = -1;
				}

				if (sprites[en][2] <= 0) {
					sprites[en][3] = -1;
					killCount++;

					switch (sprites[en][8]) {
					case 1:
						spawnEffect(sprites[en][0], sprites[en][1], 0);
						if (randomInt(10) == 1 && health < 100) {
							spawnPickup(sprites[en][0],
									sprites[en][1], 2);
						}
						break;
					case 2:
						spawnEffect(sprites[en][0], sprites[en][1], 7);
						spawnShot(en, sprites[en][0]
								+ sprites[en][4] / 2, sprites[en][1]
								+ sprites[en][5] / 2, 1, 1, 2);
						spawnPickup(sprites[en][0], sprites[en][1],
								randomInt(2));
						break;
					case 3:
						bossX = sprites[en][0];
						bossY = sprites[en][1];
						bossExploding = true;
						bossExplodeTick = 0;
						break;
					}
				} else {
					spawnEffect(cloudTable[c][0], cloudTable[c][1], 4);
				}
			}
		}

		// cloudTable vs blasts
		for (int c = 0; c < 7; c++) {
			if (cloudTable[c][2] == -1)
				continue;

			for (int b = 0; b < 80; b++) {
				if (blasts[b][2] == -1)
					continue;

				// The box size comes from the blast's current frame image.
				int w = blastFrames[blasts[b][3]].getWidth();
				int h = blastFrames[blasts[b][3]].getHeight();

				// Blast positions are stored scaled by [10] and divided back to pixels here. For
				// example, x=640 with scale 10 is pixel 64.
				boolean hitX = ((cloudTable[c][0] + 29 >= blasts[b][0]
						/ blasts[b][10] && cloudTable[c][0] <= blasts[b][0]
						/ blasts[b][10]) || (cloudTable[c][0] <= blasts[b][0]
						/ blasts[b][10] + w && cloudTable[c][0] >= blasts[b][0]
						/ blasts[b][10]));

				boolean hitY = ((cloudTable[c][1] + 19 >= blasts[b][1]
						/ blasts[b][10] && cloudTable[c][1] <= blasts[b][1]
						/ blasts[b][10]) || (cloudTable[c][1] <= blasts[b][1]
						/ blasts[b][10] + h && cloudTable[c][1] >= blasts[b][1]
						/ blasts[b][10]));

				if (hitX && hitY) {
					blasts[b][2] = -1;
					cloudTable[c][8] -= 5;
					if (cloudTable[c][8] <= 0) {
						cloudTable[c][2] = -1;
					}
					spawnEffect(cloudTable[c][0], cloudTable[c][1], 4);
				}
			}
		}

		// player hit box, depending on the player type
		int offsetX = 0;
		int offsetY = 0;
		int boxW = 0;
		int boxH = 0;

		// blasts vs player
		for (int b = 0; b < 80; b++) {
			if (blasts[b][2] == -1)
				continue;

			// The player hit box is a small inner area of the sprite, chosen by ship type.
			switch (heroType) {
			case 0: {
				offsetX = 4;
				offsetY = 8;
				boxW = 6;
				boxH = 8;
				break;
			}
			case 1: {
				offsetX = 2;
				offsetY = 8;
				boxW = 7;
				boxH = 8;
				break;
			}
			case 2: {
				offsetX = 2;
				offsetY = 4;
				boxW = 7;
				boxH = 10;
				break;
			}
			}

			int w = blastFrames[blasts[b][3]].getWidth();
			int h = blastFrames[blasts[b][3]].getHeight();

			boolean hitX = ((playerX + boxW + offsetX >= blasts[b][0]
					/ blasts[b][10] && playerX + offsetX <= blasts[b][0]
					/ blasts[b][10]) || (playerX + boxW <= blasts[b][0]
					/ blasts[b][10] + w && playerX + boxW >= blasts[b][0]
					/ blasts[b][10]));

			boolean hitY = ((playerY + boxH + offsetY >= blasts[b][1]
					/ blasts[b][10] && playerY + boxH <= blasts[b][1]
					/ blasts[b][10]) || (playerY + boxH <= blasts[b][1]
					/ blasts[b][10] + h && playerY + boxH >= blasts[b][1]
					/ blasts[b][10]));

			// Blasts are ignored while the player is flashing. A hit starts the flashing period,
			// so at most one blast can hurt per period.
			if (hitX && hitY && !flashing) {
				blasts[b][2] = -1;
				health -= blasts[b][8];
				if (health <= 0) {
					// State 19 is entered as soon as health drops to 0 or below. Music stops only
					// if it was playing.
					state = 19;
					if (musicOn) {
						stopMusic();
					}
				}
				effectType = 1;
				flashing = true;
			}
		}

		// enemies vs player
		for (int en = 0; en < 20; en++) {
			if (sprites[en][3] == -1)
				continue;

			switch (heroType) {
			case 0: {
				offsetX = 4;
				offsetY = 8;
				boxW = 6;
				boxH = 8;
				break;
			}
			case 1: {
				offsetX = 2;
				offsetY = 8;
				boxW = 7;
				boxH = 8;
				break;
			}
			case 2: {
				offsetX = 2;
				offsetY = 4;
				boxW = 7;
				boxH = 10;
				break;
			}
			}

			boolean hitX = ((playerX + boxW + offsetX >= sprites[en][0] && playerX
					+ boxW <= sprites[en][0]) || (playerX + boxW <= sprites[en][0]
					+ sprites[en][4] && playerX + boxW >= sprites[en][0]));

			boolean hitY = ((playerY + boxH + offsetY >= sprites[en][1] && playerY
					+ boxH <= sprites[en][1]) || (playerY + boxH <= sprites[en][1]
					+ sprites[en][5] && playerY + boxH >= sprites[en][1]));

			if (hitX && hitY && !flashing) {
				// Ramming costs the enemy and the player 10 each. Unlike the bullet loops, every
				// kill here shows effect 0 and only kind 2 drops a shot and pickup.
				sprites[en][2] -= 10;

				if (sprites[en][2] <= 0) {
					sprites[en][3] = -1;
					killCount++;
					spawnEffect(sprites[en][0], sprites[en][1], 0);
					if (sprites[en][8] == 2) {
						spawnShot(en, sprites[en][0]
								+ sprites[en][4] / 2, sprites[en][1]
								+ sprites[en][5] / 2, 1, 1, 2);
						spawnPickup(sprites[en][0], sprites[en][1],
								randomInt(2));
					}
				} else {
					spawnEffect(sprites[en][0], sprites[en][1], 4);
				}

				health -= 10;

				if (health <= 0) {
					state = 19;
					if (musicOn) {
						stopMusic();
					}
				}

				effectType = 1;
				flashing = true;
			}
		}

		// Invulnerability after a hit
		if (flashing) {
			// invulnTimer counts passes while flashing. Effect type 2 lasts 500 passes; type 1 or
			// anything else lasts 20.
			invulnTimer++;
			int flashLength = (effectType == 1) ? 20
					: ((effectType == 2) ? 500 : 20);
			if (invulnTimer >= flashLength) {
				invulnTimer = 0;
				flashing = false;
				blinkPhase = 0;
				effectType = 0;
			}
		}

	}

	/**
	 * Takes the first of 7 free slots or does nothing. Each cloud moves 4 px right per paint,
	 * loops 2 animation frames and has 25 hit points.
	 */
	private void spawnBomber(int x, int y, int frame) {
		for (int i = 0; i < 7; i++) {
			if (cloudTable[i][2] == -1) {
				cloudTable[i][0] = x;
				cloudTable[i][1] = y;
				cloudTable[i][3] = frame;
				cloudTable[i][4] = 4;
				cloudTable[i][2] = 1;
				cloudTable[i][5] = 0;
				cloudTable[i][6] = 0;
				cloudTable[i][7] = 2;
				cloudTable[i][8] = 25;
				return;
			}
		}
	}

	private void drawBombers(Graphics g) {
		for (int i = 0; i < 7; i++) {
			if (cloudTable[i][2] == -1)
				continue;

			g.drawImage(boomImages[cloudTable[i][3] + cloudTable[i][6]],
					cloudTable[i][0], cloudTable[i][1], Graphics.TOP
							| Graphics.LEFT);
			cloudTable[i][6]++;

			// Wraps the frame step back to 0, giving images [3] and [3]+1 alternately.
			if (cloudTable[i][6] >= cloudTable[i][7]) {
				cloudTable[i][6] = 0;
			}

			cloudTable[i][0] += cloudTable[i][4];
			cloudTable[i][1] += cloudTable[i][5];

			// Freed once past x=128. Clouds only move right, so they never leave by the left edge.
			if (cloudTable[i][0] > 128) {
				cloudTable[i][2] = -1;
			}
		}
	}

	/**
	 * Pickups drift 2 px left per paint with no vertical motion. With all 5 slots busy, the drop
	 * is lost.
	 */
	private void spawnPickup(int x, int y, int frame) {
		for (int i = 0; i < 5; i++) {
			if (fxSlots[i][2] == -1) {
				fxSlots[i][0] = x;
				fxSlots[i][1] = y;
				fxSlots[i][3] = frame;
				fxSlots[i][2] = 1;
				fxSlots[i][4] = -2;
				fxSlots[i][5] = 0;
				return;
			}
		}
	}

	private void drawPickups(Graphics g) {
		for (int i = 0; i < 5; i++) {
			if (fxSlots[i][2] == -1)
				continue;

			// Frame selects the image: 0 power-up, 1 bombs, 2 health.
			g.drawImage(bannerImages[fxSlots[i][3]], fxSlots[i][0],
					fxSlots[i][1], Graphics.TOP | Graphics.LEFT);

			fxSlots[i][0] += fxSlots[i][4];
			fxSlots[i][1] += fxSlots[i][5];

			// At -16 a 16-pixel pickup, the size used in the catch test, is fully off the left
			// edge.
			if (fxSlots[i][0] < -16) {
				fxSlots[i][2] = -1;
			}
		}
	}

	
	/**
	 * 绘制游戏画面
	 * @param g Graphics
	 */
	private void drawScene(Graphics g) {
				
		for (byte b = 0; b < 13; b++)
			g.drawImage(backLineImage, 0 + b * 10, 0, Graphics.TOP
					| Graphics.LEFT);
		switch (level) {
		case 1:
		case 5:
			// Each layer is drawn three times at one tile width apart, with the offset taken
			// modulo that width, so the tiles always cover the strip while the offset shrinks.
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[0], 0 + 128 * b + bestScores[0]
						% 128, 105, Graphics.TOP | Graphics.LEFT);
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[1], 0 + 127 * b + bestScores[1]
						% 127, 137, Graphics.TOP | Graphics.LEFT);
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[2], 0 + 81 * b + bestScores[2]
						% 81, 115, Graphics.TOP | Graphics.LEFT);
			// Offsets advance only while state is 2, and inside the drawing itself, so each
			// repaint moves the background by one step.
			if (state == 2) {
				// The three layers move 2, 4 and 6 pixels per frame, so each layer moves at its
				// own speed.
				bestScores[0] -= 2;
				// Reset values are whole multiples of the tile width (256 = 2*128, 254 = 2*127,
				// 243 = 3*81), so offset % width carries on without a jump when it wraps.
				if (bestScores[0] < 0)
					bestScores[0] = 256;
				bestScores[1] -= 4;
				if (bestScores[1] < 0)
					bestScores[1] = 254;
				bestScores[2] -= 6;
				if (bestScores[2] < 0)
					bestScores[2] = 243;
			}
			break;
		case 2:
		case 6:
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[0], 0 + 128 * b + bestScores[0]
						% 128, 98, Graphics.TOP | Graphics.LEFT);
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[1], 0 + 128 * b + bestScores[1]
						% 128, 101, Graphics.TOP | Graphics.LEFT);
			if (state == 2) {
				bestScores[0] -= 2;
				if (bestScores[0] < 0)
					bestScores[0] = 256;
				bestScores[1] -= 4;
				if (bestScores[1] < 0)
					bestScores[1] = 256;
			}
			break;
		case 3:
		case 7:
			g.drawImage(backImages[0], 0, 89,
					Graphics.TOP | Graphics.LEFT);
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[1], 0 + 120 * b + bestScores[0]
						% 120, 134, Graphics.TOP | Graphics.LEFT);
			// These images are drawn once, without modulo, so each waits until it has moved far
			// enough left, then comes back in from x = 128.
			g.drawImage(backImages[2], 0 + bestScores[1], 89,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(backImages[3], 122 + bestScores[2], 107,
					Graphics.TOP | Graphics.LEFT);
			if (state == 2) {
				bestScores[0] -= 6;
				if (bestScores[0] < 0)
					bestScores[0] = 240;
				bestScores[1] -= 1;
				if (bestScores[1] < -37)
					bestScores[1] = 128;
				bestScores[2] -= 1;
				if (bestScores[2] < -156)
					bestScores[2] = 6;
			}
			break;
		case 4:
		case 8:
			g.drawImage(backImages[0], 0, 84,
					Graphics.TOP | Graphics.LEFT);
			g.setColor(113, 113, 179);
			g.drawLine(10, 40, 11, 40);
			g.drawLine(100, 80, 101, 80);
			g.drawLine(70, 70, 71, 70);
			g.drawLine(140, 50, 141, 50);

			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[2], b * 75 + bestScores[0] % 75,
						127, Graphics.TOP | Graphics.LEFT);
			g.drawImage(backImages[1], 0 + bestScores[1], 109,
					Graphics.TOP | Graphics.LEFT);
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[3], b * 102 + bestScores[2] % 102,
						138, Graphics.TOP | Graphics.LEFT);
			if (state == 2) {
				bestScores[0] -= 2;
				if (bestScores[0] < 0)
					bestScores[0] = 225;
				bestScores[1] -= 4;
				if (bestScores[1] < -45)
					bestScores[1] = 128;
				bestScores[2] -= 6;
				if (bestScores[2] < 0)
					bestScores[2] = 306;
			}
			break;
		case 9:
			g.drawImage(backImages[0], 0, 140,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(backImages[1], 0 + bestScores[0], 88,
					Graphics.TOP | Graphics.LEFT);

			g.setColor(113, 113, 179);
			g.drawLine(120 + lineOffsets[0], 130, 121 + lineOffsets[0], 130);
			g.drawLine(70 + lineOffsets[1], 150, 71 + lineOffsets[1], 150);
			g.drawLine(85 + lineOffsets[2], 65, 86 + lineOffsets[2], 65);
			g.drawLine(90 + lineOffsets[3], 40, 91 + lineOffsets[3], 40);
			g.drawLine(30 + lineOffsets[4], 70, 31 + lineOffsets[4], 70);
			g.drawLine(55 + lineOffsets[5], 80, 56 + lineOffsets[5], 80);
			g.drawLine(65 + lineOffsets[6], 100, 66 + lineOffsets[6], 100);
			g.drawLine(100 + lineOffsets[7], 90, 101 + lineOffsets[7], 90);
			g.drawLine(10 + lineOffsets[8], 40, 11 + lineOffsets[8], 40);
			g.drawLine(100 + lineOffsets[9], 80, 101 + lineOffsets[9], 80);
			g.drawLine(70 + lineOffsets[10], 70, 71 + lineOffsets[10], 70);
			g.drawLine(140 + lineOffsets[11], 50, 141 + lineOffsets[11], 50);
			g.drawLine(70 + lineOffsets[12], 155, 71 + lineOffsets[12], 155);
			g.drawLine(120 + lineOffsets[13], 130, 121 + lineOffsets[13], 130);

			// Most reset values put a dot back at x = 128, for example 70 + 58 and 140 - 12.
			if (state == 2) {
				bestScores[0] -= 2;
				if (bestScores[0] < -61)
					bestScores[0] = 128;
				lineOffsets[0] -= 1;
				if (lineOffsets[0] < -122)
					lineOffsets[0] = 7;
				lineOffsets[1] -= 1;
				if (lineOffsets[1] < -71)
					lineOffsets[1] = 58;
				lineOffsets[2] -= 1;
				if (lineOffsets[2] < -86)
					lineOffsets[2] = 43;
				lineOffsets[3] -= 1;
				if (lineOffsets[3] < -101)
					lineOffsets[3] = 38;
				lineOffsets[4] -= 1;
				if (lineOffsets[4] < -81)
					lineOffsets[4] = 48;
				lineOffsets[5] -= 1;
				if (lineOffsets[5] < -56)
					lineOffsets[5] = 73;
				lineOffsets[6] -= 1;
				if (lineOffsets[6] < -66)
					lineOffsets[6] = 63;
				lineOffsets[7] -= 1;
				if (lineOffsets[7] < -101)
					lineOffsets[7] = 28;
				lineOffsets[8] -= 1;
				if (lineOffsets[8] < -11)
					lineOffsets[8] = 118;
				lineOffsets[9] -= 1;
				if (lineOffsets[9] < -102)
					lineOffsets[9] = 28;
				lineOffsets[10] -= 1;
				if (lineOffsets[10] < -72)
					lineOffsets[10] = 58;
				lineOffsets[11] -= 1;
				if (lineOffsets[11] < -142)
					lineOffsets[11] = -12;
				lineOffsets[12] -= 1;
				if (lineOffsets[12] < -72)
					lineOffsets[12] = 58;
				lineOffsets[13] -= 1;
				if (lineOffsets[13] < -122)
					lineOffsets[13] = 8;
			}
			break;
		}
		
		//显示云朵
		if ((level == 1 || level == 2 || level == 3 || level == 5 || level == 6 || level == 7)
				&& state == 2) {
			g.drawImage(cloudImages[0], cloudOffsets[0], 35,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(cloudImages[1], cloudOffsets[1], 70,
					Graphics.TOP | Graphics.LEFT);
			// Clouds move after they are drawn and reenter at x = 128 once they pass their left
			// limit.
			cloudOffsets[0] -= 2;
			cloudOffsets[1] -= 3;
			if (cloudOffsets[0] < -68)
				cloudOffsets[0] = 128;
			if (cloudOffsets[1] < -24)
				cloudOffsets[1] = 128;
		}
		

	}

		
	/**
	 * 按固定字数分行绘制字符串
	 * @param g Graphics
	 * @param str 字符串
	 * @param perLine 每行字数
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @param lineHeight 行高
	 */
	private static void drawWrappedText(Graphics g, String str, int perLine, int x,
			int y, int lineHeight) {
		// When the length is an exact multiple of perLine, the last line is an empty string. A perLine
		// of 0 throws ArithmeticException.
		int lines = str.length() / perLine + 1;
		for (int i = 0; i < lines; i++) {
			if (i < lines - 1)
				g.drawString(str.substring(perLine * i, perLine * i + perLine), x, y
						+ lineHeight * i, Graphics.TOP | Graphics.LEFT);
			else {
				g.drawString(str.substring(perLine * i), x, y
						+ lineHeight * i, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	private byte[] loadResource(String resName) {
		try {
			InputStream is = getClass().getResourceAsStream(resName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			byte[] buf = new byte[1024];
			int bytesRead;
			while ((bytesRead = is.read(buf)) != -1) {
				bos.write(buf, 0, bytesRead);
			}
			buf = bos.toByteArray();
			is.close();
			bos.close();
			return buf;
		} catch (Exception e) {
			System.out.println("loadResData's exception.");
		}
		// Any failure, including a missing resource, returns null instead of throwing.
		return null;
	}

	/**
	 * 读取小端序 UTF-16 文本资源，去掉首字符
	 */
	private String readTextResource(String szRes) {
		char c;
		byte[] s;
		if ((s = loadResource(szRes)) != null) {
			int len = s.length;
			StringBuffer sBuffer = new StringBuffer("");
			// Characters are read two bytes at a time, low byte first, so the data must have an
			// even length or s[i + 1] throws.
			for (int i = 0; i < len; i += 2) {
				int b1;
				int b2;
				int value;
				if ((b1 = s[i]) < 0)
					b1 += 256;
				if ((b2 = s[i + 1]) < 0)
					b2 += 256;
				value = b1 + (b2 << 8);
				switch (value) {
				// A carriage return becomes a space, so a CRLF pair ends up as " \n".
				case 13:
					c = ' ';
					break;
				case 10:
					c = '\n';
					break;
				default:
					c = (char) value;
				}
				sBuffer.append(c);
			}
			// An empty resource makes this substring throw.
			return sBuffer.toString().substring(1);
		}
		return null;
	}

	private static String[] split(String original, String separator) {
		String[] str;
		Vector nodes = new Vector();
		int index = original.indexOf(separator);
		int begin = 0;
		while (index < original.length() && index != -1) {
			// Adjacent separators give empty pieces; they are kept, not skipped.
			nodes.addElement(original.substring(begin, index));
			begin = index + separator.length();
			index = original.indexOf(separator, index + separator.length());
		}
		// The last piece starts right after the final separator. A trailing separator yields an
		// empty last element, and a string with no separator comes back as one element. For
		// example, split("a,b,", ",") gives {"a", "b", ""}.
		nodes.addElement(original.substring(begin));

		str = new String[nodes.size()];
		for (int i = 0; i < str.length; i++) {
			str[i] = (String) nodes.elementAt(i);
		}
		return str;
	}

    /**
     * Draws the screen that belongs to the current game state.
     * Most states advance their own counters inside paint. Animation speed therefore follows the
     * repaint rate, and each repaint counts as one step.
     */
    public final void paint(Graphics g){
    
    	 g.setColor(0, 0, 0);
         // Every layout in this method is fixed to a 128x160 screen. Each state paints over this
         // cleared background.
         g.fillRect(0, 0, 128, 160);   //背景
         g.setFont(font);              //设置字体
         
         switch (state) {
             case -3:
            	 g.setColor(255, 255, 255);
            	 g.fillRect(0, 0, 128, 160);
            	 revealStep+=2;
            	 // The clip square's side is 10*revealStep and revealStep grows by 2 per paint. Once the
            	 // side exceeds the 128-pixel screen width, the splash state -2 follows. revealStep is
            	 // reused here as the growth counter.
            	 if(revealStep*5*2>128){//revealStep随逐步增大后为边长
            		 state=-2;
            		 return;
            	 }
            	 try{
            		 //随逐步增大后为边长 尺寸不断变大
                	 Image logo = Image.createImage("/logo/logo1.png");
                	 // The square is centred on (64,80), the middle of the 128x160 screen. The
                	 // HCENTER|VCENTER anchor centres the logo on the same point, so it is revealed
                	 // from the centre outward.
                	 g.setClip(64-5*revealStep, 80-5*revealStep, 5*revealStep*2, 5*revealStep*2);
                     g.drawImage(logo, 64, 80, Graphics.HCENTER | Graphics.VCENTER);
                 }catch (IOException ex) {
                	 
                 }
                 return;

             case -2:
                 splashTicks++;
                 g.setColor(255, 255, 255);
                 g.fillRect(0, 0, 128, 160);
                 try{
                     Image splash = Image.createImage("/logo/splash.png");
                     g.drawImage(splash, (128-splash.getWidth())/2, (160-splash.getHeight())/2, 20);
                 }catch (Exception ex) {
                 }
                 //闪屏显示10帧后进入下一状态
                 if(splashTicks>=10){
                     state=-1;
                     splashTicks=0;
                 }
                 return;
                
             case 1:
            	 
                 g.setColor(255,255,255);
                 // The clip keeps the scrolling story above y 142, clear of the soft key row.
                 g.setClip(0, 0, 128, 142);//文字只在上方区域内滚动
                 String prologue="社会弥漫着魔法的气息，人们在高科技和现代化的今天，更加喜爱神秘的魔法。小兰和小强偶然在图书馆里发现了本很老的书：魔界游记！当他们翻开了书的那一刹那，突然白光一闪，图书馆内又空无一人了，而那本书，还是静静的放在书架上。";
                 drawWrappedText(g, prologue, charsPerLine, 10, prologueY, 18);
                 // The full clip is restored so that drawSpinner can draw in the bottom row.
                 g.setClip(0, 0, 128, 160);
                 prologueY -= 2;
                 // The text moves up 2 pixels per paint. Past -230 it restarts at 142, the bottom
                 // of the clipped area.
                 if(prologueY<=-230){//滚动完后从下方重新开始
                	 prologueY=142;
                 }
                 drawSpinner(g, (byte) 1);
                 return;
             case -1:
                 drawLoadingScreen(g);
                 return; 
             case 2:
                 // The calls are in back-to-front order; each one draws over the earlier ones.
                 drawScene   (g);
                 drawPickups (g);
                 
                 drawEnemies (g);
                 drawPlayer  (g);
                 drawSprites (g);
                 drawBombers (g);
                 drawHud     (g);
                 drawEffects (g);
                 //以下代码是右测滚动字样
                 g.setColor(0, 0, 0);
                 // The strip from y 140 to 160 hides the scene under the ticker text.
                 g.fillRect(0, 140, 128, 20);
                 g.setColor(255, 255, 255);
                 g.drawString("3键:购买无敌.7键:购买生命值.9键:购买援助攻击.",tickerX,142 , 20);
                 tickerX-=3;
                 // The ticker moves 3 pixels left per paint. It restarts from the right edge once
                 // x passes 23 character widths left of the screen.
                 if(tickerX<-charWidth*23){
                	 tickerX=128;
                 }
                 
                 return;
            case 0:
                 g.drawImage(backgroundImage, 0, 0, 20);
                 drawSpinner(g, (byte) 1);
                 return;
             case 3:
                
                 g.drawImage(gameOverImage, 9, 10, 20);
                 g.setColor(255, 255, 255);
                 // The centring assumes 4 full-width characters.
                 g.drawString("游戏失败",(128-2*charWidth*2)/2,80, 20);
                 g.drawString("是否重新开始本关?",64,98, Graphics.TOP | Graphics.HCENTER);
                 g.drawString("是", 5, 142, 20);
                 // Right-aligned: one character width plus a 5-pixel margin from the right edge.
                 g.drawString("否", 128-charWidth-5, 142, 20);
                 return;
             case 4:
                
                 g.drawImage(gameOverImage, 9, 10, 20);
                 g.setColor(255, 255, 255);
                 String ending="小兰和小强对魔法有了新的认识。他们抱起《魔界游记》这本书，回家去了。";
                 drawWrappedText(g, ending, charsPerLine, 10, 55, 18);

                 drawSpinner(g, (byte) 1);
                 return;  
             case 5:
                drawLoadingScreen(g);
                
                 return; 

             case 6:
                 g.drawImage(backgroundImage, 0, 0, 20);
                 drawTitle(g);
                 drawSpinner(g, (byte) 1);
                 return;

             case 7:
             // Both states draw the same help screen.
             case 11:
                 g.setColor(255, 255, 255);
                 if(pageIndex==0){
                 g.drawString("游戏操作:", 5, 2, 20);
                 g.drawString("上下左右控制游",5, 20,20);
                 g.drawString("戏主角飞行方向。", 5,38, 20);
                 g.drawString("按＃键切换人物。", 5, 56, 20);
                 g.drawString("按＊键援助攻击。", 5, 74, 20);
                 g.drawString("按０键切换是否", 5, 92, 20);
                 g.drawString("发射子弹。", 5, 110, 20); 
                 
                 g.drawString(">>", 108, 142, 20);  
                 }else if(pageIndex==1){
                 // This expects bannerImages to hold three images at a 40-pixel pitch. Each
                 // caption sits 18 pixels below its image.
                 for(byte i=0;i<bannerImages.length;i++){
                 g.drawImage(bannerImages[i], 5, 13+40*i, 20);
                }
                 
                 g.drawString("增加武器威力。", 2, 31, 20);
                 g.drawString("增加援助攻击数。", 2, 71, 20);
                 g.drawString("增加主角生命值。", 2, 111, 20);  
                 
                 g.drawString("< >", 108, 142, 20);  
                 }else if(pageIndex==2){
                 g.drawString("短信提示:", 5, 2, 20);
                 g.drawString("游戏中短信资费", 5, 20,20);
                 g.drawString("１元。游戏中依", 5, 38, 20);
                 g.drawString("照按键提示可以", 5, 56, 20);
                 g.drawString("选择不同功能。", 5, 74, 20);
                 
                 g.drawString("<<", 112, 142, 20);  
                 }
                 drawSpinner(g, (byte) 2);
                 return;

             case 8:
             // Both states draw the same contact screen.
             case 13:
            	 

                 g.setColor(255, 255, 255);
                 String[] cues = {
                 		 "发行商：示例游戏",
                 		 "客服电话：",
                 		 "010-55550100",
                 		 "客服邮箱：",
                 		 "support@publisher.example",
                 		 "网址：",
                 		 "wap.publisher.example"
	                 };
                 for(int i=0;i<cues.length;i++){
                	 g.drawString(cues[i],(128-font.stringWidth(cues[i]))/2, 20+(i*18), 20);
                 }
                
                 drawSpinner(g, (byte) 2);
                 return;

             case 9:
                 drawScene(g);
                 drawEffects(g);
                 drawMenu(g);
                 return;

             case 10:
             // Both states draw the same settings screen. The current choice is redrawn outlined
             // over its plain label.
             case 12:
            	 g.setColor(255, 255, 255);
                 g.drawString("设置", (128-2*charWidth)/2, 10, 20);
                 g.drawString("游 戏 音 乐:", (128-font.stringWidth("游 戏 音 乐:"))/2, 50, 20);          
                 g.drawString("开", 34-charWidth, 100, 20);
                 g.drawString("关", 94, 100, 20);
                 if(musicOn)
                 drawOutlinedText(g, "开", 34-charWidth, 100, 0xc5, 0x71, 2, 255, 255, 255);
                 else
                 drawOutlinedText(g, "关", 94, 100,  0xc5, 0x71, 2, 255, 255, 255);
                 drawSpinner(g, (byte) 2);
                 return;

             case 14://对话框
            	 //初始化对话框中的人物图片
            	 int faceIndex=0;
            	 //根据对话序号决定人物图片
            	 if(talkIndex==0||talkIndex==3||talkIndex==6){
            		 faceIndex=0;
            	 }else if(talkIndex==1||talkIndex==5){
            		 faceIndex=1;
            	 }else if(talkIndex==2||talkIndex==4){
            		 faceIndex=2;
            	 }
            	 
                 g.setColor(255, 255, 255);
                 g.drawImage(faceImages[faceIndex], 10, 25, 20);
                 drawWrappedText(g,messages[talkIndex],charsPerLine,10,62, 18);
                 return;


             case 15:
                  g.setColor(255, 255, 255);
                  g.drawString("选择两个主角", 10, 5, 20);
                  g.drawString("按＃键切换人物", 10, 23, 20);
                  
                  if(allCleared==0){
                  g.drawString("按＊键出现隐藏", 10, 41, 20);
                  g.drawString("人物,此短信1元", 10, 59, 20);
                  }
                  // The three faces sit 33 pixels apart, at x 10, 43 and 76. A picked face is
                  // raised by its gunTimers value.
                  g.drawImage(faceImages[2], 10, 99-gunTimers[0]+5, 20);
                  g.drawImage(faceImages[1], 10+33, 99-gunTimers[1]+5, 20);
                  // While allCleared is 0, the third slot shows faceImages[3] instead of
                  // faceImages[0].
                  g.drawImage((allCleared==0)?faceImages[3]:faceImages[0], 76, 99-gunTimers[2]+5, 20);

                  // The cursor's x is 18+heroType*33, so heroType 0 to 2 follows the face
                  // columns.
                  g.drawRegion(okImage, 0, 0, 18, 11, 1, 2+8+heroType*33+8, 136, 20);
                  //已选的主角图片上移
                  if(pickedA[0]!=-1)
                	  gunTimers[pickedB[0]]=20;
                  if(pickedA[1]!=-1)
                	  gunTimers[pickedB[1]]=20;  
                  
                  g.drawString("确定", 5, 142, 20);
                  // "取消" is shown only after at least one pick, meaning a value other than -1.
                  if(pickedA[0]==-1&&pickedA[1]==-1)
                      return;
                  g.drawString("取消", 128-charWidth*2-5, 142, 20);
                  return;
                  
             case 16://关卡结算
            	if(resultPhase==0){
            		 drawScene(g);
            		 drawEffects(g);
            		 //黑色方块逐渐变大直到遮住画面
            		 g.setColor(0, 0, 0);
            		 // An 8 by 9 grid at a 25-pixel pitch covers 200x225, more than the screen.
            		 // Squares that reach 30 pixels overlap and leave no gaps.
            		 for(int m=0;m<8;m++){
            				 for(int n=0;n<9;n++){
            				 g.fillRect(m*25, n*25, fadeWidth, fadeHeight);
            				 }
            		 }
            		 
            		 // Both sides grow 3 pixels per paint. The phase ends only when both reach 30;
            		 // starting from 0 that takes 10 paints.
            		 fadeHeight += 3;	fadeWidth += 3;
            		 if(fadeWidth < 30 && fadeHeight < 30)
            			return;
            		resultPhase+=1;
            		return;
            	}else if(resultPhase==1){
            		g.setColor(255, 255, 255);
        			// The shown counts rise by one per paint toward the totals, and the rank
        			// appears only when both are reached.
        			if(spawnedShown < spawnTotal)
        				spawnedShown ++;
        			if(killsShown < killCount)
        				killsShown ++;
        			 
                	// The x position is measured from the final total, so the line does not shift
                	// while the number counts up.
                	g.drawString("本关出现敌人: "+spawnedShown,(128-font.stringWidth("本关出现敌人:"+spawnTotal))/2,60, 20);
                	g.drawString("本关击毁敌人: "+killsShown,(128-font.stringWidth("本关击毁敌人:"+killCount))/2,80, 20);
                	//按击毁比例评级
        			String rank;
        			// The kill ratio as a whole percentage, truncated. For example, 17 kills of 20
        			// gives 17000/20 = 850, times 100 = 85000, over 1000 = 85, which is rank S. A
        			// spawnTotal of 0 throws ArithmeticException here.
        			int killPercent=(((killCount*1000/spawnTotal*100)/1000));
        			if(killPercent>=85){
        				rank="S";
        			}else if(killPercent>=70&&killPercent<85){
        				rank="A";
        			}else if(killPercent>=55&&killPercent<70){
        				rank="B";
        			}else
        			rank="C";
        			if(spawnedShown >= spawnTotal && killsShown>= killCount){
                		drawOutlinedText(g, "本关评价: "+rank, (128-font.stringWidth("本关评价:"+rank))/2, 100, 0xc5, 0x71, 2, 255, 255, 255);
               
                       }
                      drawSpinner(g, (byte) 2);
                      return;
            			  
            
            	}
                 // A resultPhase of 2 or more leaves only the black background.
                 return;

            case 17:
                 g.setColor(255, 255, 255);
                  // One row per opened level, 16 pixels apart, starting at y 2.
                  for(byte i=1;i<=maxLevel;i++){
                      g.drawString("第 "+i+" 关",128/2,2+16*(i-1),Graphics.TOP | Graphics.HCENTER);
                  }
                     
                 // The cursor's y is 1+(levelCursor-1)*16, so levelCursor counts from 1 to match the
                 // level rows.
                 g.drawRegion(okImage, 0, 0, 18, 11, 4, 17*2,1+(levelCursor-1)*16, 20);  
                 g.drawString("确定", 5, 142, 20);
                 g.drawString("返回", 128-charWidth*2-5, 142, 20);
                 return;
              
             case 18: 
               g.setColor(0, 0, 255);
                  g.fillRect(14, 20, 100, 120);
                 g.setColor(0x27, 0xa7, 0x7a);
                 g.fillRect(16, 22, 95, 115);
                 g.setColor(0, 0, 0 );
                 // errorCode 0 shows the hidden-character notice and 2 the failure prompt. Any
                 // other value leaves the box empty with only the yes/no labels.
                 if(errorCode==0){
                         String notice="发送短信出现隐藏人物，更多信息请查看帮助。";
                         // The text wraps at 5 characters per line to fit the narrow inner box.
                         drawWrappedText(g, notice, 5, (128-5*charWidth)/2, 42, 18);
                 }else{
                	 if(errorCode==2){
                         String err2="发送短信失败。是否继续发送？";
                         drawWrappedText(g, err2, 5, (128-5*charWidth)/2, 42, 18);
                 }
                 }
                 g.setColor(255,255,255);//白色字
                 g.drawString("是", 2, 142, 20);
                 g.drawString("否", 128-font.stringWidth("否")-2, 142, 20);
                 return;
             case 19:
                 drawScene(g);
                 drawEffects(g);
                
                 String[]  phases = {"发送短信","继续进行游戏","更多信息","请查看帮助"};
                 String[]  msg1 = {"发送短信失败","是否重新发送"};
                 // Each line is centred using its own measured width, 18 pixels apart from y 44.
                 if(errorCode==0){
                 for(byte i=0;i<phases.length;i++){
                	 drawOutlinedText(g, phases[i],(128-font.stringWidth(phases[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                 }
                 }else if(errorCode==2){
                	 for(byte i=0;i<msg1.length;i++){
                         drawOutlinedText(g, msg1[i],(128-font.stringWidth(msg1[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                	 }
                 }
                 g.setColor(255,255,255);//白色字
                 g.drawString("是", 2, 142, 20);
                 g.drawString("否", 128-font.stringWidth("否")-2, 142, 20);
               
                 return;    
                 
             case 20:
            	 drawScene(g);
                 drawEffects(g);
                 
                 String[]  texts = {"发送短信","加满生命值","更多信息","请查看帮助"};
                 String[]  texts1 = {"发送短信失败","是否重新发送"};
                 if(errorCode==0){
                 for(byte i=0;i<texts.length;i++){
                	 drawOutlinedText(g, texts[i],(128-font.stringWidth(texts[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                 }
                 }else if(errorCode==2){
                	 for(byte i=0;i<texts1.length;i++){
                         drawOutlinedText(g, texts1[i],(128-font.stringWidth(texts1[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                	 }
                 }
                 g.setColor(255,255,255);
                 g.drawString("是", 2, 142, 20);
                 g.drawString("否", 128-font.stringWidth("否")-2, 142, 20);
                 
                 return;
                 
             case 21:
            	 drawScene(g);
                 drawEffects(g);
                 String[]  cue = {"发送短信","加满援助攻击","更多信息","请查看帮助"};
                 String[]  cue1 = {"发送短信失败","是否重新发送"};
                 if(errorCode==0){
                 for(byte i=0;i<cue.length;i++){
                	 drawOutlinedText(g, cue[i],(128-font.stringWidth(cue[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                 }
                 }else if(errorCode==2){
                	 for(byte i=0;i<cue1.length;i++){
                         drawOutlinedText(g, cue1[i],(128-font.stringWidth(cue1[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                	 }
                 }
                 g.setColor(255,255,255);
                 g.drawString("是", 2, 142, 20);
                 g.drawString("否", 128-font.stringWidth("否")-2, 142, 20);
                 return;
                 
                  
             case 22:
            	 drawScene(g);
                 drawEffects(g);
                 String[]  phrases = {"发送短信启动","无敌时间","更多信息","请查看帮助"};
                 String[]  phrases1 = {"发送短信失败","是否重新发送"};
                 if(errorCode==0){
                 for(byte i=0;i<phrases.length;i++){
                	 drawOutlinedText(g, phrases[i],(128-font.stringWidth(phrases[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                 }
                 }else if(errorCode==2){
                	 for(byte i=0;i<phrases1.length;i++){
                         drawOutlinedText(g, phrases1[i],(128-font.stringWidth(phrases1[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                	 }
                 }
                 g.setColor(255,255,255);
                 g.drawString("是", 2, 142, 20);
                 g.drawString("否", 128-font.stringWidth("否")-2, 142, 20);
                 return;  
         }
         
     }

    public final void keyPressed(int keyCode) {
        if (switching) {
            return;
        }
        this.heldKey = keyCode;
        keyHeld = true;
        // Any non-zero key on states -3 or -2 moves to -1. The switch below then handles the key
        // under the new state.
        if ((state == -3 || state == -2) && keyCode != 0) {
            state = -1;
        }
        switch (state) {
            case 0:
                if (keyCode != -6 && keyCode != -5 && keyCode != 53) {
                    break;
                }
                state = 6;
                return;
            case 1:
                if (keyCode != -6 && keyCode != -5 && keyCode != 53) {
                    break;
                }
                state = 14;
                readWin();
                if (musicOn) {
                    stopMusic();
                    return;
                }
                break;
            case 2:
                if (keyCode == -6) {
                    state = 9;
                    if (musicOn) {
                        stopMusic();
                        return;
                    }
                    break;
                }
                if (keyCode == -1 || keyCode == 50) {
                    // A single press moves half of playerSpeed, rounded down, so speed 5 steps 2
                    // px and speed 1 does not move at all. The bound is checked before the step,
                    // so the player can end slightly past it.
                    if (playerY > 35) {
                        playerY -= playerSpeed / 2;
                    }
                    return;
                }
                if (keyCode == -2 || keyCode == 56) {
                    if (playerY < 118) {
                        playerY += playerSpeed / 2;
                    }
                    return;
                }
                if (keyCode == -3 || keyCode == 52) {
                    if (playerX > 0) {
                        playerX -= playerSpeed / 2;
                    }
                    return;
                }
                if (keyCode == -4 || keyCode == 54) {
                    if (playerX < 112) {
                        playerX += playerSpeed / 2;
                    }
                    return;
                }
                if (keyCode == 48) {
                    autoFire = !autoFire;
                    return;
                }
                if (keyCode == 35) {
                    // start swapping to the other chosen weapon
                    if (!flashing) {
                        // flashing blocks another '#' until the run loop finishes the switch and
                        // clears it. keyPressed also ignores every key while switching is true.
                        switching = true;
                        switchingOut = true;
                        effectType = 1;
                        flashing = true;
                        return;
                    }
                    break;
                }
                if (keyCode == 42) {
                    // a bomb run is only allowed while no bomber is on screen
                    if (bombs > 0 && cloudTable[0][2] == -1 && cloudTable[1][2] == -1 && cloudTable[2][2] == -1
                            && cloudTable[3][2] == -1 && cloudTable[4][2] == -1 && cloudTable[5][2] == -1
                            && cloudTable[6][2] == -1) {
                        bombs--;
                        for (int b = 1; b <= 7; b++) {
                            // Seven particles start off the left edge at rows 40, 65, ..., 190 (15
                            // + b * 25 for b = 1..7).
                            spawnBomber(-10 - randomInt(20), 15 + b * 25, randomInt(4) * 2);
                        }
                        return;
                    }
                    break;
                }
                if (keyCode == 55) {
                    state = 20;
                    if (musicOn) {
                        stopMusic();
                        return;
                    }
                    break;
                }
                if (keyCode == 57) {
                    state = 21;
                    if (musicOn) {
                        stopMusic();
                        return;
                    }
                    break;
                }
                if (keyCode == 51) {
                    state = 22;
                    if (musicOn) {
                        stopMusic();
                        return;
                    }
                }
                break;
            case 3:
                if (keyCode == -6) {
                    this.mode = 1;
                    state = 5;
                    bombs = 5;
                    resetLevel();
                    if (musicOn) {
                        stopMusic();
                        return;
                    }
                    break;
                }
                if (keyCode == -7) {
                    this.mode = 0;
                    state = 5;
                    if (musicOn) {
                        stopMusic();
                        return;
                    }
                }
                break;
            case 4:
                if (keyCode == -6) {
                    // Reaching the ending marks the game as cleared and saves it; this unlocks the
                    // third weapon.
                    allCleared = 1;
                    saveWin();
                    this.mode = 0;
                    state = 5;
                    if (musicOn) {
                        stopMusic();
                        return;
                    }
                }
                break;
            case 6:
                if (keyCode != -6 && keyCode != -5) {
                    if (keyCode != -3 && keyCode != 52) {
                        if (keyCode != -4 && keyCode != 54) {
                            break;
                        }
                        // Main menu: six items, 0..5, cycled with left/right and wrapping at both
                        // ends.
                        menuCursor++;
                        if (menuCursor > 5) {
                            menuCursor = 0;
                            return;
                        }
                        break;
                    }
                    menuCursor--;
                    if (menuCursor < 0) {
                        menuCursor = 5;
                        return;
                    }
                    break;
                }
                switch (menuCursor) {
                    case 0:
                        state = 1;
                        resetGame();
                        return;
                    case 1:
                        readWin();
                        // Level select is clamped to 9, the last level.
                        if (maxLevel > 9) {
                            maxLevel = 9;
                        }
                        state = 17;
                        levelCursor = 1;
                        return;
                    case 2:
                        state = 10;
                        return;
                    case 3:
                        state = 7;
                        pageIndex = 0;
                        return;
                    case 4:
                        state = 8;
                        return;
                    case 5:
                        quit = true;
                        midlet.destroyApp(true);
                        break;
                    default:
                        break;
                }
                return;
            case 7:
            case 8:
                if (keyCode == -7) {
                    state = 6;
                    return;
                }
                if (keyCode != -3 && keyCode != 52) {
                    // Help pages run from 0 to 2. Moving past either end is ignored.
                    if (keyCode != -4 && keyCode != 54 || pageIndex >= 2) {
                        break;
                    }
                    pageIndex++;
                    return;
                }
                if (pageIndex > 0) {
                    pageIndex--;
                    return;
                }
                break;
            case 9:
                if (keyCode == -7) {
                    state = 2;
                    if (musicOn) {
                        stopMusic();
                        // Resuming from pause restarts the level track from the beginning, because
                        // stopMusic closed the previous player.
                        playMusic(1);
                        return;
                    }
                    break;
                }
                if (keyCode != -6 && keyCode != -5) {
                    if (keyCode != -1 && keyCode != 50) {
                        if (keyCode != -2 && keyCode != 56) {
                            break;
                        }
                        // Pause menu: five items, 0..4, cycled with up/down and wrapping.
                        menuCursor++;
                        if (menuCursor > 4) {
                            menuCursor = 0;
                            return;
                        }
                        break;
                    }
                    menuCursor--;
                    if (menuCursor < 0) {
                        menuCursor = 4;
                        return;
                    }
                    break;
                }
                switch (menuCursor) {
                    case 0:
                        state = 2;
                        if (musicOn) {
                            stopMusic();
                            playMusic(1);
                            return;
                        }
                        break;
                    case 1:
                        state = 12;
                        return;
                    case 2:
                        state = 11;
                        pageIndex = 0;
                        return;
                    case 3:
                        state = 13;
                        return;
                    case 4:
                        this.mode = 0;
                        state = 5;
                        resetLevel();
                        if (musicOn) {
                            stopMusic();
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 10:
                // Left turns music on and right turns it off. The choice is saved only when
                // leaving with -7.
                if (keyCode != -3 && keyCode != 52) {
                    if (keyCode == -4 || keyCode == 54) {
                        musicOn = false;
                    }
                } else {
                    musicOn = true;
                }
                if (keyCode == -7) {
                    state = 6;
                    saveSound();
                    // Leaving the options screen restarts the menu track if music is on, or makes
                    // sure nothing is playing.
                    if (musicOn) {
                        stopMusic();
                        playMusic(0);
                        return;
                    }
                    stopMusic();
                    return;
                }
                break;
            case 11:
            case 13:
                if (keyCode == -7) {
                    state = 9;
                    return;
                }
                if (keyCode != -3 && keyCode != 52) {
                    if (keyCode != -4 && keyCode != 54 || pageIndex >= 2) {
                        break;
                    }
                    pageIndex++;
                    return;
                }
                if (pageIndex > 0) {
                    pageIndex--;
                    return;
                }
                break;
            case 12:
                if (keyCode != -3 && keyCode != 52) {
                    if (keyCode == -4 || keyCode == 54) {
                        musicOn = false;
                    }
                } else {
                    musicOn = true;
                }
                if (keyCode == -7) {
                    state = 9;
                    saveSound();
                }
                break;
            case 14:
                if (keyCode != -5 && keyCode != 53 && keyCode != -6) {
                    break;
                }
                // Each confirm advances one ready page. After talkCount pages the weapon
                // screen opens.
                talkIndex++;
                if (talkIndex >= talkCount) {
                    state = 15;
                    return;
                }
                break;
            case 15:
                if (keyCode != -6 && keyCode != -5) {
                    // '*' opens state 18 only while the game has not been cleared.
                    if (keyCode == 42) {
                        if (allCleared == 0) {
                            state = 18;
                            return;
                        }
                        break;
                    }
                    // Back clears both picks and the gun timers so the selection starts over.
                    if (keyCode == -7) {
                        pickedA[1] = -1;
                        pickedA[0] = -1;
                        pickedB[1] = -1;
                        pickedB[0] = -1;
                        gunTimers[2] = 0;
                        gunTimers[1] = 0;
                        gunTimers[0] = 0;
                        return;
                    }
                    if (keyCode != -3 && keyCode != 52) {
                        if (keyCode != -4 && keyCode != 54) {
                            break;
                        }
                        heroType++;
                        // a third weapon is only offered once the game has been cleared
                        if (allCleared == 1) {
                            if (heroType >= 3) {
                                heroType = 0;
                                return;
                            }
                            break;
                        }
                        if (heroType >= 2) {
                            heroType = 0;
                            return;
                        }
                        break;
                    }
                    heroType--;
                    if (allCleared == 1) {
                        if (heroType < 0) {
                            heroType = 2;
                            return;
                        }
                        break;
                    }
                    if (heroType < 0) {
                        heroType = 1;
                        return;
                    }
                    break;
                }
                // The weapon screen is confirmed in three presses. The first stores the first
                // pick, and the second stores the second pick only if it differs from the first.
                // Once both flags are set, the next confirm starts the level with the first pick
                // armed.
                if (pickedA[0] != -1 && pickedA[1] != -1) {
                    this.mode = 1;
                    state = 5;
                    heroType = pickedB[0];
                    resetLevel();
                    if (musicOn) {
                        stopMusic();
                        return;
                    }
                    break;
                }
                // pickedA holds the "chosen" flags and pickedB the weapon ids. -1 means not
                // chosen.
                if (pickedA[0] == -1 && pickedA[1] == -1) {
                    pickedB[0] = heroType;
                    pickedA[0] = 1;
                    return;
                }
                pickedB[1] = heroType;
                // An identical second pick leaves pickedA[1] unset, so the player must choose a
                // different weapon.
                if (pickedB[0] == pickedB[1]) {
                    return;
                }
                pickedA[1] = 1;
                return;
            case 16:
                if (keyCode != -6 && keyCode != -5) {
                    break;
                }
                // The first confirm finishes the tally at once. A second confirm, with both totals
                // shown, advances the level.
                if (spawnedShown >= spawnTotal && killsShown >= killCount) {
                    level++;
                    // maxLevel rises to the level just reached, never falls, and is saved with
                    // saveWin, so level select offers up to it.
                    if (level > maxLevel) {
                        maxLevel = level;
                    }
                    saveWin();
                    // Clearing level 9 goes to the ending state 4 instead of loading a tenth
                    // level.
                    if (level > 9) {
                        state = 4;
                    } else {
                        this.mode = 1;
                        state = 5;
                        resetLevel();
                    }
                    if (musicOn) {
                        stopMusic();
                        return;
                    }
                    break;
                }
                // skip the tally animation
                if (spawnedShown < spawnTotal) {
                    spawnedShown = spawnTotal;
                }
                if (killsShown < killCount) {
                    killsShown = killCount;
                    return;
                }
                break;
            case 17:
                if (keyCode != -6 && keyCode != -5) {
                    if (keyCode == -7) {
                        state = 6;
                        return;
                    }
                    if (keyCode != -1 && keyCode != 50) {
                        if (keyCode != -2 && keyCode != 56 || levelCursor >= maxLevel) {
                            break;
                        }
                        levelCursor++;
                        return;
                    }
                    if (levelCursor > 1) {
                        levelCursor--;
                        return;
                    }
                    break;
                }
                // levelCursor runs from 1 to maxLevel. Starting from level select also resets
                // bombs and the weapon picks.
                level = levelCursor;
                bombs = 5;
                state = 15;
                pickedA[1] = -1;
                pickedA[0] = -1;
                pickedB[1] = -1;
                pickedB[0] = -1;
                gunTimers[2] = 0;
                gunTimers[1] = 0;
                gunTimers[0] = 0;
                if (musicOn) {
                    stopMusic();
                    return;
                }
                break;
            case 18:
                if (keyCode == -7) {
                    state = 15;
                    pickedA[1] = -1;
                    pickedA[0] = -1;
                    pickedB[1] = -1;
                    pickedB[0] = -1;
                    gunTimers[2] = 0;
                    gunTimers[1] = 0;
                    gunTimers[0] = 0;
                    return;
                }
                if (keyCode == -6) {
                    sendSmsAndInit();
                    return;
                }
                break;
            case 19:
                if (keyCode == -7) {
                    state = 3;
                    return;
                }
                if (keyCode == -6) {
                    sendSmsAndLoad();
                    return;
                }
                break;
            case 20:
                if (keyCode == -7) {
                    state = 2;
                    if (musicOn) {
                        stopMusic();
                        playMusic(1);
                        return;
                    }
                    break;
                }
                if (keyCode == -6) {
                    sendSmsAndReset();
                    return;
                }
                break;
            case 21:
                if (keyCode == -7) {
                    state = 2;
                    if (musicOn) {
                        stopMusic();
                        playMusic(1);
                        return;
                    }
                    break;
                }
                if (keyCode == -6) {
                    sendSmsAndResume();
                    return;
                }
                break;
            case 22:
                if (keyCode == -7) {
                    state = 2;
                    if (musicOn) {
                        stopMusic();
                        playMusic(1);
                        return;
                    }
                    break;
                }
                if (keyCode == -6) {
                    sendSmsAndNewGame();
                    return;
                }
                break;
            default:
                break;
        }
    }

    public final void keyReleased(int keyCode) {
        // Releasing any key clears the held key, even if another key is still down.
        heldKey = 0;
        keyHeld = false;
    }

    // full-speed movement while a direction key is held down
    private void moveWhileHeld(int keyCode) {
        if (switching) {
            return;
        }
        if (state != 2) {
            return;
        }
        if (keyCode == -1 || keyCode == 50) {
            if (playerY > 35) {
                playerY -= playerSpeed;
            }
            return;
        }
        if (keyCode == -2 || keyCode == 56) {
            if (playerY < 118) {
                playerY += playerSpeed;
            }
            return;
        }
        if (keyCode == -3 || keyCode == 52) {
            if (playerX > 0) {
                playerX -= playerSpeed;
            }
            return;
        }
        if ((keyCode == -4 || keyCode == 54) && playerX < 112) {
            playerX += playerSpeed;
        }
    }

    public final void run() {
        try {
            while (!quit) {
                long frameStart = nowMillis();
                if (keyHeld) {
                    moveWhileHeld(this.heldKey);
                }
                // States -1 and 5 only run loadAssets. Gameplay updates run only in state 2, and
                // other states just repaint.
                if (state != -1 && state != 5) {
                    if (state == 2) {
                        if (flickerTick < 250) {
                            flickerTick = (byte) (flickerTick + 1);
                        } else {
                            flickerTick = 0;
                        }
                        // A fireTick of -1 turns firing off. Otherwise every weapon fires once
                        // every 3 frames, and only while autoFire is on.
                        if (fireTick != -1) {
                            fireTick++;
                            switch (heroType) {
                                case 0:
                                    if (fireTick >= 3) {
                                        fireTick = 0;
                                        if (autoFire) {
                                            spawnBoyShot();
                                        }
                                    }
                                    break;
                                case 1:
                                    if (fireTick >= 3) {
                                        fireTick = 0;
                                        if (autoFire) {
                                            spawnGirlShots();
                                        }
                                    }
                                    break;
                                case 2:
                                    if (fireTick >= 3) {
                                        fireTick = 0;
                                        if (autoFire) {
                                            spawnOldmanShots();
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        tick();
                        checkCollisions();
                        if (switching) {
                            // the player leaves the screen, swaps weapons, then flies back in
                            autoFire = false;
                            // The switch runs over several frames: 12 px left per frame until x is
                            // at most -22, one weapon swap, then 12 px right per frame until x is
                            // above 0. From x = 40: 28, 16, 4, -8, -20, -32, swap, -20, -8, 4. The
                            // player lands at 4, not back at 40.
                            if (playerX > -22 && switchingOut) {
                                playerX -= 12;
                            } else {
                                // The switchingOut guard makes the swap happen exactly once. If
                                // heroType matches neither pick, it stays as it is.
                                if (switchingOut) {
                                    if (heroType == pickedB[0]) {
                                        heroType = pickedB[1];
                                    } else if (heroType == pickedB[1]) {
                                        heroType = pickedB[0];
                                    }
                                    switchingOut = false;
                                }
                                playerX += 12;
                                if (playerX > 0) {
                                    switching = false;
                                    autoFire = true;
                                    invulnTimer = 0;
                                    flashing = false;
                                    blinkPhase = 0;
                                }
                            }
                        }
                        if (bossExploding) {
                            bossExplodeTick++;
                            // Ticks 2, 4, 6 and 8 spawn effects at random offsets around the boss.
                            // Tick 10 spawns one at the boss origin and, through the check below,
                            // moves to the tally screen.
                            if (bossExplodeTick % 10 == 0) {
                                spawnEffect(bossX, bossY, 11);
                            } else if (bossExplodeTick % 10 == 2 || bossExplodeTick % 10 == 4
                                    || bossExplodeTick % 10 == 6 || bossExplodeTick % 10 == 8) {
                                spawnEffect(bossX + randomInt(50), bossY + randomInt(100), 11);
                            }
                            if (bossExplodeTick >= 10) {
                                state = 16;
                                fadeHeight = 0;
                                fadeWidth = 0;
                                resultPhase = 0;
                                if (musicOn) {
                                    stopMusic();
                                }
                            }
                        }
                    }
                } else {
                    loadAssets();
                }
                repaint();
                serviceRepaints();
                long frameEnd = nowMillis();
                System.gc();
                // The frame is paced to frameDelay: a 30 ms frame sleeps 70 ms, and a frame over
                // 100 ms does not sleep. System.gc() runs after frameEnd is taken, so collection
                // time is not subtracted and lengthens the frame.
                if (frameEnd - frameStart < frameDelay) {
                    Thread.sleep(frameDelay - (frameEnd - frameStart));
                }
            }
            return;
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Thread is Exception:").append(e.getMessage()).toString());
            return;
        }
    }

    /**
     * Draws the text eight times in the first colour, offset by one pixel in every direction, then
     * once on top in the second colour to form an outline. Anchor 20 is Graphics.TOP |
     * Graphics.LEFT.
     */
    private static void drawOutlinedText(Graphics g, String str, int x, int y, int r, int gc, int b, int r2, int g2, int b2) {
        g.setColor(r, gc, b);
        g.drawString(str, x - 1, y - 1, 20);
        g.drawString(str, x + 1, y - 1, 20);
        g.drawString(str, x - 1, y + 1, 20);
        g.drawString(str, x + 1, y + 1, 20);
        g.drawString(str, x - 1, y, 20);
        g.drawString(str, x + 1, y, 20);
        g.drawString(str, x, y - 1, 20);
        g.drawString(str, x, y + 1, 20);
        g.setColor(r2, g2, b2);
        g.drawString(str, x, y, 20);
    }

    /**
     * Returns null if the resource cannot be opened or prefetched. The caller's next call on it
     * then throws and is caught there.
     */
    private Player createPlayer(String resource, String type) {
        Player p = null;
        try {
            InputStream ins = this.getClass().getResourceAsStream(resource);
            p = Manager.createPlayer(ins, type);
            p.prefetch();
        }
        catch (Exception e) {
            System.out.println(new StringBuffer().append("createPlayer:").append(e.getMessage()).toString());
        }
        return p;
    }

    /**
     * index 0 is the menu track and index 1 the level track. Odd levels use game1 and even levels
     * use game2. Any other level value leaves the index at 0 and uses game0.
     */
    private void playMusic(int index) {
        int gameTrack = 0;
        switch (this.level) {
            case 1: 
            case 3: 
            case 5: 
            case 7: 
            case 9: {
                gameTrack = 1;
                break;
            }
            case 2: 
            case 4: 
            case 6: 
            case 8: {
                gameTrack = 2;
                break;
            }
            default:
                break;
        }
        String[] mid = new String[]{"/sound/main.mid", new StringBuffer().append("/sound/game").append(gameTrack).append(".mid").toString()};
        try {
            // The old reference is dropped without being closed; callers run stopMusic first. A
            // loop count of -1 makes the player repeat without end.
            this.music = null;
            this.music = this.createPlayer(mid[index], "audio/midi");
            if (index == 4) {
                this.music.setLoopCount(1);
            } else {
                this.music.setLoopCount(-1);
            }
            this.music.start();
        }
        catch (Exception e) {
            System.out.println(new StringBuffer().append("musicStart:").append(e.getMessage()).toString());
        }
    }

    /**
     * Safe to call when nothing is playing, since music is null then.
     */
    private void stopMusic() {
        try {
            if (this.music != null) {
                this.music.stop();
                this.music.close();
                this.music = null;
            }
        }
        catch (Exception e) {
            System.out.println(new StringBuffer().append("musicClose: ").append(e.toString()).toString());
        }
    }

    /**
     * Overwrites record 1 with a single byte: 1 for on, 0 for off. setRecord needs record 1 to
     * exist, which loadSound ensures by creating it on first run.
     */
    private void saveSound() {
        try {
            if (!this.musicOn) {
                this.soundData[0] = 0;
            } else if (this.musicOn) {
                this.soundData[0] = 1;
            }
            this.soundStore = RecordStore.openRecordStore("rpgSound", true);
            this.soundStore.setRecord(1, this.soundData, 0, this.soundData.length);
            this.soundStore.closeRecordStore();
        }
        catch (Exception e) {
            System.out.println(new StringBuffer().append("saveSound:").append(e.getMessage()).toString());
        }
    }

    /**
     * On an empty store the first addRecord gets record id 1, the id that loadSound and saveSound
     * use.
     */
    private void createSoundRecord() {
        try {
            this.soundStore = RecordStore.openRecordStore("rpgSound", true);
            this.soundStore.addRecord(this.soundData, 0, this.soundData.length);
        }
        catch (Exception e) {
            System.out.println(new StringBuffer().append("initSoundRecordStore:").append(e.getMessage()).toString());
        }
    }

    /**
     * On first run the default soundData {1} is stored, so music starts out on. Any non-zero
     * stored byte means on.
     */
    private void loadSound() {
        try {
            this.soundStore = RecordStore.openRecordStore("rpgSound", true);
            if (this.soundStore.getNumRecords() == 0) {
                this.createSoundRecord();
            }
            this.soundData = this.soundStore.getRecord(1);
            this.musicOn = this.soundData[0] == 0 ? false : true;
            this.soundStore.closeRecordStore();
        }
        catch (Exception e) {
            System.out.println(new StringBuffer().append("readSoundRecordStore is Exception.").append(e.getMessage()).toString());
        }
    }

    /**
     * Record 1 of "win" holds two bytes: [0] allCleared (0 or 1) and [1] maxLevel. The empty-store
     * check comes first because setRecord fails when record 1 does not exist.
     */
    private void saveWin() {
        try {
            this.recordStoreWin = RecordStore.openRecordStore("win", true);
            if (this.recordStoreWin.getNumRecords() == 0) {
                this.initWin();
            }
            byte[] wdata = new byte[2];
            wdata[0] = this.allCleared;
            wdata[1] = this.maxLevel;
            this.recordStoreWin.setRecord(1, wdata, 0, wdata.length);
            this.recordStoreWin.closeRecordStore();
        }
        catch (Exception e) {
            System.out.println(new StringBuffer().append("saveWin():").append(e.getMessage()).toString());
        }
    }
    
    /**
     * Writes the default "win" record {0, 1}. As the first record added to an empty store it gets
     * ID 1, which readWin then reads back. The field default maxLevel = 1 matches the second byte.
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
     * Loads allCleared and maxLevel from record 1 of "win", creating that record first if the store is empty.
     * On any exception both fields keep their current values.
     */
    private void readWin () {
        byte[] bystr = null;
        try {
        	recordStoreWin = RecordStore.openRecordStore("win", true);
            if (recordStoreWin.getNumRecords() == 0) {
                initWin();
            }
            bystr = recordStoreWin.getRecord(1);
            allCleared = bystr[0];
            maxLevel = bystr[1];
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
