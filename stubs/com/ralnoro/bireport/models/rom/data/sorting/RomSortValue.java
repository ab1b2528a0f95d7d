package com.ralnoro.bireport.models.rom.data.sorting;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomSortValue.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomSortValue {

    public java.lang.String getValue() {
        return null;
    }
}
