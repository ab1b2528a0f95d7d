package com.ralnoro.bireport.models.rom.actions;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAbstractAction.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAbstractAction {
}
