package com.ralnoro.bireport.models.rom.data.live.source;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomGroupingParameters.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomGroupingParameters {

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.source.RomGroupingParameter> getGroupingParameterList() {
        return null;
    }
}
