package com.ralnoro.bireport.models.rom.iface.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomDataSourceInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface RomDataSourceInterface {

    public com.ralnoro.bireport.models.rom.data.live.RomBusinessItemFolder getBusinessItemFolder();
}
