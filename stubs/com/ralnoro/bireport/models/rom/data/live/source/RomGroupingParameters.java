package com.ralnoro.bireport.models.rom.data.live.source;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomGroupingParameters.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomGroupingParameters {

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.source.RomGroupingParameter> lGroupingParameterList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.source.RomGroupingParameter> getGroupingParameterList() {
        if (lGroupingParameterList == null) {
            lGroupingParameterList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.source.RomGroupingParameter>();
        }
        return lGroupingParameterList;
    }
}
