import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable
{
    Main midlet;
    Thread thread;

    private int playerX;
    private int playerY;

    /**
     * Each row is one blast. [2] is its state, and -1 marks a free slot. [0] and [1] hold the
     * position scaled by the factor in [10]. [4] and [5] hold per-axis speeds in the same scaled
     * units. [3], [7] and [9] keep the caller's shot kind, parameter and subtype.
     */
    private int[][] blasts = new int[80][11];
    /**
     * Column [8] selects the shooter kind, which picks a branch in spawnShot. Column [15] is added
     * to a per-kind base to give the aimed shot's speed.
     */
    private int[][] sprites = new int[20][16];

    // Takes a free blast slot (state -1) and either aims a shot at the player
    // or hands the spawn over to spawnBlast, depending on the shooter's kind.
    private void spawnShot(int shterType, int x, int y, int shotKind, int shotParam, int shterSubType) {
        int spareX = 0;
        int spareY = 0;
        // Only shooter kinds 1, 2 and 3 do anything; any other value spawns nothing.
        switch (this.sprites[shterType][8]) {
            case 1:
                // The first free slot is taken. If all 80 are in use, the shot is dropped
                // silently.
                for (int slot = 0; slot < 80; slot++) {
                    if (this.blasts[slot][2] == -1) {
                        this.blasts[slot][2] = 1;
                        this.blasts[slot][3] = shotKind;
                        this.blasts[slot][6] = 0;
                        this.blasts[slot][7] = shotParam;
                        this.blasts[slot][8] = 8;
                        this.blasts[slot][9] = shterSubType;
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
                                int spareDx = 0;
                                int spareDy = 0;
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
                        this.blasts[slot][3] = shotKind;
                        this.blasts[slot][6] = 0;
                        this.blasts[slot][7] = shotParam;
                        this.blasts[slot][8] = 10;
                        this.blasts[slot][9] = shterSubType;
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
                                int spareDx = 0;
                                int spareDy = 0;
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
                                // blasts[slot][3] and [7] were just set from shotKind and
                                // shotParam, so these are the caller's values.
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
                        this.blasts[slot][3] = shotKind;
                        this.blasts[slot][6] = 0;
                        this.blasts[slot][7] = shotParam;
                        this.blasts[slot][8] = 15;
                        this.blasts[slot][9] = shterSubType;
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
                                int spareDx = 0;
                                int spareDy = 0;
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
}
