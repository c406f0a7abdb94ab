import java.io.IOException;
import java.io.InterruptedIOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

/**
 * Each method checks a guard against an entry of SplashCanvas.expectedHashes. Raw entries lie
 * outside 0..65535, so a check can only pass after the splash loop has rewritten that entry.
 */
public class XConnection implements MessageConnection {
    public static int receiveGuard = 36994;
    public static int textGuard = 6997;
    public static int guard8 = 41556;
    public static int closeGuard = 11641;
    public static int sendGuard = 4908;
    public static int guard13 = 6997;

    public void close() throws IOException {
        if (closeGuard != SplashCanvas.expectedHashes[12]) return;
    }

    public Message newMessage(String type) {
        // Returns null whether or not the guard matches, so no message object is ever created
        // here.
        if (textGuard != SplashCanvas.expectedHashes[9]) return null;
        return null;
    }

    public Message newMessage(String type, String address) {
        // receiveGuard gates both this overload and receive, against entry 10.
        if (receiveGuard != SplashCanvas.expectedHashes[10]) return null;
        return null;
    }

    public int numberOfSegments(Message message) {
        if (sendGuard != SplashCanvas.expectedHashes[11]) return 0;
        return 0;
    }

    public Message receive() throws IOException, InterruptedIOException {
        if (receiveGuard != SplashCanvas.expectedHashes[10]) return null;
        return null;
    }

    public void send(Message message) throws IOException, InterruptedIOException {
        if (sendGuard != SplashCanvas.expectedHashes[11]) return;
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        if (textGuard != SplashCanvas.expectedHashes[9]) return;
    }

    public String toString() {
        if (sendGuard != SplashCanvas.expectedHashes[11]) return null;
        return "javax.wireless.messaging.MessageConnection";
    }
}
