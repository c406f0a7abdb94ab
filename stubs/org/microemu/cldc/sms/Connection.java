/*
 * Stand-in for the operator's SMS service, which is the game's billing service: it is not
 * rebuilt. MicroEmulator's Connector opens "sms://..." through this class. It makes real text
 * messages, and it answers every send unpaid: send always refuses with an IOException, so a
 * purchase is never granted. Nothing here can make it answer paid.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String address) {
        if (!"text".equals(type)) {
            throw new IllegalArgumentException("unsupported message type: " + type);
        }
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    public int numberOfSegments(Message msg) {
        // One SMS carries 160 characters.
        return (((TextMessage) msg).getPayloadText().length() + 159) / 160;
    }

    public Message receive() throws IOException {
        throw new IOException("a client connection receives no messages");
    }

    public void send(Message msg) throws IOException {
        throw new IOException("the message " + ((TextMessage) msg).getPayloadText() + " to " + msg.getAddress()
                + " was not paid for");
    }

    public void setMessageListener(MessageListener l) throws IOException {
        throw new IOException("a client connection takes no listener");
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        private String address;
        private String payload;
        private final Date timestamp = new Date();

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return payload;
        }

        public void setPayloadText(String data) {
            payload = data;
        }
    }
}
