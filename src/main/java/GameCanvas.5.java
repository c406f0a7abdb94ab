import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every pool below is a fixed array of int rows in which column 2 equal to -1 marks a free slot.
 * New int arrays start at 0, so rows count as in use until they are set to -1.
 */
public final class GameCanvas extends Canvas implements Runnable {
    Main midlet;
    Thread thread;
    private boolean loaded;
    private byte mode;
    private byte level2;

    private Image[] boyFireImages = new Image[3];
    /**
     * Columns here and in the other bullet pools: 0 x, 1 y, 2 free flag, 3 image index, 4 x step,
     * 5 y step.
     */
    private int[][] bulletSlots = new int[15][7];

    private Image[] girlFireImages = new Image[2];
    private int[][] bulletTable = new int[40][7];

    private Image[] oldmanFireImages = new Image[2];
    private int[][] enemyBullets = new int[40][7];

    private Image[] blastFrames = new Image[5];
    /**
     * Blast rows add 6 current frame, 7 frame count, 9 the delay from launchBlasts, and 10 a
     * divisor applied to x and y when drawing.
     */
    private int[][] blasts = new int[80][11];
    private static final int[][] circleOffsets;

    /**
     * Each value in these tables is a row index into circleOffsets. launchBlasts claims one blast
     * row per entry, so an 18-entry table needs 18 free rows. pathShort steps through 0..35 by
     * three and pathLong by two.
     */
    private final byte[] pathShort = { 18, 21, 24, 27, 30, 33, 0, 3, 6, 9, 12, 15 };
    private final byte[] pathLong = { 20, 22, 24, 26, 28, 30, 32, 34, 0, 2, 4, 6, 8, 10, 12, 14, 16, 18 };
    private final byte[] laneOffsetsA = { 23, 29, 25, 27 };
    private final byte[] laneOffsetsB = { 22, 25, 28, 31 };
    private final byte[] laneOffsetsC = { 21, 24, 27, 30, 33 };
    private final byte[] laneOffsetsD = { 23, 27, 31 };
    private final byte[] laneOffsetsE = { 25, 27, 29 };
    private final byte[] laneOffsetsF = { 35, 32, 29, 27 };
    private final byte[] laneOffsetsG = { 29, 27, 25, 23 };
    private final byte[] laneOffsetsH = { 25, 23, 21, 19 };

    private final byte[] pathOne35 = { 35 };
    private final byte[] pathOne33 = { 33 };
    private final byte[] pathOne31 = { 31 };
    private final byte[] pathOne29 = { 29 };
    private final byte[] pathOne27 = { 27 };
    private final byte[] pathOne25 = { 25 };
    private final byte[] pathOne23 = { 23 };
    private final byte[] pathOne21 = { 21 };
    private final byte[] pathOne19 = { 19 };

    private final byte[] pathRun35 = { 35, 34, 33, 32 };
    private final byte[] pathRun33 = { 33, 32, 31, 30 };
    private final byte[] pathRun31 = { 31, 30, 29, 28 };
    private final byte[] pathRun29 = { 29, 28, 27, 26 };
    private final byte[] pathRun27 = { 27, 26, 25, 24 };
    private final byte[] pathRun25 = { 25, 24, 23, 22 };
    private final byte[] bulletLevels = { 23, 22, 21, 20 };
    private final byte[] pathRun21 = { 21, 20, 19, 18 };
    private final byte[] pathRun19 = { 19, 18, 17, 16 };
    private final byte[] pathRun17 = { 17, 16, 15, 14 };

    private int[][] sprites = new int[20][16];

    private void spawnBlast(int sprite, int startX, int startY, int frameOffset, int frameCount, int speed) {
        for (int i = 0; i < 80; i++) {
            // Column 2 is not set here, so this row stays free and launchBlasts, scanning from row
            // 0, claims it first and overwrites it. If no row is free, nothing is launched.
            if (blasts[i][2] != -1) continue;
            blasts[i][3] = frameOffset;
            blasts[i][6] = 0;
            blasts[i][7] = frameCount;
            blasts[i][8] = 10;
            blasts[i][9] = speed;
            blasts[i][10] = 1;
        // Speed values outside 0..28 match no case and launch nothing.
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
                    launchBlasts(sprite, startX, startY, blasts[i][3], blasts[i][7], 0, bulletLevels);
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
            // Every call shown passes 0 for delay, so this replaces the speed value spawnBlast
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

    private void configureUnit(int level, int sprite, int weaponType) {
        // A weaponType of -1 or above uses this table, and levels not listed leave the sprite
        // unchanged. Column 15 is the multiplier launchBlasts uses for blast steps.
        if (weaponType >= -1) {
            switch (level) {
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
        // Levels 22..25 get the lower column 2 value only when level2 equals the level minus 21.
        // For example, level 23 with level2 == 2 gives 1600, otherwise 7000. Level 26 always gets
        // 10000, and other levels leave the sprite unchanged.
        switch (level) {
            case 22:
                if (level2 == 1) {
                    sprites[sprite][2] = 1500;
                } else {
                    sprites[sprite][2] = 5000;
                }
                sprites[sprite][8] = 3;
                sprites[sprite][15] = 2;
                break;
            case 23:
                if (level2 == 2) {
                    sprites[sprite][2] = 1600;
                } else {
                    sprites[sprite][2] = 7000;
                }
                sprites[sprite][8] = 3;
                sprites[sprite][15] = 2;
                break;
            case 24:
                if (level2 == 3) {
                    sprites[sprite][2] = 2700;
                } else {
                    sprites[sprite][2] = 8000;
                }
                sprites[sprite][8] = 3;
                sprites[sprite][15] = 2;
                break;
            case 25:
                if (level2 == 4) {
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
}
