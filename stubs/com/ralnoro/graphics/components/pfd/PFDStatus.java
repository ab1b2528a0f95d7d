/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.PFDStatus, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd;

/** A status that a node shows: an icon and a text. */
public class PFDStatus {
    private final java.util.Map<String, Object> values = new java.util.HashMap<String, Object>();
    /** A value of the status ("LargeIcon", "SmallIcon", "Tooltip", "MessageTitle" …). */
    public void putValue(String key, Object value) { values.put(key, value); }
    public Object getValue(String key) { return values.get(key); }
}
