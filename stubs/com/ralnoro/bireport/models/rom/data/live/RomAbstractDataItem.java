package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAbstractDataItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAbstractDataItem extends com.ralnoro.bireport.models.rom.data.live.RomBusinessItem {

    public java.lang.String getExternalReference() {
        return null;
    }

    public java.lang.String getFormat() {
        return null;
    }

    public java.lang.String getLabel() {
        return null;
    }

    public java.lang.String getName() {
        return null;
    }

    public java.lang.String getSortOn() {
        return null;
    }

    public java.lang.Object getUsage() {
        return null;
    }
}
