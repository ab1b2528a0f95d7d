/* Stand-in for the platform's chart renderer (not rebuilt: a plain component that draws nothing). */
package com.ralnoro.graphics.silk.base;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseElementComponent extends com.ralnoro.graphics.silk.SILKComponent
        implements com.ralnoro.graphics.silk.interfaces.ComponentInterface, com.ralnoro.graphics.silk.interfaces.GraphInterface,
        com.ralnoro.graphics.silk.interfaces.BaseComponentInterface, com.ralnoro.graphics.silk.interfaces.RoleInterface,
        com.ralnoro.graphics.silk.interfaces.PropertyInterface, com.ralnoro.graphics.silk.interfaces.SourceInterface {
    private final JPopupMenu popupMenu = new JPopupMenu();
    private Object dataSource;
    private final Map<String, Integer> roles = new LinkedHashMap<String, Integer>();

    public JPopupMenu getPopupMenu() { return popupMenu; }
    public Object getDataSource() { return dataSource; }
    public boolean setDataSource(Object dataSource) { this.dataSource = dataSource; return super.setDataSource(dataSource); }
    public void setRole(String varName, int role) { roles.put(varName, role); }
    public void removeRole(String varName, int role) { roles.remove(varName); }
    public void setSortOrder(int role, int order) { sortOrders.put(role, order); }
    public void setDataListening(boolean listening) { }
    public void dispose() { dataSource = null; roles.clear(); charts.clear(); properties.clear(); }

    // ---- members used by the forecasting parts
    public void addChart(com.ralnoro.graphics.silk.base.BaseElement chart) { charts.add(chart); }
    public void addChart(com.ralnoro.graphics.silk.base.LinePlotElement chart) { charts.add(chart); }
    public <T> T getAllVariables(int role) { return null; }
    public <T> T getCharts() { return null; }
    public <T> T getLegend(java.lang.String which) { return null; }
    public void removeAllCharts() { charts.clear(); }
    public void resetViewport() { }
    public void setStyle(java.lang.String style) { }

    // ---- members used by the data-mining client's results views (kept, not drawn)
    private final java.util.List<Object> charts = new java.util.ArrayList<Object>();
    private final Map<Integer, Object> properties = new java.util.HashMap<Integer, Object>();
    private final Map<Integer, Integer> sortOrders = new java.util.HashMap<Integer, Integer>();
    private final Map<Object, Boolean> discrete = new java.util.HashMap<Object, Boolean>();
    private final Map<String, com.ralnoro.graphics.silk.interfaces.AxisInterface> axes = new java.util.HashMap<String, com.ralnoro.graphics.silk.interfaces.AxisInterface>();
    private final Map<String, Boolean> actionsEnabled = new java.util.HashMap<String, Boolean>();
    private boolean popupEnabled = true, legendVisible = true, chartTipsOn;
    private String whereClause;
    private int xAxisMapping, yAxisMapping;
    public void enablePopup(boolean enabled) { popupEnabled = enabled; }
    public boolean isPopupEnabled() { return popupEnabled; }
    public boolean applyWhereClause(String where, boolean apply) { whereClause = where; return true; }
    public String getWhereClause() { return whereClause; }
    public boolean setPropertyValue(int id, Object value) { properties.put(id, value); return true; }
    public Object getPropertyValue(int id) { return properties.get(id); }
    public boolean applyPropertyChanges() { repaint(); return true; }
    public boolean setDiscrete(Object variable, boolean isDiscrete) { discrete.put(variable, isDiscrete); return true; }
    public boolean isDiscrete(Object variable) { return Boolean.TRUE.equals(discrete.get(variable)); }
    public int getSortOrder(int role) { Integer o = sortOrders.get(role); return o == null ? 0 : o; }
    public void setLegendVisible(boolean visible) { legendVisible = visible; }
    public boolean isLegendVisible() { return legendVisible; }
    public com.ralnoro.graphics.silk.util.TextLine getFootnote(int i) { return (com.ralnoro.graphics.silk.util.TextLine) graphLayout.getFootnote().getText(i); }
    /** The axis of the named role ("X", "Y" …), made on first use. */
    public com.ralnoro.graphics.silk.interfaces.AxisInterface getAxis(String name) {
        String key = name == null ? "" : name.toUpperCase();
        com.ralnoro.graphics.silk.interfaces.AxisInterface a = axes.get(key);
        if (a == null) axes.put(key, a = new com.ralnoro.graphics.silk.util.Axes());
        return a;
    }
    /** The axis of the role (ROLE_X, ROLE_Y, else by number). */
    public com.ralnoro.graphics.silk.interfaces.AxisInterface getAxis(int role) {
        return getAxis(role == ROLE_X ? "X" : role == ROLE_Y ? "Y" : String.valueOf(role));
    }
    /** The chart of this component: the first added, else the component itself. */
    public Object getChart(Object which) { return charts.isEmpty() ? this : charts.get(0); }
    public Object getChartObject(Object which) { return getChart(which); }
    public boolean create(Object parent) { return true; }
    public boolean build(Object buildPointer) { return true; }
    public void load() { repaint(); }
    public void buildAndDraw(Boolean build, Object value1, Object value2) { repaint(); }
    public void setXAxisMapping(int mapping) { xAxisMapping = mapping; }
    public void setYAxisMapping(int mapping) { yAxisMapping = mapping; }
    public int getXAxisMapping() { return xAxisMapping; }
    public int getYAxisMapping() { return yAxisMapping; }
    public void setActionEnabled(String action, boolean enabled) { actionsEnabled.put(action, enabled); }
    public void setChartTipsOn(boolean on) { chartTipsOn = on; }
    public void resetComponent() { properties.clear(); whereClause = null; repaint(); }
    public String getStyle() { return style == null ? null : style.getName(); }
    /** The variable given the role. */
    public Object getVariable(int role) {
        for (Map.Entry<String, Integer> e : roles.entrySet()) if (e.getValue() == role) return e.getKey();
        return null;
    }
    private final Map<Integer, Object> dataSources = new java.util.HashMap<Integer, Object>();
    private double[] viewport;
    private boolean createOverlayLegend = true;
    public void removeChart(Object chart) { charts.remove(chart); }
    /** The chart of this component in place of those it had. */
    public void setChart(com.ralnoro.graphics.silk.base.BaseElement chart) { charts.clear(); charts.add(chart); }
    public void setCreateOverlayLegend(boolean create) { createOverlayLegend = create; }
    public void setViewport(int dimension, double x0, double y0, double z0, double x1, double y1, double z1) { viewport = new double[] { x0, y0, z0, x1, y1, z1 }; }
    public boolean hasViewport() { return viewport != null; }
    /** The data set numbered index (0 or 1: the first, which the chart reads). */
    public void setDataSource(int index, Object data) { dataSources.put(index, data); if (index <= 1 && dataSources.size() == 1) setDataSource(data); }
    public Object getDataSource(int index) { return dataSources.get(index); }
    public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface getFilter(int index) { return getFilter(); }
    private final Map<Integer, Integer> limits = new java.util.HashMap<Integer, Integer>();
    public void setLimit(int role, Integer limit) { limits.put(role, limit); }
    public BaseElementComponent() { }
    public BaseElementComponent(com.ralnoro.graphics.silk.base.BaseElement element) { }
    public void removeRole(java.lang.Object varName, int role) { roles.remove(String.valueOf(varName)); }
    /** The tool tip of the point at a screen position: the stand-in draws no points, so none. */
    public java.lang.String getTipText(int screenX, int screenY) { return null; }
    // ---- members used by the warranty graphs
    private final com.ralnoro.graphics.silk.util.ToolTip chartTip = new com.ralnoro.graphics.silk.util.ToolTip();
    private com.ralnoro.graphics.silk.util.ColorScheme colorScheme;
    private boolean selectable = true;
    private final java.util.Map<Integer, Boolean> reversed = new java.util.HashMap<Integer, Boolean>();
    public com.ralnoro.graphics.silk.interfaces.TipInterface getChartTip() { return chartTip; }
    public void setColorScheme(com.ralnoro.graphics.silk.util.ColorScheme scheme) { colorScheme = scheme; }
    public com.ralnoro.graphics.silk.util.ColorScheme getColorScheme() { return colorScheme; }
    public void setSelectable(boolean selectable) { this.selectable = selectable; }
    public void setReverse(int role, boolean reverse) { reversed.put(role, reverse); }
    // ---- members used by the warranty client's graph panel
    private Object id;
    public Object getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public void invalidateBackBuffer() { repaint(); }
    public void setSortOrder(int role, Integer order) { setSortOrder(role, order.intValue()); }
    public void setSortOrder(Object role, int order) { if (role instanceof Integer) setSortOrder(((Integer) role).intValue(), order); }
    public boolean isSelectable() { return true; }
    public com.ralnoro.graphics.silk.interfaces.AxisInterface getAxis(Object role) {
        return role instanceof Integer ? getAxis(((Integer) role).intValue()) : getAxis(String.valueOf(role));
    }
    // ---- members used by the results package viewer
    public Object getChart() { return getChart(null); }
    // ---- members used by the model editor's fit results
    private boolean controlMode;
    public void setControlMode(boolean on) { controlMode = on; }
    // ---- members used by the risk client
    private java.awt.Insets outerMargin = new java.awt.Insets(0, 0, 0, 0);
    /** A change of the data filter: the stand-in draws nothing, so it repaints. */
    public void dataFilterChanged(com.ralnoro.graphics.silk.event.DvrDataFilterEvent evt) { repaint(); }
    public java.awt.Insets getOuterMargin() { return (java.awt.Insets) outerMargin.clone(); }
    public void setOuterMargin(java.awt.Insets margin) { outerMargin = (java.awt.Insets) margin.clone(); }
    /** The colour scheme of the given name. */
    public void setColorScheme(String name) { setColorScheme(new com.ralnoro.graphics.silk.util.ColorScheme(name)); }
}
