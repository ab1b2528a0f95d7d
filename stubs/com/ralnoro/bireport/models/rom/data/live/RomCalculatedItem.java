package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomCalculatedItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomCalculatedItem extends com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem {

    public java.lang.String getDataType() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomExpression getExpression() {
        return null;
    }
}
