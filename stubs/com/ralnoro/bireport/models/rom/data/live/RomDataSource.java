package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomDataSource.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomDataSource extends com.ralnoro.bireport.models.rom.RomReportElement implements com.ralnoro.bireport.models.rom.iface.data.live.RomDataSourceInterface {

    public com.ralnoro.bireport.models.rom.data.live.RomAppliedFilters getAppliedFilters() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomBusinessItemFolder getBusinessItemFolder() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomInMemoryResource getInMemoryResource() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomTimeframes getTimeframes() {
        return null;
    }
}
