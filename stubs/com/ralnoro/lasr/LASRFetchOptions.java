/*
 * setFrom, setTo and both setVarNames overloads ignore their arguments, and getVarNames returns
 * null; the other setters store into this subclass's fields, which no getter reads.
 */
package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRFetchOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRFetchOptions extends com.ralnoro.lasr.LASRActionOptions {

    private java.lang.String[] pFormatNames;
    private java.lang.String pTempComputedColumnExpression;
    private java.lang.String[] pTempComputedColumnNames;
    private java.lang.String[] pOrderByVarNames;
    private byte[] pSortOrder;
    private int[] pOrderByAggregators;
    private java.lang.String[] pOrderByFormatNames;

    public LASRFetchOptions() {
    }

    public java.lang.String[] getVarNames() {
        return null;
    }

    public void setFormatNames(java.lang.String[] p0) {
        this.pFormatNames = p0;
    }

    public void setFrom(int p0) {
    }

    public void setFrom(long p0) {
    }

    public void setOrderByAggregators(int[] p0) {
        this.pOrderByAggregators = p0;
    }

    public void setOrderByFormatNames(java.lang.String[] p0) {
        this.pOrderByFormatNames = p0;
    }

    public void setOrderByVarNames(java.lang.String[] p0) {
        this.pOrderByVarNames = p0;
    }

    public void setSortOrder(byte[] p0) {
        this.pSortOrder = p0;
    }

    public void setTempComputedColumnExpression(java.lang.String p0) {
        this.pTempComputedColumnExpression = p0;
    }

    public void setTempComputedColumnNames(java.lang.String[] p0) {
        this.pTempComputedColumnNames = p0;
    }

    public void setTo(int p0) {
    }

    public void setTo(long p0) {
    }

    public void setVarNames(java.lang.String[] p0) {
    }

    public void setVarNames(java.util.List<java.lang.String> p0) {
    }
}
