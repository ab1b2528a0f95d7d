package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRServerInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRServerInfo {

    public double getCreationTime() {
        return 0.0;
    }

    public java.lang.String getJavaCharset() {
        return null;
    }

    public java.lang.String getLocaleName() {
        return null;
    }

    public double getModificationTime() {
        return 0.0;
    }

    public java.lang.String getOwner() {
        return null;
    }

    public java.lang.Object getTimestamp() throws com.ralnoro.lasr.LASRException {
        return null;
    }
}
