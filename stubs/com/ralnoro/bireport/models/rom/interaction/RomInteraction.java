package com.ralnoro.bireport.models.rom.interaction;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomInteraction.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomInteraction {

    public com.ralnoro.bireport.models.rom.actions.RomAbstractAction getActionObject() {
        return null;
    }

    public java.util.List<com.ralnoro.bireport.models.rom.interaction.RomInteractionElementReference> getInteractionElementReferenceList() {
        return null;
    }

    public java.lang.String getType() {
        return null;
    }
}
