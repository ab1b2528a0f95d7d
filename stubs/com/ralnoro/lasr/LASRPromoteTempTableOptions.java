package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRPromoteTempTableOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRPromoteTempTableOptions {

    private java.lang.String pTargetName;

    public LASRPromoteTempTableOptions() {
    }

    public void setTargetName(java.lang.String p0) throws com.ralnoro.lasr.LASRException {
        this.pTargetName = p0;
    }
}
