/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.MarginMerger (not available; a chart
 * renderer is not rebuilt): lines up the margins of charts; here it keeps the charts it is given. */
package com.ralnoro.graphics.silk.util;

public class MarginMerger {
    private final java.util.List items = new java.util.ArrayList();
    public void addMarginItems(java.util.List graphs) { items.addAll(graphs); }
}
