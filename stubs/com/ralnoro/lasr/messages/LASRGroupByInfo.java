package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRGroupByInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRGroupByInfo {

    public java.util.List<java.lang.String> getTempTableNamesAsList() throws com.ralnoro.lasr.LASRException {
        return null;
    }
}
