package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomRelationalDataItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomRelationalDataItem extends com.ralnoro.bireport.models.rom.data.live.RomBusinessItem implements com.ralnoro.bireport.models.rom.data.live.definition.RomQueryDataItem, com.ralnoro.bireport.models.rom.iface.data.live.definition.RomBusinessItemsContentInterface {

    public RomRelationalDataItem() {
    }

    public java.lang.String getAggregation() {
        return null;
    }

    public java.lang.String getBase() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomBusinessItem getBaseObject() {
        return null;
    }

    public java.lang.String getBinOption() {
        return null;
    }

    public int getFixedBinCardinality() {
        return 0;
    }

    public java.lang.String getFormat() {
        return null;
    }

    public java.lang.String getLabel() {
        return null;
    }

    public int getMaxCardinality() {
        return 0;
    }

    public java.lang.String getName() {
        return null;
    }

    public java.lang.Object getUsage() {
        return null;
    }

    public boolean isIncludeAssociatedColumns() {
        return false;
    }

    public void setBaseObject(com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem p0) {
    }
}
