package com.ralnoro.bireport.models.rom.prompts.values;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomCollection.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomCollection {

    private java.util.List<com.ralnoro.bireport.models.rom.iface.prompts.values.RomCollectionMemberInterface> lMemberList;

    public java.util.List<com.ralnoro.bireport.models.rom.iface.prompts.values.RomCollectionMemberInterface> getMemberList() {
        if (lMemberList == null) {
            lMemberList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.iface.prompts.values.RomCollectionMemberInterface>();
        }
        return lMemberList;
    }
}
