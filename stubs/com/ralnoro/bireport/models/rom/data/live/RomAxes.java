package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAxes.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAxes {

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.RomAxis> pAxisList;

    public RomAxes() {
    }

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomAxis> getAxisList() {
        return pAxisList;
    }

    public void setAxisList(java.util.List<com.ralnoro.bireport.models.rom.data.live.RomAxis> p0) {
        this.pAxisList = p0;
    }
}
