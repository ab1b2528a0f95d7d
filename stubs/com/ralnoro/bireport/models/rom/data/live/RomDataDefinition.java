package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomDataDefinition.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomDataDefinition extends com.ralnoro.bireport.models.rom.RomReportElement implements com.ralnoro.bireport.models.rom.iface.RomReportElementInterface {

    private com.ralnoro.bireport.models.rom.data.live.RomDataSource pDataSource;
    private com.ralnoro.bireport.models.rom.data.live.definition.RomBusinessItems pBusinessItems;
    private java.util.List<com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery> pRelationalQueryList;

    public RomDataDefinition() {
    }

    public com.ralnoro.bireport.models.rom.data.live.definition.RomBusinessItems getBusinessItems() {
        return pBusinessItems;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomDataSource getDataSource() {
        return pDataSource;
    }

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery> lMultidimensionalQueryList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery> getMultidimensionalQueryList() {
        if (lMultidimensionalQueryList == null) {
            lMultidimensionalQueryList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery>();
        }
        return lMultidimensionalQueryList;
    }

    public java.lang.String getName() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.iface.RomReportElementInterface getParent() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.definition.RomPluggableQuery getPluggableQuery() {
        return null;
    }

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery> getRelationalQueryList() {
        return pRelationalQueryList;
    }

    public void setBusinessItems(com.ralnoro.bireport.models.rom.data.live.definition.RomBusinessItems p0) {
        this.pBusinessItems = p0;
    }

    public void setDataSource(com.ralnoro.bireport.models.rom.data.live.RomDataSource p0) {
        this.pDataSource = p0;
    }

    public void setParent(com.ralnoro.bireport.models.rom.data.live.RomDataDefinition p0) {
    }

    public void setRelationalQueryList(java.util.List<com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery> p0) {
        this.pRelationalQueryList = p0;
    }
}
