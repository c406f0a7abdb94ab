import javax.microedition.lcdui.Canvas;

/**
 * A Canvas that also implements Runnable. Its selectFrame method turns a flat index into one or
 * two addSprite calls on this same canvas.
 */
public final class GameCanvas extends Canvas implements Runnable {
    Main midlet;
    Thread thread;

    // Maps an index to a (group, size, frame) triple and adds that sprite;
    // some indices add one more sprite of the same group first.
    private void selectFrame(int index) {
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
                addSprite(2, 2, 20);
                target = this;
                group = 2;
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
}
