package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRTopKInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRTopKInfo {

    public com.ralnoro.lasr.messages.TKTab[] getTables() throws com.ralnoro.lasr.LASRException {
        return null;
    }
}
