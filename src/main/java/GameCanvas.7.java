import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameCanvas
extends Canvas
implements Runnable {
    Main midlet;
    Thread thread;
    private byte mode;
    private byte level2;
    private static final Font font = Font.getFont(0, 0, 8);
    private int offsetX;
    private boolean bossSpawned;
    private Image[] enemyImages2 = new Image[27];
    /**
     * There are 20 sprite slots of 16 ints each. Slot 3 == -1 marks a free slot. The other indices
     * written by addSprite are: 0/1 position, 4/5 image width/height, 6/7 per-step velocity, 9
     * type, 11 state and 13 pos.
     */
    private int[][] sprites = new int[20][16];
    private int cloudIndex;
    private byte cloudDir;

    // Feeds the current level's spawn script one entry at a time; once it runs out, the boss is spawned once.
    private void spawnWave() {
        // level2 must be 1..9. Any other value leaves levelData null, and the wave.length read
        // below throws NullPointerException.
        int[] levelData = null;
        switch (this.level2) {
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
        int[] wave = levelData;
        // Each call feeds exactly one entry to selectFrame and advances cloudIndex. The test stops
        // one short of the end, so the last entry of every script is never fed. Once the script is
        // exhausted, every later call drops through to the boss check.
        if (this.cloudIndex < wave.length - 1) {
            this.selectFrame(wave[this.cloudIndex]);
            ++this.cloudIndex;
            return;
        }
        // bossSpawned makes the boss appear once per script run. Later calls after the script ends
        // do nothing while the flag stays true.
        if (!this.bossSpawned) {
            // Levels 1-4 and 5-8 share boss types in pairs (1/5, 2/6, 3/7, 4/8), and level 9 alone
            // uses type 26. Every boss enters with state 1 and pos -2.
            switch (this.level2) {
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
        // spawnWave runs on every 8th tick, so one script entry is consumed per 8 ticks. cloudDir
        // cycles through 1..8 and is reset to 0 after the call.
        ++this.cloudDir;
        if (this.cloudDir >= 8) {
            this.spawnWave();
            this.cloudDir = 0;
        }
    }

    // Places a sprite of the given type in the first free slot; pos picks its start point and velocity.
    private void addSprite(int type, int state, int pos) {
        // This is a first-fit scan. When all 20 slots are busy, the sprite is silently dropped and
        // offsetX is not incremented.
        int i = 0;
        while (i < 20) {
            // Only slots with [3] == -1 are reused. Setting [3] to 1 below claims the slot, so a
            // second call in the same frame takes the next free one.
            if (this.sprites[i][3] == -1) {
                this.sprites[i][9] = type;
                this.sprites[i][3] = 1;
                this.sprites[i][10] = 0;
                this.sprites[i][12] = 0;
                this.sprites[i][11] = state;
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
                // offsetX is incremented only when a slot was actually filled, so it counts placed
                // sprites, not requests.
                ++this.offsetX;
                return;
            }
            ++i;
        }
    }
}
