import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Shows a splash image for about two seconds and decodes one expectedHashes entry per shown frame,
 * then hands control to Main. The image is an encrypted resource, checked with SHA-1 and decrypted
 * with RC4.
 */
public class SplashCanvas extends Canvas implements Runnable {
    private final byte[] rc4Sbox;
    private int rc4I;
    private int rc4J;
    private int sha1H0, sha1H1, sha1H2, sha1H3, sha1H4;
    private long totalBytes;
    private int bufferFill;
    private byte[] blockBuffer;
    private int[] wordSchedule;
    private int frameDelayMs; // time between frames (ms)
    /**
     * Static and shared: every SplashCanvas(MIDlet) call resets all 20 entries to their raw
     * values, which undoes any earlier decoding.
     */
    public static int[] expectedHashes = new int[20];
    private int hashIndex = 0;
    private long maxRunMs; // total run time (ms)
    private long elapsedMs; // elapsed time since start
    public static MIDlet midlet;
    private Image splashImage;
    private byte expectedVersion;

    private void rc4KeySchedule(byte[] key) {
        for (int i = 0; i < 256; ++i) {
            this.rc4Sbox[i] = (byte) i;
        }

        int j = 0;

        for (int i = 0; i < 256; ++i) {
            // Addition binds tighter than &, so this is (j + S[i] + key) mod 256, and the mask
            // also corrects the signed bytes. An empty key throws ArithmeticException from the
            // modulo.
            j = j + this.rc4Sbox[i] + key[i % key.length] & 255;
            byte swap = this.rc4Sbox[i];
            this.rc4Sbox[i] = this.rc4Sbox[j];
            this.rc4Sbox[j] = swap;
        }

        this.rc4I = 0;
        this.rc4J = 0;
    }

    private void rc4Apply(byte[] data, int offset, int length) {
        this.rc4Transform(data, offset, data, offset, length);
    }

    /**
     * in and out may be the same array at the same offset, since each byte is read before it is
     * written. i and j persist, so consecutive calls continue one keystream.
     */
    private void rc4Transform(byte[] in, int inOffset, byte[] out, int outOffset, int length) {
        int i = this.rc4I;
        int j = this.rc4J;

        for (int n = 0; n < length; ++n) {
            i = i + 1 & 255;
            j = j + this.rc4Sbox[i] & 255;
            byte swap = this.rc4Sbox[i];
            this.rc4Sbox[i] = this.rc4Sbox[j];
            this.rc4Sbox[j] = swap;
            int si = this.rc4Sbox[i];
            int sj = this.rc4Sbox[j];
            // si and sj may be negative as signed bytes, but masking the sum still gives the right
            // index mod 256.
            int keyIndex = si + sj & 255;
            int keyByte = this.rc4Sbox[keyIndex];
            out[outOffset + n] = (byte) (in[inOffset + n] ^ keyByte);
        }

        this.rc4I = i;
        this.rc4J = j;
    }

    /**
     * Standard SHA-1 initial values. The buffers are reallocated here because sha1Finish drops
     * them.
     */
    private final void sha1Reset() {
        this.sha1H0 = 1732584193;
        this.sha1H1 = -271733879;
        this.sha1H2 = -1732584194;
        this.sha1H3 = 271733878;
        this.sha1H4 = 0;
        this.totalBytes = 0L;
        this.bufferFill = 0;
        this.sha1H4 = -1009589776;
        this.blockBuffer = new byte[64];
        this.wordSchedule = new int[80];
    }

    private final void sha1Update(byte[] data, int offset, int length) {
        int space;
        // A partial block is topped up first. If length is smaller than the gap, everything falls
        // through to the final copy.
        if (this.bufferFill > 0) {
            space = 64 - this.bufferFill;
            if (length >= space) {
                System.arraycopy(data, offset, this.blockBuffer, this.bufferFill, space);
                this.sha1Block(this.blockBuffer, 0);
                this.bufferFill = 0;
                offset += space;
                length -= space;
            }
        }

        while (length >= 64) {
            this.sha1Block(data, offset);
            offset += 64;
            length -= 64;
        }

        System.arraycopy(data, offset, this.blockBuffer, this.bufferFill, length);
        this.bufferFill += length;
    }

