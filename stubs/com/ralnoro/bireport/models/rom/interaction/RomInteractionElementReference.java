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

    private java.util.List<com.ralnoro.bireport.models.rom.interaction.RomVariableName> lVariableList;

    public java.util.List<com.ralnoro.bireport.models.rom.interaction.RomVariableName> getVariableList() {
        if (lVariableList == null) {
            lVariableList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.interaction.RomVariableName>();
        }
        return lVariableList;
    }

    private java.util.List<com.ralnoro.bireport.models.rom.interaction.RomObjectReference> lVariableObjectList;

    public java.util.List<com.ralnoro.bireport.models.rom.interaction.RomObjectReference> getVariableObjectList() {
        if (lVariableObjectList == null) {
            lVariableObjectList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.interaction.RomObjectReference>();
        }
        return lVariableObjectList;
    }
}
