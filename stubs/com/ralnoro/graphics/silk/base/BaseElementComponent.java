/* Stand-in for the platform's chart renderer (not rebuilt: a plain component that draws nothing). */
package com.ralnoro.graphics.silk.base;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseElementComponent extends JComponent {
    private final JPopupMenu popupMenu = new JPopupMenu();
    private Object dataSource;
    private final Map<String, Integer> roles = new LinkedHashMap<String, Integer>();

    public JPopupMenu getPopupMenu() { return popupMenu; }
    public Object getDataSource() { return dataSource; }
    public boolean setDataSource(Object dataSource) { this.dataSource = dataSource; return true; }
    public void setRole(String varName, int role) { roles.put(varName, role); }
    public void removeRole(String varName, int role) { roles.remove(varName); }
    public void setSortOrder(int role, int order) { }
    public void setDataListening(boolean listening) { }
    public void dispose() { dataSource = null; roles.clear(); }

    // ---- members used by the forecasting parts
    public void addChart(com.ralnoro.graphics.silk.base.BaseElement a0) { }
    public void addChart(com.ralnoro.graphics.silk.base.LinePlotElement a0) { }
    public <T> T getAllVariables(int a0) { return null; }
    public <T> T getAxis(int a0) { return null; }
    public <T> T getCharts() { return null; }
    public <T> T getLegend(java.lang.String a0) { return null; }
    public void removeAllCharts() { }
    public void resetViewport() { }
    public void setStyle(java.lang.String a0) { }
    public BaseElementComponent() { }
    public BaseElementComponent(com.ralnoro.graphics.silk.base.BaseElement element) { }
    public void removeRole(java.lang.Object varName, int role) { roles.remove(String.valueOf(varName)); }
    /** The tool tip of the point at a screen position: the stand-in draws no points, so none. */
    public java.lang.String getTipText(int screenX, int screenY) { return null; }
}