    private final byte[] sha1Digest() {
        byte[] digest = new byte[20];
        this.sha1Finish(digest, 0);
        return digest;
    }

    private final void sha1Finish(byte[] out, int offset) {
        byte[] buffer = this.blockBuffer;
        int pos;
        long bitLength;
        if (buffer != null) {
            pos = this.bufferFill;
            // totalBytes grows by 512 per block, so it counts bits, and adding pos*8 gives the
            // message length in bits. Example: hashing 7 + 16 = 23 bytes gives no full block, pos
            // 23 and a length of 184.
            bitLength = this.totalBytes + ((long) (pos << 3));
            buffer[pos++] = -128;
            // Once the 0x80 byte pushes pos past 56, there is no room for the 8-byte length, so
            // padding spills into one extra block.
            if (pos > 56) {
                while (pos < 64) {
                    buffer[pos++] = 0;
                }

                this.sha1Block(buffer, 0);
                pos = 0;
            }

            while (pos < 56) {
                buffer[pos++] = 0;
            }

            writeIntBE(buffer, buffer.length - 8, (int) (bitLength >> 32));
            writeIntBE(buffer, buffer.length - 4, (int) bitLength);
            this.sha1Block(buffer, 0);
            // With the buffers dropped, a repeated call just re-emits the same digest. A further
            // sha1Update after finishing fails until sha1Reset.
            this.blockBuffer = null;
            this.wordSchedule = null;
        }

        writeIntBE(out, offset, this.sha1H0);
        pos = offset + 4;
        writeIntBE(out, pos, this.sha1H1);
        pos += 4;
        writeIntBE(out, pos, this.sha1H2);
        pos += 4;
        writeIntBE(out, pos, this.sha1H3);
        pos += 4;
        writeIntBE(out, pos, this.sha1H4);
    }

    private void sha1Block(byte[] data, int offset) {
        int[] w = this.wordSchedule;
        int index = 0;

        int pos;
        int temp;
        for (pos = offset; index < 16; ++index) {
            // The top byte needs no mask, because the sign bits added by widening are pushed out
            // by the shift of 24.
            temp = (data[pos] << 24) | ((data[pos + 1] & 255) << 16) | ((data[pos + 2] & 255) << 8) | (data[pos + 3] & 255);
            w[index] = temp;
            pos += 4;
        }

        for (index = 16; index < 80; ++index) {
            temp = w[index - 3] ^ w[index - 8] ^ w[index - 14] ^ w[index - 16];
            w[index] = (temp << 1) | (temp >>> 31);
        }

        int a = this.sha1H0;
        int b = this.sha1H1;
        int c = this.sha1H2;
        int d = this.sha1H3;
        int e = this.sha1H4;

        int round;
        for (round = 0; round < 20; ++round) {
            temp = ((a << 5) | (a >>> 27)) + ((b & c) | (~b & d)) + e + w[round] + 1518500249;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }

        for (; round < 40; ++round) {
            temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + w[round] + 1859775393;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }

        for (; round < 60; ++round) {
            temp = ((a << 5) | (a >>> 27)) + (((b & c) | (b & d)) | (c & d)) + e + w[round] - 1894007588;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }

        for (; round < 80; ++round) {
            temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + w[round] - 899497514;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }

        this.sha1H0 += a;
        this.sha1H1 += b;
        this.sha1H2 += c;
        this.sha1H3 += d;
        this.sha1H4 += e;
        this.totalBytes += 512L;
    }

    private static void writeIntBE(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }

