package com.ralnoro.bireport.models.rom.data.live.geomap;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomLookup.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomLookup {

    public java.lang.String getExternalSource() {
        return null;
    }

    public java.lang.String getProperty() {
        return null;
    }

    public java.lang.String getReference() {
        return null;
    }
}
