/*
 * Stand-in for the WMA API (JSR-120), which no registry serves: only the members this game calls
 * or implements.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    String getPayloadText();

    void setPayloadText(String data);
}
