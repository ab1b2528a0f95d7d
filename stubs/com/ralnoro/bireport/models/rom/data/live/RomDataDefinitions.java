package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomDataDefinitions.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomDataDefinitions {

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.RomDataDefinition> lDataDefinitionList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomDataDefinition> getDataDefinitionList() {
        if (lDataDefinitionList == null) {
            lDataDefinitionList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.RomDataDefinition>();
        }
        return lDataDefinitionList;
    }
}
