/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.base.BaseElement (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.base;

public class BaseElement extends com.ralnoro.graphics.silk.interfaces.ScatterInterface implements com.ralnoro.graphics.silk.interfaces.RoleInterface, com.ralnoro.graphics.silk.interfaces.PropertyInterface
{
    public boolean applyPropertyChanges() { return true; }
    public void setDataListening(boolean listening) { }
    public void setDataSource(java.lang.Object dataSource) { }
    public void setDataSource(com.ralnoro.sg.datamodel.impl.SgDataModel dataSource) { }
    public void setId(java.lang.String id) { }
    public void setPropertyValue(int id, java.lang.String value) { properties.put(id, value); }
    public void setPropertyValue(int id, java.awt.Color value) { properties.put(id, value); }
    public void setRole(java.lang.String variable, java.lang.Integer role) { if (role != null) roleVariables.put(String.valueOf(role), variable); }
    // ---- members used by the data-mining client's results views (kept, not drawn)
    private final java.util.Map<String, Object> roleVariables = new java.util.LinkedHashMap<String, Object>();
    private final java.util.Map<Integer, Object> properties = new java.util.HashMap<Integer, Object>();
    private final java.util.Map<String, java.awt.Color> joinLines = new java.util.HashMap<String, java.awt.Color>();
    private String whereClause;
    private boolean fillOn;
    private int yAxisMapping;
    /** An element is its own chart. */
    public BaseElement getChart(Object which) { return this; }
    public void dispose() { roleVariables.clear(); properties.clear(); }
    public boolean applyWhereClause(String where, boolean apply) { whereClause = where; return true; }
    public String getWhereClause() { return whereClause; }
    public void setRole(String variable, String role) { if (role != null) roleVariables.put(role.toUpperCase(), variable); }
    public void addRole(String variable, int role) { roleVariables.put(String.valueOf(role), variable); }
    public void setRole(String variable, int role) { roleVariables.put(String.valueOf(role), variable); }
    private final java.util.Map<Object, Boolean> discrete = new java.util.HashMap<Object, Boolean>();
    private int xAxisMapping;
    public boolean setDiscrete(Object variable, boolean isDiscrete) { discrete.put(variable, isDiscrete); return true; }
    public void setXAxisMapping(int mapping) { xAxisMapping = mapping; }
    public boolean build(Object buildPointer) { return true; }
    private final java.util.Map<Integer, Integer> limits = new java.util.HashMap<Integer, Integer>();
    public void setLimit(int role, Integer limit) { limits.put(role, limit); }
    public Integer getLimit(int role) { return limits.get(role); }
    public void addRole(String variable, String role) { setRole(variable, role); }
    public Object getRole(int role) { return roleVariables.get(String.valueOf(role)); }
    public boolean setPropertyValue(int id, Object value) { properties.put(id, value); return true; }
    public Object getPropertyValue(int id) { return properties.get(id); }
    public void setFillOn(boolean on) { fillOn = on; }
    public void setYAxisMapping(int mapping) { yAxisMapping = mapping; }
    public void setJoinLine(String variable, java.awt.Color color) { joinLines.put(variable, color); }
    // ---- members used by the warranty client's popup menus
    public Object getVariable(Object role) { return roleVariables.get(String.valueOf(role)); }
    // ---- members used by the results package viewer
    /** The element keeps no filter of its own: the data source is read when the chart draws. */
    public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface getFilter() { return null; }
}
