package com.ralnoro.bireport.models.rom;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomReportElement.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomReportElement {

    public com.ralnoro.bireport.models.rom.iface.RomReportElementInterface getParent() {
        return null;
    }
}
