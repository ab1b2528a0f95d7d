package com.ralnoro.bireport.models.rom.data.live.source;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomGroupedItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomGroupedItem extends com.ralnoro.bireport.models.rom.data.live.RomBusinessItem {

    public com.ralnoro.bireport.models.rom.data.sorting.RomCustomSort getCustomSortObject() {
        return null;
    }

    public java.lang.String getDataType() {
        return null;
    }

    public java.lang.String getFormat() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.grouping.RomGrouping getGroupingObject() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.source.RomGroupingParameters getGroupingParameters() {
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
}
