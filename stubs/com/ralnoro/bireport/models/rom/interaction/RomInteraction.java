package com.ralnoro.bireport.models.rom.interaction;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomInteraction.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomInteraction {

    public com.ralnoro.bireport.models.rom.actions.RomAbstractAction getActionObject() {
        return null;
    }

    private java.util.List<com.ralnoro.bireport.models.rom.interaction.RomInteractionElementReference> lInteractionElementReferenceList;

    public java.util.List<com.ralnoro.bireport.models.rom.interaction.RomInteractionElementReference> getInteractionElementReferenceList() {
        if (lInteractionElementReferenceList == null) {
            lInteractionElementReferenceList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.interaction.RomInteractionElementReference>();
        }
        return lInteractionElementReferenceList;
    }

    public java.lang.String getType() {
        return null;
    }
}
