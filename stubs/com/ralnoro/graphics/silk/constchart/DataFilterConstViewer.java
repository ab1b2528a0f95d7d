/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.constchart.DataFilterConstViewer (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.constchart;

public class DataFilterConstViewer {
    private final java.util.Map<String, Boolean> nodeShapes = new java.util.HashMap<String, Boolean>();
    public void setNodeShape(String shape, boolean on) { nodeShapes.put(shape, on); }
    // ---- members used by the warranty client's graph panel
    private final java.util.Map<Object, Object> subsetNodes = new java.util.HashMap<Object, Object>();
    public java.util.Map<Object, Object> getSubsetNodes() { return subsetNodes; }
    // ---- members used by the results package viewer
    private boolean cascadeLinkFilters;
    public void setCascadeLinkFilters(boolean on) { cascadeLinkFilters = on; }
}
