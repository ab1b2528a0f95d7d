/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.TreeviewComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class TreeviewComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private final java.util.Set<Object> selectedNodes = new java.util.LinkedHashSet<Object>();
    private final java.util.List<com.ralnoro.graphics.silk.event.DrilldownListenerInterface> drilldown = new java.util.ArrayList<com.ralnoro.graphics.silk.event.DrilldownListenerInterface>();
    private boolean fitToPage, nodeUseTipText;
    public void addDrilldownListener(com.ralnoro.graphics.silk.event.DrilldownListenerInterface l) { drilldown.add(l); }
    public void removeDrilldownListener(com.ralnoro.graphics.silk.event.DrilldownListenerInterface l) { drilldown.remove(l); }
    public Object[] getSelectedNodesIds() { return selectedNodes.toArray(); }
    public void setSelectedNodesIds(Object[] ids) { selectedNodes.clear(); if (ids != null) selectedNodes.addAll(java.util.Arrays.asList(ids)); }
    public void setFitToPageMode(boolean fit) { fitToPage = fit; }
    public void setNodeUseTipText(boolean use) { nodeUseTipText = use; }
    public void printTree() { com.ralnoro.graphics.silk.util.Print.print((java.awt.Component) this); }
}
