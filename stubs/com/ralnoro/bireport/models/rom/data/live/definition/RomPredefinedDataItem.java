package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomPredefinedDataItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomPredefinedDataItem extends com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem implements com.ralnoro.bireport.models.rom.iface.data.RomBusinessItemOrResultItemInterface {

    public java.lang.String getBase() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomBusinessItem getBaseObject() {
        return null;
    }

    public java.lang.String getCalculation() {
        return null;
    }

    public java.lang.String getFormat() {
        return null;
    }

    public java.lang.String getLabel() {
        return null;
    }

    public java.lang.String getName() {
        return null;
    }

    public java.lang.String getTotal() {
        return null;
    }
}
