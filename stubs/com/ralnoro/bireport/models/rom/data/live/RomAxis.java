package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAxis.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAxis {

    private java.lang.String pType;
    private com.ralnoro.bireport.models.rom.data.live.RomAxes pParent;
    private java.util.List<com.ralnoro.bireport.models.rom.data.live.RomBusinessItem> pBusinessItemList;

    public RomAxis() {
    }

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomBusinessItem> getBusinessItemList() {
        return pBusinessItemList;
    }

    public java.lang.String getType() {
        return pType;
    }

    public void setBusinessItemList(java.util.List<com.ralnoro.bireport.models.rom.data.live.RomBusinessItem> p0) {
        this.pBusinessItemList = p0;
    }

    public void setParent(com.ralnoro.bireport.models.rom.data.live.RomAxes p0) {
        this.pParent = p0;
    }

    public void setType(java.lang.String p0) {
        this.pType = p0;
    }
}
