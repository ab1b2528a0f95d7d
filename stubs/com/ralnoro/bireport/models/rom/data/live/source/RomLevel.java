package com.ralnoro.bireport.models.rom.data.live.source;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomLevel.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomLevel {

    public java.lang.String getReference() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.iface.data.RomBusinessItemReferentInterface getReferenceObject() {
        return null;
    }
}
