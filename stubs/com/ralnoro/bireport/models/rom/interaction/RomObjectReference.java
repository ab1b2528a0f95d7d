package com.ralnoro.bireport.models.rom.interaction;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomObjectReference.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomObjectReference {

    public com.ralnoro.bireport.models.rom.iface.data.RomBusinessItemOrResultItemInterface getLevelObject() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.iface.data.RomBusinessItemOrResultItemInterface getVariableObject() {
        return null;
    }
}
