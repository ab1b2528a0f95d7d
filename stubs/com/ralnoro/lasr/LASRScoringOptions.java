package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRScoringOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRScoringOptions {

    private java.lang.String pScoringCode;
    private int pFlags2;
    private java.util.List<java.lang.String> pSymbolNames;

    public LASRScoringOptions() {
    }

    public LASRScoringOptions(int p0) {
    }

    public void addFlags2(int p0) throws com.ralnoro.lasr.LASRException {
    }

    public void setFlags2(int p0) {
        this.pFlags2 = p0;
    }

    public void setScoringCode(java.lang.String p0) {
        this.pScoringCode = p0;
    }

    public void setSymbolNames(java.util.List<java.lang.String> p0) {
        this.pSymbolNames = p0;
    }

    public void setVarNames(java.lang.String[] p0) {
    }

    public void setVarNames(java.util.List<java.lang.String> p0) {
    }
}
