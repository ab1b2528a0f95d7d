package com.ralnoro.bireport.models.rom.prompts.values;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomNumericRange.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomNumericRange {

    public java.lang.Double getDoubleMaxValue() {
        return null;
    }

    public java.lang.Double getDoubleMinValue() {
        return null;
    }

    public boolean isMaxInclusive() {
        return false;
    }

    public boolean isMinInclusive() {
        return false;
    }
}
