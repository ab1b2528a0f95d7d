package com.ralnoro.bireport.models.rom.prompts;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomPromptDefinition.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomPromptDefinition {

    public java.lang.Object getDataObject() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.prompts.values.RomDefaultValue getDefaultValue() {
        return null;
    }
}
