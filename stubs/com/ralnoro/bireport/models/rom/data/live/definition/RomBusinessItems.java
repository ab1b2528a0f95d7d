package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomBusinessItems.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomBusinessItems {

    private java.util.List<com.ralnoro.bireport.models.rom.iface.data.live.definition.RomBusinessItemsContentInterface> pBusinessItemsContentList;

    public RomBusinessItems() {
    }

    public java.util.List<com.ralnoro.bireport.models.rom.iface.data.live.definition.RomBusinessItemsContentInterface> getBusinessItemsContentList() {
        return pBusinessItemsContentList;
    }

    public void setBusinessItemsContentList(java.util.List<com.ralnoro.bireport.models.rom.iface.data.live.definition.RomBusinessItemsContentInterface> p0) {
        this.pBusinessItemsContentList = p0;
    }
}