    public SplashCanvas() {
        // The first input byte must equal this version for decryptPayload to accept the data.
        this.expectedVersion = 2;
        this.rc4Sbox = new byte[256];
    }

    /**
     * Only this constructor sets up expectedHashes and midlet; the no-argument one leaves them
     * untouched.
     */
    public SplashCanvas(MIDlet app) {
        this();
        expectedHashes[0] = -1729854330;
        expectedHashes[1] = -1348614055;
        expectedHashes[2] = 1827139825;
        expectedHashes[3] = 1409936683;
        expectedHashes[4] = 2130252226;
        expectedHashes[5] = 1863527802;
        expectedHashes[6] = -1569921040;
        expectedHashes[7] = -1202229227;
        expectedHashes[8] = -1687182763;
        expectedHashes[9] = 723852118;
        expectedHashes[10] = 1243451523;
        expectedHashes[11] = 1584337709;
        expectedHashes[12] = 1863527802;
        expectedHashes[13] = 723852118;
        expectedHashes[14] = 622548659;
        expectedHashes[15] = 2116756763;
        expectedHashes[16] = 1441402459;
        expectedHashes[17] = 496010064;
        expectedHashes[18] = -675664346;
        expectedHashes[19] = 1305517340;
        this.frameDelayMs = 50;
        this.maxRunMs = 2000L;
        this.elapsedMs = 0L;
        midlet = app;
        this.loadSplashImage();
        this.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }

    public static Displayable getForeignDisplayable() {
        // Returns the current screen unless there is none or it is a SplashCanvas.
        return Display.getDisplay(midlet).getCurrent() == null ? null : (Display.getDisplay(midlet).getCurrent() instanceof SplashCanvas ? null : Display.getDisplay(midlet).getCurrent());
    }

    public void start2() {
        (new Thread(this)).start();
    }

    public void run() {
        // Each shown frame adds between 1 and 50 ms to elapsedMs: the sleep time, or 50 when the
        // frame ran long. The loop therefore lasts at least 41 frames (41 × 50 = 2050 > 2000),
        // well past the 20 needed to decode every entry. While the canvas is not shown, elapsedMs
        // does not advance.
        while (this.elapsedMs <= this.maxRunMs) {
            if (this.isShown()) {
                long frameStart = System.currentTimeMillis();
                this.nextHashEntry();
                this.repaint();
                this.serviceRepaints();
                int frameTime = (int) (System.currentTimeMillis() - frameStart);
                if (frameTime < this.frameDelayMs) {
                    try {
                        Thread.sleep((long) (this.frameDelayMs - frameTime));
                    } catch (Exception ignored) {
                    }

                    this.elapsedMs = this.elapsedMs + (long) (this.frameDelayMs - frameTime);
                } else {
                    this.elapsedMs = this.elapsedMs + (long) this.frameDelayMs;
                }
            }
        }

        this.cleanup();

        try {
            // launchMain casts midlet to Main, and any exception there, including a failed cast,
            // is swallowed.
            this.launchMain();
        } catch (Exception ignored) {
        }

    }

    private void cleanup() {
    }

    private void loadSplashImage() {
        try {
            InputStream stream = xorString("").getClass().getResourceAsStream(xorString("0mlnnwj\u007fh({kh"));
            byte[] imageData = this.readEncryptedResource(stream);
            // A null result from the read, or a missing resource, makes this line throw, and the
            // catch then ends the MIDlet.
            this.splashImage = Image.createImage(imageData, 0, imageData.length);
        } catch (Exception e) {
            e.printStackTrace();
            midlet.notifyDestroyed();
        }

    }

    public byte[] readEncryptedResource(InputStream stream) {
        byte[] buffer = new byte[1024];
        int read = -1;

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Reads until read returns 0 or -1. A null stream or a rejected payload lands in the
            // catch and yields null.
            while ((read = stream.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }

            buffer = new byte[16];
            // The 16-byte key is the first 8 bytes of each decoded string. A string shorter than 8
            // bytes throws, which the catch absorbs.
            System.arraycopy(xorString("nimkxk\u0080i").getBytes(), 0, buffer, 0, 8);
            System.arraycopy(xorString("iaqh7bpc").getBytes(), 0, buffer, 8, 8);
            buffer = this.decryptPayload(buffer, out.toByteArray());
            return buffer;
        } catch (Exception e) {
            return null;
        }
    }

