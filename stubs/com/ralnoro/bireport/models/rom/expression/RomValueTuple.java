package com.ralnoro.bireport.models.rom.expression;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomValueTuple.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomValueTuple {

    private java.util.List<com.ralnoro.bireport.models.rom.expression.RomValueExpression> lValueList;

    public java.util.List<com.ralnoro.bireport.models.rom.expression.RomValueExpression> getValueList() {
        if (lValueList == null) {
            lValueList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.expression.RomValueExpression>();
        }
        return lValueList;
    }
}
