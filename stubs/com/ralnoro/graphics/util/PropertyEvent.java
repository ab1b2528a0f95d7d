/* Stand-in for the platform's property change record (com.ralnoro.graphics.util.PropertyEvent), HAND
 * written: a property id, its new value and the source that asked for it. */
package com.ralnoro.graphics.util;

public class PropertyEvent {
    public int id;
    public Object value;
    public Object source;

    public PropertyEvent() { }

    public PropertyEvent(int id, Object value, Object source) {
        this.id = id;
        this.value = value;
        this.source = source;
    }
}
