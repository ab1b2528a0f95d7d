/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class BaseOverlayContainer extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent {
    public BaseOverlayContainer() { }
    public BaseOverlayContainer(boolean view2D, boolean softwareBuffered, boolean interactive, boolean noComposite) { }
    public java.lang.Object add(java.lang.Object component, int index) { return null; }
    public java.awt.Dimension getMinimumSize() { return null; }
}
