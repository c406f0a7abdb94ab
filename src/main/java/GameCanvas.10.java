import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
	Main midlet;

	Thread thread;
	
	private int frameDelay = 100;
	
	//游戏画面绘制的状态标记，为2时背景滚动
	private byte state;
	
	private byte bulletTime;
	
	//当前场景编号，决定背景的绘制方式
	private byte level2;
	
	private final byte[] bulletLevels = new byte[] { 23, 22, 21, 20 };
	
	//背景顶部平铺图块
	private Image backLineImage = null;
	private Image[] backImages = null;
	private Image[] cloudImages = new Image[2];

	//各层背景图的横向偏移量
	private int[] bestScores = new int[3];
	
	//每组云朵的横向偏移量
	private int[] cloudOffsets = new int[2];
	
	//场景9中各个亮点的横向偏移量
	private int[] lineOffsets = new int[14];

	
	/**
	 * 绘制游戏画面
	 * @param g Graphics
	 */
	private void drawScene(Graphics g) {
				
		for (byte b = 0; b < 13; b++)
			g.drawImage(backLineImage, 0 + b * 10, 0, Graphics.TOP
					| Graphics.LEFT);
		switch (level2) {
		case 1:
		case 5:
			// Each layer is drawn three times at one tile width apart, with the offset taken
			// modulo that width, so the tiles always cover the strip while the offset shrinks.
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[0], 0 + 128 * b + bestScores[0]
						% 128, 105, Graphics.TOP | Graphics.LEFT);
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[1], 0 + 127 * b + bestScores[1]
						% 127, 137, Graphics.TOP | Graphics.LEFT);
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[2], 0 + 81 * b + bestScores[2]
						% 81, 115, Graphics.TOP | Graphics.LEFT);
			// Offsets advance only while state is 2, and inside the drawing itself, so each
			// repaint moves the background by one step.
			if (state == 2) {
				// The three layers move 2, 4 and 6 pixels per frame, so each layer moves at its
				// own speed.
				bestScores[0] -= 2;
				// Reset values are whole multiples of the tile width (256 = 2*128, 254 = 2*127,
				// 243 = 3*81), so offset % width carries on without a jump when it wraps.
				if (bestScores[0] < 0)
					bestScores[0] = 256;
				bestScores[1] -= 4;
				if (bestScores[1] < 0)
					bestScores[1] = 254;
				bestScores[2] -= 6;
				if (bestScores[2] < 0)
					bestScores[2] = 243;
			}
			break;
		case 2:
		case 6:
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[0], 0 + 128 * b + bestScores[0]
						% 128, 98, Graphics.TOP | Graphics.LEFT);
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[1], 0 + 128 * b + bestScores[1]
						% 128, 101, Graphics.TOP | Graphics.LEFT);
			if (state == 2) {
				bestScores[0] -= 2;
				if (bestScores[0] < 0)
					bestScores[0] = 256;
				bestScores[1] -= 4;
				if (bestScores[1] < 0)
					bestScores[1] = 256;
			}
			break;
		case 3:
		case 7:
			g.drawImage(backImages[0], 0, 89,
					Graphics.TOP | Graphics.LEFT);
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[1], 0 + 120 * b + bestScores[0]
						% 120, 134, Graphics.TOP | Graphics.LEFT);
			// These images are drawn once, without modulo, so each waits until it has moved far
			// enough left, then comes back in from x = 128.
			g.drawImage(backImages[2], 0 + bestScores[1], 89,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(backImages[3], 122 + bestScores[2], 107,
					Graphics.TOP | Graphics.LEFT);
			if (state == 2) {
				bestScores[0] -= 6;
				if (bestScores[0] < 0)
					bestScores[0] = 240;
				bestScores[1] -= 1;
				if (bestScores[1] < -37)
					bestScores[1] = 128;
				bestScores[2] -= 1;
				if (bestScores[2] < -156)
					bestScores[2] = 6;
			}
			break;
		case 4:
		case 8:
			g.drawImage(backImages[0], 0, 84,
					Graphics.TOP | Graphics.LEFT);
			g.setColor(113, 113, 179);
			g.drawLine(10, 40, 11, 40);
			g.drawLine(100, 80, 101, 80);
			g.drawLine(70, 70, 71, 70);
			g.drawLine(140, 50, 141, 50);

			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[2], b * 75 + bestScores[0] % 75,
						127, Graphics.TOP | Graphics.LEFT);
			g.drawImage(backImages[1], 0 + bestScores[1], 109,
					Graphics.TOP | Graphics.LEFT);
			for (byte b = -1; b < 2; b++)
				g.drawImage(backImages[3], b * 102 + bestScores[2] % 102,
						138, Graphics.TOP | Graphics.LEFT);
			if (state == 2) {
				bestScores[0] -= 2;
				if (bestScores[0] < 0)
					bestScores[0] = 225;
				bestScores[1] -= 4;
				if (bestScores[1] < -45)
					bestScores[1] = 128;
				bestScores[2] -= 6;
				if (bestScores[2] < 0)
					bestScores[2] = 306;
			}
			break;
		case 9:
			g.drawImage(backImages[0], 0, 140,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(backImages[1], 0 + bestScores[0], 88,
					Graphics.TOP | Graphics.LEFT);

			g.setColor(113, 113, 179);
			g.drawLine(120 + lineOffsets[0], 130, 121 + lineOffsets[0], 130);
			g.drawLine(70 + lineOffsets[1], 150, 71 + lineOffsets[1], 150);
			g.drawLine(85 + lineOffsets[2], 65, 86 + lineOffsets[2], 65);
			g.drawLine(90 + lineOffsets[3], 40, 91 + lineOffsets[3], 40);
			g.drawLine(30 + lineOffsets[4], 70, 31 + lineOffsets[4], 70);
			g.drawLine(55 + lineOffsets[5], 80, 56 + lineOffsets[5], 80);
			g.drawLine(65 + lineOffsets[6], 100, 66 + lineOffsets[6], 100);
			g.drawLine(100 + lineOffsets[7], 90, 101 + lineOffsets[7], 90);
			g.drawLine(10 + lineOffsets[8], 40, 11 + lineOffsets[8], 40);
			g.drawLine(100 + lineOffsets[9], 80, 101 + lineOffsets[9], 80);
			g.drawLine(70 + lineOffsets[10], 70, 71 + lineOffsets[10], 70);
			g.drawLine(140 + lineOffsets[11], 50, 141 + lineOffsets[11], 50);
			g.drawLine(70 + lineOffsets[12], 155, 71 + lineOffsets[12], 155);
			g.drawLine(120 + lineOffsets[13], 130, 121 + lineOffsets[13], 130);

			// Most reset values put a dot back at x = 128, for example 70 + 58 and 140 - 12.
			if (state == 2) {
				bestScores[0] -= 2;
				if (bestScores[0] < -61)
					bestScores[0] = 128;
				lineOffsets[0] -= 1;
				if (lineOffsets[0] < -122)
					lineOffsets[0] = 7;
				lineOffsets[1] -= 1;
				if (lineOffsets[1] < -71)
					lineOffsets[1] = 58;
				lineOffsets[2] -= 1;
				if (lineOffsets[2] < -86)
					lineOffsets[2] = 43;
				lineOffsets[3] -= 1;
				if (lineOffsets[3] < -101)
					lineOffsets[3] = 38;
				lineOffsets[4] -= 1;
				if (lineOffsets[4] < -81)
					lineOffsets[4] = 48;
				lineOffsets[5] -= 1;
				if (lineOffsets[5] < -56)
					lineOffsets[5] = 73;
				lineOffsets[6] -= 1;
				if (lineOffsets[6] < -66)
					lineOffsets[6] = 63;
				lineOffsets[7] -= 1;
				if (lineOffsets[7] < -101)
					lineOffsets[7] = 28;
				lineOffsets[8] -= 1;
				if (lineOffsets[8] < -11)
					lineOffsets[8] = 118;
				lineOffsets[9] -= 1;
				if (lineOffsets[9] < -102)
					lineOffsets[9] = 28;
				lineOffsets[10] -= 1;
				if (lineOffsets[10] < -72)
					lineOffsets[10] = 58;
				lineOffsets[11] -= 1;
				if (lineOffsets[11] < -142)
					lineOffsets[11] = -12;
				lineOffsets[12] -= 1;
				if (lineOffsets[12] < -72)
					lineOffsets[12] = 58;
				lineOffsets[13] -= 1;
				if (lineOffsets[13] < -122)
					lineOffsets[13] = 8;
			}
			break;
		}
		
		//显示云朵
		if ((level2 == 1 || level2 == 2 || level2 == 3 || level2 == 5 || level2 == 6 || level2 == 7)
				&& state == 2) {
			g.drawImage(cloudImages[0], cloudOffsets[0], 35,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(cloudImages[1], cloudOffsets[1], 70,
					Graphics.TOP | Graphics.LEFT);
			// Clouds move after they are drawn and reenter at x = 128 once they pass their left
			// limit.
			cloudOffsets[0] -= 2;
			cloudOffsets[1] -= 3;
			if (cloudOffsets[0] < -68)
				cloudOffsets[0] = 128;
			if (cloudOffsets[1] < -24)
				cloudOffsets[1] = 128;
		}
		

	}

		
	/**
	 * 按固定字数分行绘制字符串
	 * @param g Graphics
	 * @param str 字符串
	 * @param leng 每行字数
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @param lineHeight 行高
	 */
	private static void drawWrappedText(Graphics g, String str, int leng, int x,
			int y, int lineHeight) {
		// When the length is an exact multiple of leng, the last line is an empty string. A leng
		// of 0 throws ArithmeticException.
		int lines = str.length() / leng + 1;
		for (int i = 0; i < lines; i++) {
			if (i < lines - 1)
				g.drawString(str.substring(leng * i, leng * i + leng), x, y
						+ lineHeight * i, Graphics.TOP | Graphics.LEFT);
			else {
				g.drawString(str.substring(leng * i), x, y
						+ lineHeight * i, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	private byte[] loadResource(String resName) {
		try {
			InputStream is = getClass().getResourceAsStream(resName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			byte[] buf = new byte[1024];
			int readed;
			while ((readed = is.read(buf)) != -1) {
				bos.write(buf, 0, readed);
			}
			buf = bos.toByteArray();
			is.close();
			bos.close();
			return buf;
		} catch (Exception e) {
			System.out.println("loadResData's exception.");
		}
		// Any failure, including a missing resource, returns null instead of throwing.
		return null;
	}

	/**
	 * 读取小端序 UTF-16 文本资源，去掉首字符
	 */
	private String readTextResource(String szRes) {
		char c;
		byte[] s;
		if ((s = loadResource(szRes)) != null) {
			int len = s.length;
			StringBuffer sBuffer = new StringBuffer("");
			// Characters are read two bytes at a time, low byte first, so the data must have an
			// even length or s[i + 1] throws.
			for (int i = 0; i < len; i += 2) {
				int b1;
				int b2;
				int value;
				if ((b1 = s[i]) < 0)
					b1 += 256;
				if ((b2 = s[i + 1]) < 0)
					b2 += 256;
				value = b1 + (b2 << 8);
				switch (value) {
				// A carriage return becomes a space, so a CRLF pair ends up as " \n".
				case 13:
					c = ' ';
					break;
				case 10:
					c = '\n';
					break;
				default:
					c = (char) value;
				}
				sBuffer.append(c);
			}
			// An empty resource makes this substring throw.
			return sBuffer.toString().substring(1);
		}
		return null;
	}

	private static String[] split(String original, String separator) {
		String[] str;
		Vector nodes = new Vector();
		int index = original.indexOf(separator);
		int begin = 0;
		while (index < original.length() && index != -1) {
			// Adjacent separators give empty pieces; they are kept, not skipped.
			nodes.addElement(original.substring(begin, index));
			begin = index + separator.length();
			index = original.indexOf(separator, index + separator.length());
		}
		// With a one-character separator, the last piece starts right after the final separator. A
		// trailing separator yields an empty last element, and a string with no separator comes
		// back as one element. For example, split("a,b,", ",") gives {"a", "b", ""}.
		nodes.addElement(original.substring(begin + 1 - separator.length()));

		str = new String[nodes.size()];
		for (int i = 0; i < str.length; i++) {
			str[i] = (String) nodes.elementAt(i);
		}
		return str;
	}
}
