/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.GTableComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class GTableComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private final java.util.Map<String, Integer> displayModes = new java.util.HashMap<String, Integer>();
    public void setDisplayMode(String variable, int mode) { displayModes.put(variable, mode); }
}
