/*
 * Keeps each option in a field, but only getVarNames reads one back, so the other settings are
 * stored and never used here.
 */
package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRTopKOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRTopKOptions extends com.ralnoro.lasr.LASRActionOptions {

    private java.lang.String[] pVarNames;
    private java.lang.String[] pFormatNames;
    private java.lang.String pWeightVar;
    private int pAggregatorFlags;
    private int pOrder;
    private java.lang.String pTempComputedColumnExpression;
    private java.lang.String[] pTempComputedColumnNames;
    private int pK1;
    private int pK2;

    public LASRTopKOptions() {
    }

    public java.lang.String[] getVarNames() {
        return pVarNames;
    }

    public void setAggregatorFlags(int p0) {
        this.pAggregatorFlags = p0;
    }

    public void setFormatNames(java.lang.String[] p0) {
        this.pFormatNames = p0;
    }

    public void setK1(int p0) {
        this.pK1 = p0;
    }

    public void setK2(int p0) {
        this.pK2 = p0;
    }

    public void setOrder(int p0) {
        this.pOrder = p0;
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

    public void setWeightVar(java.lang.String p0) {
        this.pWeightVar = p0;
    }
}
