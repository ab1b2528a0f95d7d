/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.OLAPVariableFactory (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class OLAPVariableFactory {
    public OLAPVariableFactory() { }
    public com.ralnoro.graphics.silk.util.Label getLabel(java.lang.String levelName) { return null; }
    public java.util.List getLevelNamesForHeirarchy(java.lang.Object hierarchyName) { return null; }
}
