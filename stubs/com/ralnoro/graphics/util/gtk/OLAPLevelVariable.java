/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.OLAPLevelVariable (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class OLAPLevelVariable extends com.ralnoro.graphics.util.gtk.Variable {
    public OLAPLevelVariable() { }
    public com.ralnoro.graphics.util.gtk.OLAPVariableFactory getFactory() { return null; }
    public java.lang.Object getHierachyName() { return null; }
}
