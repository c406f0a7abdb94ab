import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas
  implements Runnable
{
  Main midlet;
  Thread thread;
  private int frameDelay = 100;
  private boolean paused;
  private boolean loaded;
  private byte state;
  private byte level;
  private byte mode;
  private Random random = new Random();
  private byte direction;
  private int frame;
  private byte level2;
  /**
   * The arguments are FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL.
   */
  private static final Font font = Font.getFont(0, 0, 8);
  private static final int charWidth;
  private boolean musicOn;
  private Image backgroundImage = null;
  private Image menuImage = null;
  private Image backgroundImage2 = null;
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
  private byte blinkPhase;
  private int health;
  private int offsetX;
  private int killCount;
  private int cameraX;
  private int bonus;
  private byte[] dirX = new byte[2];
  private byte[] dirY = new byte[2];
  private int[] gunTimers = new int[3];
  private int bonus2;
  private Image[] boyImages = new Image[2];
  private Image buttonImage = null;
  private Image gunImage = null;
  private int playerX;
  private int playerY;
  private byte enemyKind;
  private Image[] enemyImages = new Image[2];
  private Image enemyImage = null;
  private Image[] bulletImages = new Image[2];
  private Image[] effectFrames = new Image[4];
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
  /**
   * Each row is one slot, and resetLevel marks every row free before a level starts.
   */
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
  private final byte[] bulletLevels = { 23, 22, 21, 20 };
  private int attackMode = 0;
  private boolean bossSpawned;
  private boolean bossPhase;
  private Image[] enemyImages2 = new Image[27];
  private int[][] sprites = new int[20][16];
  private int cycleLength;
  private int cloudIndex;
  private byte cloudDir;
  private Image bossFlashImage = null;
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
  private byte difficulty = 1;

  // Loads or frees resources one step per call; level holds the current step.
  private void loadAssets()
  {
    int i = 0;
    int i2 = 0;
    // Each call runs one step and advances level, so loading is spread over several calls and
    // drawHud can show level as progress. A mode of 0 builds the menu set and any other value
    // builds the in-game set. Step 6 finishes the load and puts level back to 0, ready for the
    // next load.
    switch (this.level)
    {
    case 0:
      // Entering the menu drops every game image before anything is loaded. Entering the game
      // drops the menu images and the dialogue text. The two sets are therefore never held at the
      // same time.
      if (this.mode == 0) {
        if (this.backgroundImage2 == null)
        {
          this.backgroundImage2 = loadImage("/main/ok.png");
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
        while (i < this.enemyImages.length)
        {
          this.enemyImages[i] = null;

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
        while (i < this.bulletImages.length)
        {
          this.bulletImages[i] = null;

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
        this.livesIcon = null;
        this.backImages = null;
        this.enemyImage = null;
        this.backLineImage = null;
        this.buttonImage = null;
        this.gunImage = null;
        this.hudIcon2 = null;
        this.girlSmallImage = null;
        this.bossImage = null;
        this.energyIcon = null;
        this.healthIcon = null;
        this.coinImage = null;
        this.iconImage = null;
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
        if (this.buttonImage == null)
        {
          this.buttonImage = loadImage("/player/fire.png");
        }

        if (this.gunImage == null)
        {
          this.gunImage = loadImage("/player/gun.png");
        }
      }
      this.level = 1;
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
        // lines changes countdownLimit with no code change.
        this.countdownLimit = this.messages.length;
      }
      this.level = 2;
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
        switch (this.level2)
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
        // current level2 and never keeps the one from the previous level.
        this.backLineImage = null;

        i2 = 0;
        // This maps level2 onto scenery set 1 to 5, pairing level n with level n+4. For example,
        // level2 6 gives i2 2 and loads "/back/backLine2.png".
        switch (this.level2)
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

      this.level = 3;
      break;
    case 3:
      if (this.mode != 0) {
        i = 0;
        while (i < this.enemyImages.length)
        {
          // Unlike the other images, these have no null check, so they are loaded again on every
          // game load.
          this.enemyImages[i] = loadImage("/player/girl" + i + ".png");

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

        if (this.enemyImage == null)
        {
          this.enemyImage = loadImage("/player/girlFire.png");
        }

        if (this.bossImage == null)
        {
          this.bossImage = loadImage("/back/boy_s.png");
        }

        if (this.girlSmallImage == null)
        {
          this.girlSmallImage = loadImage("/back/girl_s.png");
        }

        if (this.hudIcon2 == null)
        {
          this.hudIcon2 = loadImage("/back/oldman_s.png");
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
      this.level = 4;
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
        switch (this.level2)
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
        // backImages is only allocated when level2 is 1 to 9, so this step needs level2 in that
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

        if (this.coinImage == null)
        {
          this.coinImage = loadImage("/back/top.png");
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

      this.level = 5;
      break;
    case 5:
      if (this.mode != 0) {
        i = 0;
        while (i < this.bulletImages.length)
        {
          if (this.bulletImages[i] == null)
          {
            this.bulletImages[i] = loadImage("/player/oldman" + i + ".png");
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

        if (this.livesIcon == null)
        {
          this.livesIcon = loadImage("/num/x.png");
        }

        if (this.iconImage == null)
        {
          this.iconImage = loadImage("/main/over.png");
        }

      }

      this.level = 6;
      break;
    case 6:
      // A menu load ends in state 0 with track 0, and a game load ends in state 2 with track 1.
      // Music is only restarted when musicOn is set.
      if (this.mode == 0) {
        this.state = 0;

        this.level = 0;
        if (this.musicOn)
        {
          stopMusic();

          playMusic(0);
        }
      } else {
        this.state = 2;

        this.level = 0;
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
  private void drawHud(Graphics graphics)
  {
    graphics.setColor(255, 255, 255);

    if (this.mode == 1)
    {
      // The text is centred on a 128-pixel width. Anchor 20 is TOP | LEFT.
      graphics.drawString("关卡:" + this.level2, (128 - font.stringWidth("关卡:" + this.level2)) / 2, 110, 20);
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
    while (i < this.level)
    {
      // Each fill is inset one pixel inside its box. A level of 3 fills boxes 0 to 2.
      graphics.fillRect(41 + i * 8, 131, 4, 9);

      i = (byte)(i + 1);
    }
  }

  /**
   * This resets per-level state before play. level2 is left as it is, so the cycle length below
   * follows the current level.
   */
  private void resetLevel()
  {
    this.paused = false;
    this.loaded = false;

    this.menuCursor = 0;

    this.enemyKind = 6;

    this.playerX = 5;
    this.playerY = 80;

    this.bulletCount = 0;

    this.autoFire = true;

    this.bossSpawned = false;
    this.bossPhase = false;
    this.cloudDir = 0;
    this.cloudIndex = 0;
    this.dataLoaded = false;
    this.bossDead = false;
    this.gameOver = false;
    this.flashing = false;

    this.health = 100;
    this.blinkPhase = 0;
    this.ammo = 0;
    this.killCount = 0;
    this.offsetX = 0;
    this.bonus = 0;

    this.cameraX = 0;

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
      this.blastSlots[i][2] = -1;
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
      this.cloudSlots[i][2] = -1;
      i = (byte)(i + 1);
    }

    // Levels come in pairs, and each later pair gets a shorter cycle, down to 40 at level 9. Any
    // other level2 falls back to 80.
    switch (this.level2)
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
   * This resets the whole run to level 1 and difficulty 1, unlike resetLevel, which keeps level2.
   */
  private void resetGame()
  {
    this.difficulty = 1;
    this.level2 = 1;

    this.countdown = 0;

    this.itemIndex = 0;
    this.blastIndex = 0;
    this.bulletIndex = 0;
    // Both entries of each pair start at -1.
    this.dirX[0] = (this.dirX[1] = -1);
    this.dirY[0] = (this.dirY[1] = -1);
    this.gunTimers[0] = (this.gunTimers[1] = this.gunTimers[2] = 0);

    this.ammo2 = 5;
    this.bonus2 = 142;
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
}
