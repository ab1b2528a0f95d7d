package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRGroupByInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRGroupByInfo {

    private java.util.List<java.lang.String> lTempTableNamesAsList;

    public java.util.List<java.lang.String> getTempTableNamesAsList() throws com.ralnoro.lasr.LASRException {
        if (lTempTableNamesAsList == null) {
            lTempTableNamesAsList = new java.util.ArrayList<java.lang.String>();
        }
        return lTempTableNamesAsList;
    }
}
