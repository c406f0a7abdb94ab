/*
 * Stand-in for the WMA API (JSR-120), which no registry serves: only the members this game calls
 * or implements.
 */
package javax.wireless.messaging;

import java.util.Date;

public interface Message {
    String getAddress();

    void setAddress(String address);

    Date getTimestamp();
}
