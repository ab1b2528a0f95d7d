package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRLevelInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRLevelInfo {

    public java.lang.Object getFreq() {
        return null;
    }

    public double getTrueValue() {
        return 0.0;
    }
}
