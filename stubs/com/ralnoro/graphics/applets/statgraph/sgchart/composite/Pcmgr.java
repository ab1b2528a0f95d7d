/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.Pcmgr (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class Pcmgr {
    public java.lang.Object layoutReady;
    public Pcmgr() { }
    public void addLayout(java.lang.Object layout) {  }
    public void setHLabelShiftDelta(java.lang.Object delta) {  }
    public void setMaxHLabelShift(java.lang.Object shift) {  }
    public void setMaxVLabelShift(java.lang.Object shift) {  }
    public void setVLabelShiftDelta(java.lang.Object delta) {  }
}
