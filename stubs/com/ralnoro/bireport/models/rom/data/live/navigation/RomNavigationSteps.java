package com.ralnoro.bireport.models.rom.data.live.navigation;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomNavigationSteps.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomNavigationSteps {

    public RomNavigationSteps() {
    }

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.navigation.RomStep> lStepList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.navigation.RomStep> getStepList() {
        if (lStepList == null) {
            lStepList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.navigation.RomStep>();
        }
        return lStepList;
    }
}
