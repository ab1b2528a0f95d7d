package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomSortMember.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomSortMember {

    public java.lang.String getReference() {
        return null;
    }

    public java.lang.String getValue() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.expression.RomValueTuple getValueTuple() {
        return null;
    }
}
