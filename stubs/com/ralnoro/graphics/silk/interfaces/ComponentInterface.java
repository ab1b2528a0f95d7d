/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.interfaces.ComponentInterface (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.interfaces;

public interface ComponentInterface {
    void enablePopup(boolean enabled);
    void dispose();
    boolean applyWhereClause(String where, boolean apply);
    String getWhereClause();
    DataFilterReadInterface getFilter();
    javax.swing.JPopupMenu getPopupMenu();
    // ---- members used by the warranty graphs
    default com.ralnoro.graphics.silk.interfaces.TipInterface getChartTip() { return null; }
    default void setColorScheme(com.ralnoro.graphics.silk.util.ColorScheme scheme) { }
    default boolean setActionMode(int mode) { return false; }
    default Object getId() { return null; }
    default <T> T getTitle(int index) { return null; }
    // ---- members used by the warranty web application
    default void setBackBufferDrawEnabled(boolean enabled) { }
    // ---- members used by the warranty client's graph panel
    default int getActionMode() { return 0; }
    default Object getChartObject(Object which) { return null; }
    default void setId(Long id) { }
    default void setTitle(int index, String text) { }
    default com.ralnoro.graphics.silk.interfaces.TextStyleInterface getFootnote(int index) { return null; }
    default void setFootnote(int index, String text) { }
}
