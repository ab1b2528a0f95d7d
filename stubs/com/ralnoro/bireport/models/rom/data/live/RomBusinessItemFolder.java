package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomBusinessItemFolder.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomBusinessItemFolder {

    private java.util.List<com.ralnoro.bireport.models.rom.iface.data.live.RomBusinessItemFolderContentInterface> lBusinessItemFolderContentList;

    public java.util.List<com.ralnoro.bireport.models.rom.iface.data.live.RomBusinessItemFolderContentInterface> getBusinessItemFolderContentList() {
        if (lBusinessItemFolderContentList == null) {
            lBusinessItemFolderContentList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.iface.data.live.RomBusinessItemFolderContentInterface>();
        }
        return lBusinessItemFolderContentList;
    }
}
