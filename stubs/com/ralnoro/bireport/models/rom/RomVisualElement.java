package com.ralnoro.bireport.models.rom;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomVisualElement.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomVisualElement {

    public com.ralnoro.bireport.models.rom.data.live.RomDataDefinition getDataDefinition() {
        return null;
    }
}
