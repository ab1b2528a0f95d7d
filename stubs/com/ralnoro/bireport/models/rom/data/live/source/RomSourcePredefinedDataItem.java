package com.ralnoro.bireport.models.rom.data.live.source;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomSourcePredefinedDataItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomSourcePredefinedDataItem extends com.ralnoro.bireport.models.rom.data.live.definition.RomPredefinedDataItem implements com.ralnoro.bireport.models.rom.iface.data.RomBusinessItemOrResultItemInterface {

    public java.lang.String getBase() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomBusinessItem getBaseObject() {
        return null;
    }

    public java.lang.String getCalculation() {
        return null;
    }

    public java.lang.String getTotal() {
        return null;
    }
}
