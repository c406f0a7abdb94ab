import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements Runnable {
    Main midlet;
    Thread thread;
    private int frameDelay = 100;
    private boolean quit;
    private int heldKey;
    private boolean keyHeld;
    private byte state;
    private byte mode;
    private Random random = new Random();
    private byte levelCursor;
    private byte pageIndex;
    private byte stepCounter;
    private byte jumpPhase = 0;
    private byte level;
    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final int charsPerLine;
    private static final int charWidth;
    private RecordStore soundStore;
    /**
     * Holds the default sound setting until the store has been read, so music starts out on.
     */
    private byte[] soundData = {1};
    private boolean musicOn;
    private Player music = null;
    private Image backgroundImage = null;
    private Image menuImage = null;
    private Image backgroundImage2 = null;
    private byte menuCursor;
    private boolean autoFire;
    private byte readyStep;
    private int readyStepCount;
    private boolean switching;
    private boolean switchingOut;
    private boolean switchUsed;
    private int switchTicks;
    private byte effectType;
    private byte blinkPhase;
    private byte animFrameA;
    private byte animFrameB;
    private byte animFrameC;
    private int scoreTarget;
    private int bonusTarget;
    private int scoreShown;
    private int bonusShown;
    private byte[] pickedA = new byte[2];
    private byte[] pickedB = new byte[2];
    private int[] gunTimers = new int[3];
    private byte flickerTick;
    private int playerX;
    private int playerY;
    private byte playerSpeed;
    private byte weaponType;
    private byte bombs;
    private byte fireTick;
    /**
     * bulletLevels is final and is never changed after this point.
     */
    private final byte[] bulletLevels = {23, 22, 21, 20};
    private boolean bossDefeated;
    private int bossX;
    private int bossY;
    private byte bossExplodeTick;
    /**
     * Seven slots of nine ints each. Index 2 of a slot is -1 when the slot is empty.
     */
    private int[][] bombSlots = new int[7][9];
    private RecordStore winStore;
    private byte allCleared;
    /**
     * Highest level unlocked for level select, from 1 up to 9 there.
     */
    private byte maxLevel = 1;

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
                loadWin();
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
                    if (!switchUsed) {
                        // switchUsed blocks another '#' until the run loop finishes the switch and
                        // clears it. keyPressed also ignores every key while switching is true.
                        switching = true;
                        switchingOut = true;
                        effectType = 1;
                        switchUsed = true;
                        return;
                    }
                    break;
                }
                if (keyCode == 42) {
                    // a bomb run is only allowed while no bomber is on screen
                    if (bombs > 0 && bombSlots[0][2] == -1 && bombSlots[1][2] == -1 && bombSlots[2][2] == -1
                            && bombSlots[3][2] == -1 && bombSlots[4][2] == -1 && bombSlots[5][2] == -1
                            && bombSlots[6][2] == -1) {
                        bombs--;
                        for (int b = 1; b <= 7; b++) {
                            // Seven particles start off the left edge at rows 40, 65, ..., 190 (15
                            // + b * 25 for b = 1..7).
                            spawnParticle(-10 - randomInt(20), 15 + b * 25, randomInt(4) * 2);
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
                        loadWin();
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
                // Each confirm advances one ready page. After readyStepCount pages the weapon
                // screen opens.
                readyStep++;
                if (readyStep >= readyStepCount) {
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
                        weaponType++;
                        // a third weapon is only offered once the game has been cleared
                        if (allCleared == 1) {
                            if (weaponType >= 3) {
                                weaponType = 0;
                                return;
                            }
                            break;
                        }
                        if (weaponType >= 2) {
                            weaponType = 0;
                            return;
                        }
                        break;
                    }
                    weaponType--;
                    if (allCleared == 1) {
                        if (weaponType < 0) {
                            weaponType = 2;
                            return;
                        }
                        break;
                    }
                    if (weaponType < 0) {
                        weaponType = 1;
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
                    weaponType = pickedB[0];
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
                    pickedB[0] = weaponType;
                    pickedA[0] = 1;
                    return;
                }
                pickedB[1] = weaponType;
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
                if (scoreShown >= scoreTarget && bonusShown >= bonusTarget) {
                    level++;
                    // maxLevel follows the level just reached and is saved with saveWin, so level
                    // select offers up to it.
                    maxLevel = level;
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
                if (scoreShown < scoreTarget) {
                    scoreShown = scoreTarget;
                }
                if (bonusShown < bonusTarget) {
                    bonusShown = bonusTarget;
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
                    confirmWeaponUnlock();
                    return;
                }
                break;
            case 19:
                if (keyCode == -7) {
                    state = 3;
                    return;
                }
                if (keyCode == -6) {
                    confirmContinuePurchase();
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
                    confirmPurchaseKey7();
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
                    confirmPurchaseKey9();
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
                    confirmPurchaseKey3();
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
                            switch (weaponType) {
                                case 0:
                                    if (fireTick >= 3) {
                                        fireTick = 0;
                                        if (autoFire) {
                                            fireFirstWeapon();
                                        }
                                    }
                                    break;
                                case 1:
                                    if (fireTick >= 3) {
                                        fireTick = 0;
                                        if (autoFire) {
                                            fireSecondWeapon();
                                        }
                                    }
                                    break;
                                case 2:
                                    if (fireTick >= 3) {
                                        fireTick = 0;
                                        if (autoFire) {
                                            fireThirdWeapon();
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
                                // weaponType matches neither pick, it stays as it is.
                                if (switchingOut) {
                                    if (weaponType == pickedB[0]) {
                                        weaponType = pickedB[1];
                                    } else if (weaponType == pickedB[1]) {
                                        weaponType = pickedB[0];
                                    }
                                    switchingOut = false;
                                }
                                playerX += 12;
                                if (playerX > 0) {
                                    switching = false;
                                    autoFire = true;
                                    switchTicks = 0;
                                    switchUsed = false;
                                    blinkPhase = 0;
                                }
                            }
                        }
                        if (bossDefeated) {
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
                                animFrameC = 0;
                                animFrameB = 0;
                                animFrameA = 0;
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
        int blvlMusicIdx = 0;
        switch (this.level) {
            case 1: 
            case 3: 
            case 5: 
            case 7: 
            case 9: {
                blvlMusicIdx = 1;
                break;
            }
            case 2: 
            case 4: 
            case 6: 
            case 8: {
                blvlMusicIdx = 2;
                break;
            }
            default:
                break;
        }
        String[] mid = new String[]{"/sound/main.mid", new StringBuffer().append("/sound/game").append(blvlMusicIdx).append(".mid").toString()};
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
                this.soundData[0] = (byte)0;
            } else if (this.musicOn) {
                this.soundData[0] = (byte)1;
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
            this.winStore = RecordStore.openRecordStore("win", true);
            if (this.winStore.getNumRecords() == 0) {
                this.initWin();
            }
            byte[] wdata = new byte[2];
            wdata[0] = this.allCleared;
            wdata[1] = this.maxLevel;
            this.winStore.setRecord(1, wdata, 0, wdata.length);
            this.winStore.closeRecordStore();
        }
        catch (Exception e) {
            System.out.println(new StringBuffer().append("saveWin():").append(e.getMessage()).toString());
        }
    }
}
