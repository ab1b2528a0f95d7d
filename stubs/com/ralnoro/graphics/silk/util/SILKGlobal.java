package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.styles.StyleCollection;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the platform's global settings (com.ralnoro.graphics.silk.util.SILKGlobal), HAND written:
 * one instance holding numbered property values (48 is the style collection) and a set of flags. */
public class SILKGlobal {
    private static final SILKGlobal INSTANCE = new SILKGlobal();
    private static int flags;
    private final Map<Integer, Object> properties = new HashMap<Integer, Object>();

    public SILKGlobal() {
        properties.put(48, new StyleCollection());
    }

    public static SILKGlobal getInstance() { return INSTANCE; }

    public Object getPropertyValue(int id) { return properties.get(id); }

    public void setPropertyValue(int id, Object value) { properties.put(id, value); }

    public static void setFlag(int flag) { flags |= flag; }

    public static boolean isFlagSet(int flag) { return (flags & flag) != 0; }
    public void applyPropertyChanges() { }

    // ---- members used by the forecasting parts
    private static final java.util.List<com.ralnoro.graphics.silk.interfaces.PropertyInterface> LISTENERS =
        new java.util.ArrayList<com.ralnoro.graphics.silk.interfaces.PropertyInterface>();
    /** The property listeners registered with the global instance (none unless registered). */
    public com.ralnoro.graphics.silk.interfaces.PropertyInterface[] getRegisteredPropertyListeners() {
        synchronized (LISTENERS) { return LISTENERS.toArray(new com.ralnoro.graphics.silk.interfaces.PropertyInterface[0]); }
    }
    public static void unregister(com.ralnoro.graphics.silk.interfaces.PropertyInterface subscriber) { synchronized (LISTENERS) { LISTENERS.remove(subscriber); } }
}
