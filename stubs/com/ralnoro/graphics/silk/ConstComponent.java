/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.ConstComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class ConstComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private final com.ralnoro.graphics.silk.constchart.DataFilterConstViewer chart = new com.ralnoro.graphics.silk.constchart.DataFilterConstViewer();
    private final java.util.Map<String, String> roleVariables = new java.util.LinkedHashMap<String, String>();
    private String datasetType;
    private int layoutStrategy;
    private boolean animate = true, toolbarMenuItemVisible = true;
    public void setDatasetType(String type) { datasetType = type; }
    public String getDatasetType() { return datasetType; }
    public void setRole(int index, String variable, String role) { roleVariables.put(index + ":" + role, variable); }
    public void setToolbarMenuItemVisible(boolean visible) { toolbarMenuItemVisible = visible; }
    public void setLayoutStrategy(int strategy) { layoutStrategy = strategy; }
    public void doAnimate(boolean on) { animate = on; }
    public com.ralnoro.graphics.silk.constchart.DataFilterConstViewer getChart() { return chart; }
    private String layoutName;
    /** The named layout of the nodes ("USER": where the data places them). */
    public void setLayout(String name) { layoutName = name; }
    // ---- members used by the results package viewer
    private boolean thresholdScrollbar, directionArrow;
    public void showThresholdScrollbar(boolean show) { thresholdScrollbar = show; }
    public void showDirectionArrow(boolean show) { directionArrow = show; }
    // ---- members used by the warranty client's link chart options
    /** Link display properties: show all links (864) starts on; into (865), out of (866), among (867) off. */
    {
        setPropertyValue(864, Boolean.TRUE);
        setPropertyValue(865, Boolean.FALSE);
        setPropertyValue(866, Boolean.FALSE);
        setPropertyValue(867, Boolean.FALSE);
    }
}
