/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.PropertyMulticaster (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class PropertyMulticaster implements com.ralnoro.graphics.silk.interfaces.PropertyInterface {
    public PropertyMulticaster() { }
    public PropertyMulticaster(java.util.Vector listeners) { }
    public boolean applyPropertyChanges(java.lang.Object source) { return true; }
    public void cancelPropertyChanges(com.ralnoro.analytics.qc.graphics.ui.InsetPanel source) {  }
}
