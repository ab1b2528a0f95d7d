/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.StatGraphPanel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class StatGraphPanel extends javax.swing.JPanel {
    public static boolean dumpTiming;
    public StatGraphPanel() { }
    public static void dumpTimeStamp(java.lang.String a0) {  }

    // ---- members used by the forecasting parts
}
