package com.ralnoro.bireport.models.rom.prompts.visual;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomPrompt.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomPrompt extends com.ralnoro.bireport.models.rom.RomVisualElement {

    public com.ralnoro.bireport.models.rom.prompts.RomPromptDefinition getDefinitionObject() {
        return null;
    }
}
