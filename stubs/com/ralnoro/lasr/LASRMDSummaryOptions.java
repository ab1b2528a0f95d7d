package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRMDSummaryOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRMDSummaryOptions extends com.ralnoro.lasr.LASRActionOptions {

    private java.lang.String[] pVarNames;
    private java.lang.String pTempComputedColumnExpression;
    private java.lang.String[] pTempComputedColumnNames;
    private int pLimit;
    private int pMaxResponseCount;

    public LASRMDSummaryOptions() {
    }

    /**
     * The int argument is ignored, so the result matches the no-argument constructor.
     */
    public LASRMDSummaryOptions(int p0) {
    }

    private final java.util.List<com.ralnoro.lasr.LASRGroupBySet> pGroupBySets = new java.util.ArrayList<com.ralnoro.lasr.LASRGroupBySet>();

    /**
     * Group-by sets accumulate in call order, duplicates and null included.
     */
    public void addGroupBySet(com.ralnoro.lasr.LASRGroupBySet p0) {
        pGroupBySets.add(p0);
    }

    public java.util.List<com.ralnoro.lasr.LASRGroupBySet> getGroupBySets() {
        return pGroupBySets;
    }

    public int getLimit() {
        return pLimit;
    }

    public int getMaxResponseCount() {
        return pMaxResponseCount;
    }

    public java.lang.String[] getVarNames() {
        return pVarNames;
    }

    public void setLimit(int p0) {
        this.pLimit = p0;
    }

    public void setMaxResponseCount(int p0) {
        this.pMaxResponseCount = p0;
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
}
