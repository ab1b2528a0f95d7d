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
    private final java.util.Map<String, String> roleVariables = new java.util.LinkedHashMap<String, String>();
    private final java.util.Hashtable<String, Boolean> hiddenSubtrees = new java.util.Hashtable<String, Boolean>();
    private double cutoffFactor = 1.0;
    public void setRole(int index, String variable, String role) { roleVariables.put(index + ":" + role, variable); }
    public void setCutoffFactor(double factor) { cutoffFactor = factor; }
    public void hideSubtree(String nodeId, boolean hide) { if (hide) hiddenSubtrees.put(nodeId, Boolean.TRUE); else hiddenSubtrees.remove(nodeId); }
    public void resetView() { hiddenSubtrees.clear(); }
    /** The hidden subtrees, by node id. */
    public java.util.Hashtable getTreeState() { return new java.util.Hashtable<String, Boolean>(hiddenSubtrees); }
    /** The selected nodes, separated by ";" (the stand-in draws no labels: a node is named by its id). */
    public StringBuffer getSelectedNodesLabels() {
        StringBuffer sb = new StringBuffer();
        for (Object id : selectedNodes) { if (sb.length() > 0) sb.append(';'); sb.append(id); }
        return sb;
    }
}
