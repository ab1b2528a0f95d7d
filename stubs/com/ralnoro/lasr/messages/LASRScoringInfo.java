package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRScoringInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRScoringInfo {

    public java.lang.String[] getTempTableNames() {
        return null;
    }

    private java.util.List<java.lang.String> lTempTableNamesAsList;

    public java.util.List<java.lang.String> getTempTableNamesAsList() throws com.ralnoro.lasr.LASRException {
        if (lTempTableNamesAsList == null) {
            lTempTableNamesAsList = new java.util.ArrayList<java.lang.String>();
        }
        return lTempTableNamesAsList;
    }
}
