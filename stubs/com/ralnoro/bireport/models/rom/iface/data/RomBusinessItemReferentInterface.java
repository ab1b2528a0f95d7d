package com.ralnoro.bireport.models.rom.iface.data;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomBusinessItemReferentInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface RomBusinessItemReferentInterface {
}
