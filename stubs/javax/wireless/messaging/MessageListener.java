/*
 * Stand-in for the WMA API (JSR-120), which no registry serves: the game names this type and calls
 * none of its members.
 */
package javax.wireless.messaging;

public interface MessageListener {
}
