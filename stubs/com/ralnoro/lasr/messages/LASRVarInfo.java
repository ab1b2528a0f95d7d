package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRVarInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRVarInfo {

    private java.lang.String[] pGroupByNames;
    private java.lang.String pName;

    public LASRVarInfo() {
    }

    public int getCss() {
        return 0;
    }

    public int getCv() {
        return 0;
    }

    public java.lang.String[] getGroupByNames() {
        return pGroupByNames;
    }

    public int getMax() {
        return 0;
    }

    public int getMean() {
        return 0;
    }

    public int getMin() {
        return 0;
    }

    public int getN() {
        return 0;
    }

    public int getNmiss() {
        return 0;
    }

    public int getPrt() {
        return 0;
    }

    public int getStd() {
        return 0;
    }

    public int getStderr() {
        return 0;
    }

    public int getSum() {
        return 0;
    }

    public int getT() {
        return 0;
    }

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

    public int getUss() {
        return 0;
    }

    public int getVar() {
        return 0;
    }

    public void setGroupByNames(java.lang.String[] p0) {
        this.pGroupByNames = p0;
    }

    public void setN(java.lang.Object p0) {
    }

    public void setName(java.lang.String p0) {
        this.pName = p0;
    }

    public void setSum(java.lang.Object p0) {
    }
}
