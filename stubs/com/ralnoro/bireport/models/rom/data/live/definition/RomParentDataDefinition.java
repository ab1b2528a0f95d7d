package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomParentDataDefinition.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomParentDataDefinition extends com.ralnoro.bireport.models.rom.data.live.RomDataDefinition {

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.RomDataDefinition> pDataDefinitionList;

    public com.ralnoro.bireport.models.rom.data.live.RomAppliedFilters getAppliedFilters() {
        return null;
    }

    public java.lang.String getChildQueryRelationshipType() {
        return null;
    }

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomDataDefinition> getDataDefinitionList() {
        return pDataDefinitionList;
    }

    public com.ralnoro.bireport.models.rom.data.live.definition.RomParentRankItems getRankItems() {
        return null;
    }

    public void setDataDefinitionList(java.util.List<com.ralnoro.bireport.models.rom.data.live.RomDataDefinition> p0) {
        this.pDataDefinitionList = p0;
    }
}
