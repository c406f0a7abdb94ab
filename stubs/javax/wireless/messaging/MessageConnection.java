/*
 * Stand-in for the WMA API (JSR-120), which no registry serves: only the members this game calls
 * or implements.
 */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    Message newMessage(String type);

    Message newMessage(String type, String address);

    int numberOfSegments(Message msg);

    Message receive() throws IOException, InterruptedIOException;

    void send(Message msg) throws IOException, InterruptedIOException;

    void setMessageListener(MessageListener l) throws IOException;
}
