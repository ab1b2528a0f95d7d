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
}
