package com.ralnoro.bireport.models.rom.data.live.geomap;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomGeoDataItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomGeoDataItem extends com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem {

    public com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedColumns getAssociatedColumns() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedRegions getAssociatedRegions() {
        return null;
    }

    public java.lang.String getCoordinateSpace() {
        return null;
    }

    public java.lang.Object getGeoType() {
        return null;
    }

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.geomap.RomLookup> lLookupList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.geomap.RomLookup> getLookupList() {
        if (lLookupList == null) {
            lLookupList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.geomap.RomLookup>();
        }
        return lLookupList;
    }
}
