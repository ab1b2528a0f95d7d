package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRDistinctCountInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRDistinctCountInfo {

    public java.lang.Object getCount() {
        return null;
    }

    public java.lang.String[] getGroupByNames() {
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
