package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRFetchInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRFetchInfo {

    public int getColumn(java.lang.String p0) {
        return 0;
    }

    public double getDoubleAt(int p0, int p1) throws java.io.IOException {
        return 0.0;
    }

    public long getNrows() {
        return 0L;
    }

    public java.lang.String getStringAt(int p0, int p1) throws java.io.IOException {
        return null;
    }

    public java.lang.String[] getVarNames() {
        return null;
    }
}
