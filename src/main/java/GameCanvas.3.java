import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    Main midlet;

    private boolean paused;             
    private int elapsedTicks;         
    private byte helpPage;         
    private byte lives;           

    private byte jumpPhase = 0;            
    private Image backgroundImage2 = null;
    private int selectedIndex;                 
    private boolean flashing;                
    private byte effectType;             
    private byte blinkPhase;                

    private int health;               
    private byte flickerTick; 
    private Image[] boyImages = new Image[2]; 
    private Image buttonImage = null;
    private Image gunImage = null;
    private byte frameIndex;               
    private int playerX;                 
    private int playerY;               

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

    // Shot slots: [0]=x, [1]=y, [2]=state (-1 means the slot is free), [3..6]=shot parameters
    private int[][] bulletSlots = new int[15][7];
    private byte bulletIndex;            

    private int[][] bulletTable = new int[40][7];
    private byte blastIndex;             

    private int[][] enemyBullets = new int[40][7];
    private byte itemIndex;               

    private Image[] bannerImages = new Image[3];
    private boolean dataLoaded;          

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
        // selectedIndex under the 18x11 clip shows exactly one frame. selectedIndex cycles 0, 18,
        // 0, so only the first two frames ever appear.
        graphics.drawImage(this.backgroundImage2, x - this.selectedIndex, 147, 20);
        this.selectedIndex += 18;
        if (this.selectedIndex >= 36) {
            this.selectedIndex = 0;
        }
        // This restores the full 128x160 clip. Without it, every later draw in the frame would be
        // cut down to the spinner box.
        graphics.setClip(0, 0, 128, 0xa0);
    }

    /**
     * bulletType picks the sprite set. Type 0 draws three images, type 1 draws two and type 2
     * draws one. Any other value draws nothing, but the frame and blink state still advance.
     */
    private void drawPlayer(Graphics graphics) {
        switch (this.bulletType) {
            case 0:
                if (this.blinkPhase == 0) {
                    // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y give the image's
                    // top-left corner.
                    graphics.drawImage(this.boyImages[this.frameIndex], this.playerX, this.playerY, 20);
                    // The image below the sprite is drawn on even ticks only, so it flickers
                    // independently of blinkPhase.
                    if (this.flickerTick % 2 == 0) {
                        graphics.drawImage(this.buttonImage, this.playerX - 4, this.playerY + 0x14, 20);
                    }
                    graphics.drawImage(this.gunImage, this.playerX + 0x10, this.playerY + 10, 20);
                }
                break;

            case 1:
                if (this.blinkPhase == 0) {
                    graphics.drawImage(this.enemyImages[this.frameIndex], this.playerX, this.playerY, 20);
                    if (this.flickerTick % 2 == 0) {
                        graphics.drawImage(this.enemyImage, this.playerX - 4, this.playerY + 0x14, 20);
                    }
                }
                break;

            case 2:
                if (this.blinkPhase == 0) {
                    graphics.drawImage(this.bulletImages[this.frameIndex], this.playerX, this.playerY, 20);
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
        if (this.dataLoaded) {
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
            // Clearing dataLoaded stops drawPlayer from calling this again. effectFrame goes back
            // to 0 so the next effect starts at its first frame.
            this.dataLoaded = false;
        }
    }

    /**
     * Both switches key on bulletType. The level icon is taken from bulletIndex, blastIndex or
     * itemIndex to match the sprite set chosen above.
     */
    private void drawHud2(Graphics graphics) {
        graphics.drawImage(this.coinImage, 0, 0, 20);
        switch (this.bulletType) {
            case 0:
                graphics.drawImage(this.bossImage, 6, 5, 20);
                break;
            case 1:
                graphics.drawImage(this.girlSmallImage, 6, 5, 20);
                break;
            case 2:
                graphics.drawImage(this.hudIcon2, 6, 5, 20);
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
        switch (this.bulletType) {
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
        graphics.drawImage(this.livesIcon, 18, 0x91, 20);
        // ammo2 indexes the ten digit images, so it must stay within 0..9. Only one digit is ever
        // drawn.
        graphics.drawImage(this.digitImages[this.ammo2], 25, 0x91, 20);
    }

    /**
     * Every case returns, so only the first free slot is filled. If all 15 slots are busy, the
     * shot is dropped without any signal.
     */
    private void spawnBullet() {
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
    private void spawnEnemies() {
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
    private void spawnItems() {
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
}
