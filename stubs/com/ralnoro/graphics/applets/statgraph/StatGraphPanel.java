/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.StatGraphPanel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class StatGraphPanel extends javax.swing.JComponent {
    public static boolean dumpTiming;
    public StatGraphPanel() { }
    public static void dumpTimeStamp(java.lang.String message) {  }

    // ---- members used by the forecasting parts
}
