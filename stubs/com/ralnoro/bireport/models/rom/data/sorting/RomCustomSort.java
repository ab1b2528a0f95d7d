package com.ralnoro.bireport.models.rom.data.sorting;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomCustomSort.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomCustomSort {

    public java.lang.String getType() {
        return null;
    }

    private java.util.List<com.ralnoro.bireport.models.rom.data.sorting.RomSortValue> lValueList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.sorting.RomSortValue> getValueList() {
        if (lValueList == null) {
            lValueList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.sorting.RomSortValue>();
        }
        return lValueList;
    }
}
