/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class AbstractSGComponent extends javax.swing.JComponent {
    public AbstractSGComponent() { }
}
