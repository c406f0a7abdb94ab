import java.util.Date;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.TextMessage;

/**
 * One object carries both a text and a byte payload. They are stored independently, and neither
 * setter clears the other.
 */
public class XMessage implements TextMessage, BinaryMessage {
    String address;
    public static int addressGuard = 33615;
    byte[] payloadData;
    String payloadText;
    public static int readGuard = 22194;
    public static int textSetGuard = 9498;
    public static int dataSetGuard = 3674;

    public String getPayloadText() {
        if (readGuard != SplashCanvas.expectedHashes[14]) return null;
        return payloadText;
    }

    public void setPayloadText(String text) {
        if (textSetGuard != SplashCanvas.expectedHashes[15]) return;
        this.payloadText = text;
        return;
    }

    public String getAddress() {
        if (addressGuard != SplashCanvas.expectedHashes[17]) return null;
        return this.address;
    }

    public void setAddress(String address) {
        if (addressGuard != SplashCanvas.expectedHashes[17]) return;
        this.address = address;
        return;
    }

    /**
     * A fresh Date on every call, because no send or receive time is stored.
     */
    public Date getTimestamp() {
        if (readGuard != SplashCanvas.expectedHashes[14]) return null;
        return new Date();
    }

    /**
     * Gated by addressGuard (entry 17), not dataSetGuard, so it passes or fails together with the
     * address accessors.
     */
    public byte[] getPayloadData() {
        if (addressGuard != SplashCanvas.expectedHashes[17]) return null;
        return this.payloadData;
    }

    public void setPayloadData(byte[] data) {
        if (dataSetGuard != SplashCanvas.expectedHashes[16]) return;
        this.payloadData = data;
        return;
    }

    public String toString() {
        if (readGuard != SplashCanvas.expectedHashes[14]) return null;
        return "javax.wireless.messaging.TextMessage";
    }
}
