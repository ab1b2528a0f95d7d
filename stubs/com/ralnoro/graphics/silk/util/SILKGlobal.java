/* Stand-in for the platform's chart renderer (not rebuilt: a plain component that draws nothing). */
package com.ralnoro.graphics.silk.util;

import java.util.HashMap;
import java.util.Map;

public final class SILKGlobal {
    private static final SILKGlobal INSTANCE = new SILKGlobal();
    private final Map<Integer, Object> properties = new HashMap<Integer, Object>();

    public static SILKGlobal getInstance() { return INSTANCE; }
    public void setPropertyValue(int key, Object value) { properties.put(key, value); }
    public void applyPropertyChanges() { }
}
