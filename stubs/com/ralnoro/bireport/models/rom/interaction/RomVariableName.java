package com.ralnoro.bireport.models.rom.interaction;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomVariableName.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomVariableName {

    public java.lang.String getVariable() {
        return null;
    }
}
