/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.AInitAction (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class AInitAction extends com.ralnoro.graphics.util.gtk.Action {
    public AInitAction() { }
    public AInitAction(java.lang.Object value) { }
    public int getValueCount() { return 0; }
    public void popValueCount() {  }
    public void pushValueCount() {  }
}
