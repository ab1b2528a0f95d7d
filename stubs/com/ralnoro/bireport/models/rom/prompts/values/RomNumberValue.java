package com.ralnoro.bireport.models.rom.prompts.values;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomNumberValue.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomNumberValue {

    public double getDoubleValue() {
        return 0.0;
    }
}
