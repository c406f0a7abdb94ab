import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

	Main midlet;

	private int frameDelay = 100;
	private boolean paused;
	private int elapsedTicks;
	private byte state;
	private byte level;
	private byte mode;
	private Random random = new Random();
	private static final int SCREEN_WIDTH;
	private static final int SCREEN_HEIGHT;
	private boolean musicOn;
	private boolean flashing;
	/**
	 * Used as the invulnerability timer in checkCollisions and reset to 0 when flashing ends.
	 */
	private int ammo;
	private byte effectType;
	private byte blinkPhase;
	private int health;
	private int killCount;
	private int playerX;
	private int playerY;
	private byte bulletType;
	private byte ammo2;
	// rows: [0] x, [1] y, [2] active (-1 = free), [3] type, [6] damage
	private int[][] bulletSlots = new int[15][7];
	private byte bulletIndex;
	private int[][] secondaryShots = new int[40][7];
	private byte blastIndex;
	private int[][] enemyBullets = new int[40][7];
	private byte itemIndex;
	private Image[] blastFrames = new Image[5];
	// rows: [0] x, [1] y, [2] active, [3] frame, [8] damage, [10] position scale
	private int[][] blasts = new int[80][11];
	private boolean bossExploding;
	// rows: [0] x, [1] y, [2] hit points, [3] active, [4] width, [5] height, [8] kind, [9] sprite
	private int[][] enemiesTable = new int[20][16];
	private int bossX;
	private int bossY;
	private byte bossExplodeFrame;
	private Image[] effectImages = new Image[15];
	// rows: [0] x, [1] y, [2] active, [3] first frame, [4] current frame, [5] frame count
	private int[][] effects = new int[10][6];
	private Image[] boomImages = new Image[8];
	private int[][] cloudTable = new int[7][9];
	private Image[] bannerImages = new Image[3];
	private int[][] fxSlots = new int[5][6];
	private boolean poweredUp;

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
			g.drawImage(effectImages[effects[i][3] + effects[i][4]],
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
				if (enemiesTable[en][3] == -1)
					continue;

				int adjustedX = 0;
				if (enemiesTable[en][8] == 3) { // boss type
					// Boss hit box is inset 5 pixels for sprite 23 and 25 pixels for any other
					// boss sprite.
					adjustedX = enemiesTable[en][9] != 23 ? 25 : 5;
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
				boolean hit = ((bulletSlots[s][0] + deltaX >= enemiesTable[en][0] + adjustedX
						&& bulletSlots[s][0] <= enemiesTable[en][0] + adjustedX)
						|| (bulletSlots[s][0] <= enemiesTable[en][0] + adjustedX
								+ enemiesTable[en][4]
								&& bulletSlots[s][0] >= enemiesTable[en][0]
										+ adjustedX))
						&& ((bulletSlots[s][1] + deltaY >= enemiesTable[en][1]
								+ adjustedX && bulletSlots[s][1] <= enemiesTable[en][1]
								+ adjustedX)
								|| (bulletSlots[s][1] <= enemiesTable[en][1]
										+ adjustedX + enemiesTable[en][5]
										- adjustedX * 2 && bulletSlots[s][1] >= enemiesTable[en][1]
										+ adjustedX));

				if (!hit)
					continue;

				// The bullet is freed, but the loop goes on over the remaining enemies, so one
				// bullet can still hit more than one enemy in this pass.
				bulletSlots[s][2] = -1;
				enemiesTable[en][2] -= bulletSlots[s][6];

				if (enemiesTable[en][2] <= 0) {
					enemiesTable[en][3] = -1;
					killCount++;

					switch (enemiesTable[en][8]) {
					case 1:
						spawnEffect(enemiesTable[en][0], enemiesTable[en][1], 0);
						// Kind 1 drops a health pickup (frame 2) about one time in ten, and only
						// while health is below 100.
						if (randomInt(10) == 1 && health < 100) {
							spawnPickup(enemiesTable[en][0],
									enemiesTable[en][1], 2);
						}
						break;
					case 2:
						spawnEffect(enemiesTable[en][0], enemiesTable[en][1], 7);
						// Kind 2 fires a shot from its centre and always drops a pickup of frame 0
						// (power-up) or 1 (ammo2).
						spawnShot(en, enemiesTable[en][0]
								+ enemiesTable[en][4] / 2, enemiesTable[en][1]
								+ enemiesTable[en][5] / 2, 1, 1, 2);
						spawnPickup(enemiesTable[en][0], enemiesTable[en][1],
								randomInt(2));
						break;
					case 3:
						// A boss does not vanish with an effect. Its position is kept so the
						// explosion sequence can start from frame 0 there.
						bossX = enemiesTable[en][0];
						bossY = enemiesTable[en][1];
						bossExploding = true;
						bossExplodeFrame = 0;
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
			switch (bulletType) {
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
				poweredUp = true;
				// A power-up raises only the weapon level matching the current ship type, capped
				// at 2.
				switch (bulletType) {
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
				ammo2++;
				if (ammo2 >= 9)
					ammo2 = 9;
			} else if (fxSlots[k][3] == 2 && health < 100) {
				health += 10;
				if (health >= 100)
					health = 100;
			}
		}

		// Secondary shots vs enemies
		for (int sh = 0; sh < 40; sh++) {
			if (secondaryShots[sh][2] == -1)
				continue;

			for (int en = 0; en < 20; en++) {
				if (enemiesTable[en][3] == -1)
					continue;

				int adjustedX = 0;
				if (enemiesTable[en][8] == 3) { // boss type
					adjustedX = enemiesTable[en][9] != 23 ? 25 : 5;
				}

				switch (secondaryShots[sh][3]) {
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

				boolean hit = ((secondaryShots[sh][0] + deltaX >= enemiesTable[en][0]
						+ adjustedX && secondaryShots[sh][0] <= enemiesTable[en][0]
						+ adjustedX)
						|| (secondaryShots[sh][0] <= enemiesTable[en][0]
								+ adjustedX + enemiesTable[en][4]
								&& secondaryShots[sh][0] >= enemiesTable[en][0]
										+ adjustedX))
						&& ((secondaryShots[sh][1] + deltaY >= enemiesTable[en][1]
								+ adjustedX && secondaryShots[sh][1] <= enemiesTable[en][1]
								+ adjustedX)
								|| (secondaryShots[sh][1] <= enemiesTable[en][1]
										+ adjustedX + enemiesTable[en][5]
										- adjustedX * 2 && secondaryShots[sh][1] >= enemiesTable[en][1]
										+ adjustedX));

				if (!hit)
					continue;

				secondaryShots[sh][2] = -1;
				enemiesTable[en][2] -= secondaryShots[sh][6];

				if (enemiesTable[en][2] <= 0) {
					enemiesTable[en][3] = -1;
					killCount++;

					switch (enemiesTable[en][8]) {
					case 1:
						spawnEffect(enemiesTable[en][0], enemiesTable[en][1], 0);
						if (randomInt(10) == 1 && health < 100) {
							spawnPickup(enemiesTable[en][0],
									enemiesTable[en][1], 2);
						}
						break;
					case 2:
						spawnEffect(enemiesTable[en][0], enemiesTable[en][1], 7);
						spawnShot(en, enemiesTable[en][0]
								+ enemiesTable[en][4] / 2, enemiesTable[en][1]
								+ enemiesTable[en][5] / 2, 1, 1, 2);
						spawnPickup(enemiesTable[en][0], enemiesTable[en][1],
								randomInt(2));
						break;
					case 3:
						bossX = enemiesTable[en][0];
						bossY = enemiesTable[en][1];
						bossExploding = true;
						bossExplodeFrame = 0;
						break;
					}
				} else {
					spawnEffect(secondaryShots[sh][0], secondaryShots[sh][1], 4);
				}
			}
		}

		// enemyBullets vs enemies
		for (int eb = 0; eb < 40; eb++) {
			if (enemyBullets[eb][2] == -1)
				continue;

			for (int en = 0; en < 20; en++) {
				if (enemiesTable[en][3] == -1)
					continue;

				int adjustedX = 0;
				if (enemiesTable[en][8] == 3) { // boss type
					adjustedX = enemiesTable[en][9] != 23 ? 25 : 5;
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

				boolean hit = ((enemyBullets[eb][0] + deltaX >= enemiesTable[en][0]
						+ adjustedX && enemyBullets[eb][0] <= enemiesTable[en][0]
						+ adjustedX)
						|| (enemyBullets[eb][0] <= enemiesTable[en][0]
								+ adjustedX + enemiesTable[en][4]
								&& enemyBullets[eb][0] >= enemiesTable[en][0]
										+ adjustedX))
						&& ((enemyBullets[eb][1] + deltaY >= enemiesTable[en][1]
								+ adjustedX && enemyBullets[eb][1] <= enemiesTable[en][1]
								+ adjustedX)
								|| (enemyBullets[eb][1] <= enemiesTable[en][1]
										+ adjustedX + enemiesTable[en][5]
										- adjustedX * 2 && enemyBullets[eb][1] >= enemiesTable[en][1]
										+ adjustedX));

				if (!hit)
					continue;

				enemyBullets[eb][2] = -1;
				enemiesTable[en][2] -= enemyBullets[eb][6];

				if (enemiesTable[en][2] <= 0) {
					enemiesTable[en][3] = -1;
					killCount++;

					switch (enemiesTable[en][8]) {
					case 1:
						spawnEffect(enemiesTable[en][0], enemiesTable[en][1], 0);
						if (randomInt(10) == 1 && health < 100) {
							spawnPickup(enemiesTable[en][0],
									enemiesTable[en][1], 2);
						}
						break;
					case 2:
						spawnEffect(enemiesTable[en][0], enemiesTable[en][1], 7);
						spawnShot(en, enemiesTable[en][0]
								+ enemiesTable[en][4] / 2, enemiesTable[en][1]
								+ enemiesTable[en][5] / 2, 1, 1, 2);
						spawnPickup(enemiesTable[en][0], enemiesTable[en][1],
								randomInt(2));
						break;
					case 3:
						bossX = enemiesTable[en][0];
						bossY = enemiesTable[en][1];
						bossExploding = true;
						bossExplodeFrame = 0;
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
				if (enemiesTable[en][3] == -1)
					continue;

				// A cloud is treated as a 29x19 box. Each contact costs both the enemy and the
				// cloud 5 points, so a fresh cloud with 25 survives five contacts.
				if (!((cloudTable[c][0] + 29 >= enemiesTable[en][0] && cloudTable[c][0] <= enemiesTable[en][0]) || (cloudTable[c][0] <= enemiesTable[en][0]
						+ enemiesTable[en][4] && cloudTable[c][0] >= enemiesTable[en][0])))
					continue;

				if (!((cloudTable[c][1] + 19 >= enemiesTable[en][1] && cloudTable[c][1] <= enemiesTable[en][1]) || (cloudTable[c][1] <= enemiesTable[en][1]
						+ enemiesTable[en][5] && cloudTable[c][1] >= enemiesTable[en][1])))
					continue;

				enemiesTable[en][2] -= 5;
				cloudTable[c][8] -= 5;

				if (cloudTable[c][8] <= 0) {
					cloudTable[c][2] = -1;
				}

				if (enemiesTable[en][2] <= 0) {
					enemiesTable[en][3] = -1;
					killCount++;

					switch (enemiesTable[en][8]) {
					case 1:
						spawnEffect(enemiesTable[en][0], enemiesTable[en][1], 0);
						if (randomInt(10) == 1 && health < 100) {
							spawnPickup(enemiesTable[en][0],
									enemiesTable[en][1], 2);
						}
						break;
					case 2:
						spawnEffect(enemiesTable[en][0], enemiesTable[en][1], 7);
						spawnShot(en, enemiesTable[en][0]
								+ enemiesTable[en][4] / 2, enemiesTable[en][1]
								+ enemiesTable[en][5] / 2, 1, 1, 2);
						spawnPickup(enemiesTable[en][0], enemiesTable[en][1],
								randomInt(2));
						break;
					case 3:
						bossX = enemiesTable[en][0];
						bossY = enemiesTable[en][1];
						bossExploding = true;
						bossExplodeFrame = 0;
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
			switch (bulletType) {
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
			if (enemiesTable[en][3] == -1)
				continue;

			switch (bulletType) {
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

			boolean hitX = ((playerX + boxW + offsetX >= enemiesTable[en][0] && playerX
					+ boxW <= enemiesTable[en][0]) || (playerX + boxW <= enemiesTable[en][0]
					+ enemiesTable[en][4] && playerX + boxW >= enemiesTable[en][0]));

			boolean hitY = ((playerY + boxH + offsetY >= enemiesTable[en][1] && playerY
					+ boxH <= enemiesTable[en][1]) || (playerY + boxH <= enemiesTable[en][1]
					+ enemiesTable[en][5] && playerY + boxH >= enemiesTable[en][1]));

			if (hitX && hitY && !flashing) {
				// Ramming costs the enemy and the player 10 each. Unlike the bullet loops, every
				// kill here shows effect 0 and only kind 2 drops a shot and pickup.
				enemiesTable[en][2] -= 10;

				if (enemiesTable[en][2] <= 0) {
					enemiesTable[en][3] = -1;
					killCount++;
					spawnEffect(enemiesTable[en][0], enemiesTable[en][1], 0);
					if (enemiesTable[en][8] == 2) {
						spawnShot(en, enemiesTable[en][0]
								+ enemiesTable[en][4] / 2, enemiesTable[en][1]
								+ enemiesTable[en][5] / 2, 1, 1, 2);
						spawnPickup(enemiesTable[en][0], enemiesTable[en][1],
								randomInt(2));
					}
				} else {
					spawnEffect(enemiesTable[en][0], enemiesTable[en][1], 4);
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
			// ammo counts passes while flashing. Effect type 2 lasts 500 passes; type 1 or
			// anything else lasts 20.
			ammo++;
			int n4 = (effectType == 1) ? 20
					: ((effectType == 2) ? 500 : 20);
			if (ammo >= n4) {
				ammo = 0;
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
	private void spawnParticle(int x, int y, int frame) {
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

	private void drawParticles(Graphics g) {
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

			// Frame selects the image: 0 power-up, 1 ammo2, 2 health.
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

} // GameCanvas
