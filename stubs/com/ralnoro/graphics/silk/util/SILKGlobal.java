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
    public <T> T getRegisteredPropertyListeners() { return null; }
    public static void unregister(com.ralnoro.graphics.silk.interfaces.PropertyInterface a0) { }
}