    // Decodes one table entry per frame: the entry's low 16 bits minus one
    private void nextHashEntry() {
        // Only entries 0..19 are touched, and the index keeps growing afterwards without effect.
        if (this.hashIndex < 20) {
            expectedHashes[this.hashIndex] = xorString("" + (char) expectedHashes[this.hashIndex]).charAt(0);
        }

        ++this.hashIndex;
    }

    public void launchMain() throws Exception {
        ((Main) midlet).initGame();
        ((Main) midlet).startGame();
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0xFFFFFF);
        if (this.splashImage != null) {
            // Anchor 3 is HCENTER | VCENTER, which centres the image on the screen.
            g.drawImage(this.splashImage, this.getWidth() / 2, this.getHeight() / 2, 3);
        }
    }

    // Layout: version byte, 7 salt bytes, then RC4 data holding length, marker, payload and a SHA-1 check
    private byte[] decryptPayload(byte[] key, byte[] input) {
        int length = input.length;
        // 36 bytes is the minimum: an 8-byte header, 8 bytes of length and marker, no payload and
        // a 20-byte digest.
        if (length >= 36 && input[0] == this.expectedVersion) {
            this.sha1Reset();
            this.sha1Update(input, 1, 7);
            this.sha1Update(key, 0, key.length);
            // The RC4 key is the SHA-1 of the 7 salt bytes followed by the 16-byte key.
            this.rc4KeySchedule(this.sha1Digest());
            byte[] plain = new byte[length - 8];
            this.rc4Transform(input, 8, plain, 0, length - 8);
            this.sha1Reset();
            this.sha1Update(input, 0, 8);
            // The digest covers the 8-byte header and all decrypted bytes but the last 20, which
            // hold the expected digest. Example: a 1036-byte input gives 1028 plain bytes, of
            // which 1008 are hashed, leaving a 1000-byte payload.
            this.sha1Update(plain, 0, length - 28);
            byte[] digest = this.sha1Digest();

            for (int i = 0; i < 20; ++i) {
                if (digest[i] != plain[length - 28 + i]) {
                    throw new IllegalArgumentException();
                }
            }

            int resultLength = readIntBE(plain, 0);
            int marker = readIntBE(plain, 4);
            // resultLength must be at least length - 36, or the copy throws, and any extra tail
            // stays zero. A negative value throws NegativeArraySizeException.
            byte[] result = new byte[resultLength];
            // The marker must read as all ones, or the data is rejected.
            if (marker == -1) {
                System.arraycopy(plain, 8, result, 0, length - 36);
                return result;
            }

            throw new IllegalArgumentException();
        } else {
            throw new IllegalArgumentException();
        }
    }

    private static int readIntBE(byte[] buffer, int offset) {
        int value = ((buffer[offset] & 255) << 24) | ((buffer[offset + 1] & 255) << 16) | ((buffer[offset + 2] & 255) << 8) | (buffer[offset + 3] & 255);
        return value;
    }

    public static String xorString(String text) {
        char[] chars = new char[text.length()];
        text.getChars(0, text.length(), chars, 0);
        char mask = 0;

        for (int i = 0; i < chars.length; ++i) {
            // Character i becomes (c - 1) XOR i, keeping the low 16 bits. Example: 'B' (66) at
            // index 0 gives 'A' (65), and 'c' (99) at index 1 gives 98 XOR 1 = 99.
            int shifted = chars[i] - 1;
            char current = mask++;
            chars[i] = (char) (shifted ^ current);
        }

        return new String(chars);
    }
}
