package com.ralnoro.bireport.models.rom.iface.data;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomBusinessItemOrResultItemInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface RomBusinessItemOrResultItemInterface {
}
