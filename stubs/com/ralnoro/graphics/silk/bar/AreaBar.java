/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.bar.AreaBar (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.bar;

public class AreaBar extends com.ralnoro.graphics.silk.base.BaseElement {
    private int axisRole;
    public void setAxisRole(int role) { axisRole = role; }
    public int getAxisRole() { return axisRole; }
    private java.awt.Color barColor;
    public void setBarColor(java.awt.Color c) { barColor = c; }
}
