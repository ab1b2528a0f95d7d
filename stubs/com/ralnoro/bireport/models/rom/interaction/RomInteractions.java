package com.ralnoro.bireport.models.rom.interaction;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomInteractions.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomInteractions {

    private java.util.List<com.ralnoro.bireport.models.rom.interaction.RomInteraction> lInteractionList;

    public java.util.List<com.ralnoro.bireport.models.rom.interaction.RomInteraction> getInteractionList() {
        if (lInteractionList == null) {
            lInteractionList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.interaction.RomInteraction>();
        }
        return lInteractionList;
    }
}
