package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRClassInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRClassInfo {

    private java.util.List<com.ralnoro.lasr.messages.LASRLevelInfo> lLevels;

    public java.util.List<com.ralnoro.lasr.messages.LASRLevelInfo> getLevels() {
        if (lLevels == null) {
            lLevels = new java.util.ArrayList<com.ralnoro.lasr.messages.LASRLevelInfo>();
        }
        return lLevels;
    }
}
