package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomExpression.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomExpression {

    public com.ralnoro.bireport.models.rom.expression.RomFilterExpression getFilterExpression() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.expression.RomValueExpression getValueExpression() {
        return null;
    }
}
