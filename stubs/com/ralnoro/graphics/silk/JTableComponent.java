/* Stand-in for the platform's chart renderer (not rebuilt: a plain component that draws nothing). */
package com.ralnoro.graphics.silk;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class JTableComponent extends JComponent {
    private final JPopupMenu popupMenu = new JPopupMenu();
    private Object dataSource;

    public JPopupMenu getPopupMenu() { return popupMenu; }
    public Object getDataSource() { return dataSource; }
    public void setDataSource(Object dataSource) { this.dataSource = dataSource; }
    public void dispose() { dataSource = null; }
}
