/*
 * Setters here only store fields; getAttribute and the array getters return null whatever was set,
 * and setAttribute discards its arguments.
 */
package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRActionOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRActionOptions {

    private java.lang.String pWhereClause;
    private byte[] pSignature;
    private int pFlags2;
    private int pIparm0;
    private int pIparm1;
    private int pMergeLimit;
    private int pFlags;

    public LASRActionOptions() {
    }

    public java.lang.Object getAttribute(java.lang.String p0) {
        return null;
    }

    public int getFlags() {
        return pFlags;
    }

    public int getFlags2() {
        return pFlags2;
    }

    public java.lang.String[] getFormatNames() {
        return null;
    }

    public java.lang.String[] getOrderByFormatNames() {
        return null;
    }

    public java.lang.String[] getOrderByVarNames() {
        return null;
    }

    public byte[] getSortOrder() {
        return null;
    }

    public java.lang.String getTempComputedColumnExpression() {
        return null;
    }

    public java.lang.String[] getTempComputedColumnNames() {
        return null;
    }

    public java.lang.String getWhereClause() {
        return pWhereClause;
    }

    public void setAttribute(java.lang.String p0, java.lang.String p1) {
    }

    public void setFlags(int p0) {
        this.pFlags = p0;
    }

    public void setFlags2(int p0) {
        this.pFlags2 = p0;
    }

    public void setIparm0(int p0) {
        this.pIparm0 = p0;
    }

    public void setIparm1(int p0) {
        this.pIparm1 = p0;
    }

    public void setMergeLimit(int p0) {
        this.pMergeLimit = p0;
    }

    public void setSignature(byte[] p0) {
        this.pSignature = p0;
    }

    public void setWhereClause(java.lang.String p0) {
        this.pWhereClause = p0;
    }
}
