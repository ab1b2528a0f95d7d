/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.interfaces.GraphInterface (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.interfaces;

public interface GraphInterface {
    javax.swing.JPopupMenu getPopupMenu();
    void dispose();
    String getStyle();
    // ---- members used by the warranty client's graph panel
    default Object getId() { return null; }
    /** The graph's dialog of the name ("Properties", "Data"), or null where it has none. */
    default java.awt.Dialog getDialog(String name, Object owner) { return null; }
    // ---- members used by the marketing client's filter histogram
    /** Whether the graph offers its pop-up menu. */
    default void enablePopup(boolean enabled) { }
    /** The graph's axis of the name ("X", "Y"). */
    default com.ralnoro.graphics.silk.interfaces.AxisInterface getAxis(String name) { return null; }
    /** The graph's data tip. */
    default com.ralnoro.graphics.silk.interfaces.TipInterface getChartTip() { return null; }
}
