package com.ralnoro.bireport.models.rom.prompts.values;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomDefaultValue.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomDefaultValue {

    public com.ralnoro.bireport.models.rom.iface.prompts.values.RomAbstractPromptValueInterface getValue() {
        return null;
    }
}
