package com.ralnoro.bireport.models.rom;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomSASReport.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomSASReport {

    public RomSASReport() {
    }

    public com.ralnoro.bireport.models.rom.data.live.RomDataDefinitions getDataDefinitions() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.interaction.RomInteractions getInteractions() {
        return null;
    }
}
