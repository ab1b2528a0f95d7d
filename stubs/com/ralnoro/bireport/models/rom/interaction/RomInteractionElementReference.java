package com.ralnoro.bireport.models.rom.interaction;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomInteractionElementReference.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomInteractionElementReference {

    public java.lang.Object getDataObject() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.RomVisualElement getElementObject() {
        return null;
    }

    public java.lang.Object getPurpose() {
        return null;
    }

    public java.util.List<com.ralnoro.bireport.models.rom.interaction.RomVariableName> getVariableList() {
        return null;
    }

    public java.util.List<com.ralnoro.bireport.models.rom.interaction.RomObjectReference> getVariableObjectList() {
        return null;
    }
}
