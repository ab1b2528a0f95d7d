package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomDataItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomDataItem extends com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem {

    public java.lang.String getAggregation() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.sorting.RomCustomSort getCustomSortObject() {
        return null;
    }

    public java.lang.String getInnerInterval() {
        return null;
    }

    public java.lang.String getOuterInterval() {
        return null;
    }

    public java.lang.String getTimeframe() {
        return null;
    }
}
