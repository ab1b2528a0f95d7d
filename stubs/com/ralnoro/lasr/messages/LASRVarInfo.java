/*
 * Only getN, getSum and getGroupByNames return set values; every other Double getter gives a fixed
 * 0.0, and getTempTableNames gives null. setN and setSum store a non-Number argument, or null, as
 * null.
 */
package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRVarInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRVarInfo extends ResponseMessage {

    private java.lang.String[] pGroupByNames;
    private java.lang.String pName;
    private java.lang.Double pN = 0.0d;
    private java.lang.Double pSum = 0.0d;

    public LASRVarInfo() {
    }

    public java.lang.Double getCss() {
        return 0.0d;
    }

    public java.lang.Double getCv() {
        return 0.0d;
    }

    public java.lang.String[] getGroupByNames() {
        return pGroupByNames;
    }

    public java.lang.Double getMax() {
        return 0.0d;
    }

    public java.lang.Double getMean() {
        return 0.0d;
    }

    public java.lang.Double getMin() {
        return 0.0d;
    }

    public java.lang.Double getN() {
        return pN;
    }

    public java.lang.Double getNmiss() {
        return 0.0d;
    }

    public java.lang.Double getPrt() {
        return 0.0d;
    }

    public java.lang.Double getStd() {
        return 0.0d;
    }

    public java.lang.Double getStderr() {
        return 0.0d;
    }

    public java.lang.Double getSum() {
        return pSum;
    }

    public java.lang.Double getT() {
        return 0.0d;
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

    public java.lang.Double getUss() {
        return 0.0d;
    }

    public java.lang.Double getVar() {
        return 0.0d;
    }

    public void setGroupByNames(java.lang.String[] p0) {
        this.pGroupByNames = p0;
    }

    public void setN(java.lang.Object p0) {
        this.pN = p0 instanceof java.lang.Number ? ((java.lang.Number) p0).doubleValue() : null;
    }

    public void setName(java.lang.String p0) {
        this.pName = p0;
    }

    public void setSum(java.lang.Object p0) {
        this.pSum = p0 instanceof java.lang.Number ? ((java.lang.Number) p0).doubleValue() : null;
    }
}
