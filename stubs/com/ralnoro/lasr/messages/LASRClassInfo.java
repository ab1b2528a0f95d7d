package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRClassInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRClassInfo {

    public java.util.List<com.ralnoro.lasr.messages.LASRLevelInfo> getLevels() {
        return null;
    }
}
