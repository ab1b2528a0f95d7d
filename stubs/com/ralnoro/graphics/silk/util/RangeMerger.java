// Stand-in for the platform's class (com.ralnoro.graphics.silk.util.RangeMerger).
package com.ralnoro.graphics.silk.util;

import java.util.ArrayList;

public class RangeMerger {
    public void addRangeItems(ArrayList items) { }
    private boolean mergingEnabled = true;
    public void setMergingEnabled(boolean enabled) { mergingEnabled = enabled; }
    // ---- members used by the warranty graphs
    private int type;
    public void setType(int type) { this.type = type; }
    public void addRangeItems(java.util.List items) { }
}
