package com.ralnoro.bireport.models.rom.data.live.geomap;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomLookupDataItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomLookupDataItem extends com.ralnoro.bireport.models.rom.data.live.RomBusinessItem {

    public java.lang.String getLookup() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomBusinessItem getLookupObject() {
        return null;
    }

    public java.lang.String getName() {
        return null;
    }

    public java.lang.String getProperty() {
        return null;
    }
}
