/* Stand-in for the platform's com.ralnoro.commons.logging (outside code, not available): called members only. */
package com.ralnoro.commons.logging;

/** A key of a message in a resource bundle. */
public interface MessageId {
    String name();
}
