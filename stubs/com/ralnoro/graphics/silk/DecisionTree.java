/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.DecisionTree (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the suite's callers use. */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.dtree.TreeCanvas;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;

public class DecisionTree extends TreeviewComponent {
    private final TreeCanvas canvas = new TreeCanvas();
    private final TextStyleInterface linkText = new com.ralnoro.graphics.silk.util.TextLine();
    private final TextStyleInterface nodeText = new com.ralnoro.graphics.silk.util.TextLine();
    private Object customNodeRenderer;
    private int linkWidth = 1, zoom = 100;
    private boolean linkTextVisible = true;

    public DecisionTree() { setLayout(new java.awt.BorderLayout()); add(canvas, java.awt.BorderLayout.CENTER); }
    public DecisionTree(Object treeModel) { this(); setDataSource(treeModel); }
    /** The tree's drawing area. */
    public TreeCanvas getChart(Object which) { return canvas; }
    public Object getChartObject(Object which) { return canvas; }
    public void setCustomNodeRenderer(Object renderer) { customNodeRenderer = renderer; }
    public Object getCustomNodeRenderer() { return customNodeRenderer; }
    public void setLinkWidth(int w) { linkWidth = w; }
    public TextStyleInterface getLinkText() { return linkText; }
    public TextStyleInterface getNodeText() { return nodeText; }
    public void setLinkTextVisible(boolean v) { linkTextVisible = v; }
    public int getZoom() { return zoom; }
    public void setZoom(int z) { zoom = z; repaint(); }
    public void reset() { zoom = 100; repaint(); }
    public void redrawGraphBackground(Object chart) { repaint(); }
    public void printTree(boolean fitToPage) { setFitToPageMode(fitToPage); printTree(); }
}
