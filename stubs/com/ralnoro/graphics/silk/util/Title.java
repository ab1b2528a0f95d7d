package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Title (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Title {
    public Title() { }
    public boolean areShadowsOn() { return false; }
    public com.ralnoro.graphics.silk.util.Bounds getBounds() { return null; }
    public int getShadowOffset() { return 0; }
    public com.ralnoro.graphics.silk.interfaces.TextStyleInterface getText(int a0) { return null; }
    public java.lang.Object getTitle(int a0) { return null; }
    public double getTransparency() { return 0; }
    public boolean isVisible() { return false; }
    public void setVisible(boolean a0) {  }
}
