package com.ralnoro.bireport.models.rom.data.live.navigation;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomNavigationSteps.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomNavigationSteps {

    public RomNavigationSteps() {
    }

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.navigation.RomStep> getStepList() {
        return null;
    }
}
