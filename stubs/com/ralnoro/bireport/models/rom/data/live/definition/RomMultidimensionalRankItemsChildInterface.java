package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomMultidimensionalRankItemsChildInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface RomMultidimensionalRankItemsChildInterface {
}
