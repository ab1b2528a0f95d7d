package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRFrequencyOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRFrequencyOptions {

    private java.lang.String[] pVarNames;

    public LASRFrequencyOptions() {
    }

    public void setVarNames(java.lang.String[] p0) {
        this.pVarNames = p0;
    }
}
