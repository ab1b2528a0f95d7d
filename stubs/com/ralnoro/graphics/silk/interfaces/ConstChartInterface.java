/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.ConstChartInterface (not available; a
 * chart renderer is not rebuilt): marks a chart whose data cannot be changed. */
package com.ralnoro.graphics.silk.interfaces;

public interface ConstChartInterface {
    // ---- members used by the warranty client's link charts
    default DataFilterReadInterface getFilter(String name) { return null; }
    default Object getChartObject(Object which) { return null; }
    default void setDataSource(int index, DataFilterReadInterface filter) { }
    default javax.swing.JPopupMenu getDefaultPopupMenu() { return null; }
    // ---- members used by the results package viewer
    default int getModelMode() { return 0; }
    default void setModelMode(int mode) { }
    default String getWhereClause() { return null; }
}
