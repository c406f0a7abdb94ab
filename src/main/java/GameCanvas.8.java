import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that also implements Runnable. Each call of the method below advances every timer by one,
 * so one call is one game tick.
 */
public final class GameCanvas extends Canvas
        implements Runnable {

    Main midlet;
    Thread Gameplay;
    private byte state;
    private byte mode;
    /**
     * Only its parity is read here: the type-26 boss flash is drawn when it is even.
     */
    private byte flickerTick;
    /**
     * Bosses aim at this height. Types 22 and 24 steer toward it, and type 23 dashes when level
     * with it and picks its shot direction from it.
     */
    private int playerY;
    /**
     * One value for the whole canvas. Every boss case reads it to choose its shot pattern and
     * rerolls it at the end of its attack phase, so bosses on screen together change each other's
     * pattern.
     */
    private int attackMode = 0;
    /**
     * Indexed by a sprite's image base [9] plus its animation frame [10], so base + frame count
     * [11] - 1 must stay at or below 26.
     */
    private javax.microedition.lcdui.Image[] enemyImages2 = new Image[27];
    /**
     * Drawn over the type-26 boss on even flickerTick values during its attack phase.
     */
    private Image bossFlashImage = null;
    /**
     * Dash state of the type-23 boss. [0] is 1 while a dash runs, and [1] is 1 once the dash
     * reached the left edge and is returning. Both belong to the canvas, not to one sprite.
     */
    private byte[] flags = new byte[2];
    /**
     * Enemy table of 20 rows. Columns read here: 0 x, 1 y, 3 slot marker (-1 is free), 4 width, 5
     * height, 6 x step, 7 y step, 8 kind (1, 2 or 3), 9 image base, 10 animation frame, 11 frame
     * count, 12 attack timer, 13 path pattern, 14 entry marker (-1 until the sprite has come in
     * from the right).
     */
    private int[][] sprites = new int[20][16];
    /**
     * Sets every attack phase length below, in ticks. For example 120 gives kind-1 shots every 30
     * ticks and boss phases starting at 30 or 40. Values below 4 make cycleLength / 4 zero, so
     * kind-1 enemies then fire every tick.
     */
    private int cycleLength;

    // Moves, animates and draws the active enemies, lets them fire, and drops those that left the screen.
    private void drawSprites2(Graphics g) {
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
                                    && this.flags[0] == 0
                                    && this.sprites[i][12] < this.cycleLength / 3) // attackTimer < cycleLength/3
                            {
                                // Restarting the timer gives the dash a full cycleLength / 3 ticks
                                // before the firing phase stops all movement.
                                this.sprites[i][12] = 0; // reset attack timer
                                this.flags[0] = 1;
                            }
                            if (this.flags[0] != 0 && this.flags[0] == 1) {
                                this.sprites[i][7] = 0; // stop vertical movement
                                if (this.flags[1] == 0) {
                                    // Guarded by flags[1] so the return leg is not turned back to
                                    // the left.
                                    this.sprites[i][6] = -12; // dash left
                                }
                                // The return leg ends when x is back at 25 pixels left of 128 -
                                // width. Both flags then clear, so another dash can start.
                                if (this.sprites[i][0] <= 12) {
                                    this.sprites[i][6] = 12; // x <= 12: reached left edge, dash back
                                    this.flags[1] = 1;
                                } else if (this.sprites[i][0] >= 128 - this.sprites[i][4] - 25
                                        && this.flags[0] == 1 && this.flags[1] == 1) {
                                    this.flags[1] = this.flags[0] = 0; // reset dash flags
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
                            } else if (this.flags[0] == 0 && this.sprites[i][12] < this.cycleLength / 3) {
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
                                    int sprCol = 0;
                                    int moveY = this.randomInt(4);
                                    if (moveY == 0) {
                                        sprCol = 0;
                                    } else if (moveY == 1) {
                                        sprCol = 6;
                                    } else if (moveY == 2) {
                                        sprCol = 8;
                                    } else if (moveY == 3) {
                                        sprCol = 14;
                                    }
                                    this.addSprite(sprCol, 2, this.randomInt(30));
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

}
