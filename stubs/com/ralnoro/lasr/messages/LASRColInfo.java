package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRColInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRColInfo {

    public int getByteLength() {
        return 0;
    }

    public int getFormByteLength() {
        return 0;
    }

    public java.lang.String getFormat() {
        return null;
    }

    public java.lang.String getLabel() {
        return null;
    }

    public java.lang.String getName() {
        return null;
    }

    public int getNfd() {
        return 0;
    }

    public int getNfl() {
        return 0;
    }

    public java.lang.String getSasType() {
        return null;
    }

    public int getTkvType() {
        return 0;
    }
}
