/* Stand-in for the platform graphics library's 3-D bar chart object (com.ralnoro.graphics.silk.silk3d.bar3d.Bar3DObject, outside code; not drawn). */
package com.ralnoro.graphics.silk.silk3d.bar3d;

public class Bar3DObject extends com.ralnoro.graphics.silk.base.BaseElement {

    private int connectBy, colorBy;
    /** The role whose values the bars are connected by (coloured by). */
    public void setConnectBy(int role) { connectBy = role; }
    public void setColorBy(int role) { colorBy = role; }
}
