/*
 * These fields shadow the parent's, so setWhereClause and setFlags2 store values that the
 * inherited getWhereClause and getFlags2 never return.
 */
package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRGroupByOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRGroupByOptions extends com.ralnoro.lasr.LASRActionOptions {

    private byte[] pSignature;
    private java.lang.String[] pVarNames;
    private java.lang.String[] pGroupByFormatNames;
    private java.lang.String[] pFormatNames;
    private java.lang.String pTempComputedColumnExpression;
    private java.lang.String[] pTempComputedColumnNames;
    private java.lang.String pWhereClause;
    private int pFlags2;

    public LASRGroupByOptions() {
    }

    public void setFlags2(int p0) {
        this.pFlags2 = p0;
    }

    public void setFormatNames(java.lang.String[] p0) {
        this.pFormatNames = p0;
    }

    public void setGroupByFormatNames(java.lang.String[] p0) {
        this.pGroupByFormatNames = p0;
    }

    public void setSignature(byte[] p0) {
        this.pSignature = p0;
    }

    public void setTempComputedColumnExpression(java.lang.String p0) {
        this.pTempComputedColumnExpression = p0;
    }

    public void setTempComputedColumnNames(java.lang.String[] p0) {
        this.pTempComputedColumnNames = p0;
    }

    public void setVarNames(java.lang.String[] p0) {
        this.pVarNames = p0;
    }

    public void setWhereClause(java.lang.String p0) {
        this.pWhereClause = p0;
    }
}
