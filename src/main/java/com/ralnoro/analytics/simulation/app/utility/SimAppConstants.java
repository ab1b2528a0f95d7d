package com.ralnoro.analytics.simulation.app.utility;

/**
 * Holds only shared string constants and has no instance state.
 */
public class SimAppConstants {

    /**
     * The SimStudio project name.
     */
    public static final String PROJECT = "SimStudioProject";
    /**
     * The SimStudio experiment name.
     */
    public static final String EXPERIMENT = "SimStudioExperiment";
    /**
     * The SimStudio model name.
     */
    public static final String MODEL = "SimStudioModel";

}
