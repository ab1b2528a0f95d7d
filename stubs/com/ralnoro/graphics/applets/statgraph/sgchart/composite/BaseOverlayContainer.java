/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class BaseOverlayContainer extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent {
    public BaseOverlayContainer() { }
    public BaseOverlayContainer(boolean a0, boolean a1, boolean a2, boolean a3) { }
    public java.lang.Object add(java.lang.Object a0, int a1) { return null; }
    public java.awt.Dimension getMinimumSize() { return null; }
}
