/*
 * Holds its options in fields that nothing here sends anywhere. getActualResponseCount always
 * gives 0, setFlags and setOrderByFormatNames ignore their argument, and getVarNamesAsList returns
 * a lazily made list of its own that setVarNames never fills.
 */
package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRSummaryOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRSummaryOptions extends com.ralnoro.lasr.LASRActionOptions {

    private java.lang.String[] pVarNames;
    private int pLimit;
    private java.lang.String[] pGroupByVarNames;
    private java.lang.String pTempComputedColumnExpression;
    private java.lang.String[] pTempComputedColumnNames;
    private java.lang.String[] pGroupByFormatNames;
    private java.lang.String[] pOrderByVarNames;
    private byte[] pSortOrder;
    private int[] pOrderByAggregators;
    private int pMaxResponseCount;
    private java.util.List<java.lang.String> pSecondaryTableNames;
    private com.ralnoro.lasr.LASRGroupBySpecification pGroupBySpec;

    public LASRSummaryOptions() {
    }

    public int getActualResponseCount() {
        return 0;
    }

    public java.lang.String[] getGroupByFormatNames() {
        return pGroupByFormatNames;
    }

    public java.lang.String[] getGroupByVarNames() {
        return pGroupByVarNames;
    }

    public java.util.List<java.lang.String> getGroupByVarNamesAsList() {
        return (pGroupByVarNames == null) ? null : java.util.Arrays.asList(pGroupByVarNames);
    }

    public int getMaxResponseCount() {
        return pMaxResponseCount;
    }

    public java.lang.String[] getVarNames() {
        return pVarNames;
    }

    private java.util.List<java.lang.String> lVarNamesAsList;

    public java.util.List<java.lang.String> getVarNamesAsList() {
        if (lVarNamesAsList == null) {
            lVarNamesAsList = new java.util.ArrayList<java.lang.String>();
        }
        return lVarNamesAsList;
    }

    public void setFlags(java.lang.Object p0) {
    }

    public void setGroupByFormatNames(java.lang.String[] p0) {
        this.pGroupByFormatNames = p0;
    }

    public void setGroupBySpec(com.ralnoro.lasr.LASRGroupBySpecification p0) {
        this.pGroupBySpec = p0;
    }

    public void setGroupByVarNames(java.lang.String[] p0) {
        this.pGroupByVarNames = p0;
    }

    public void setLimit(int p0) {
        this.pLimit = p0;
    }

    public void setMaxResponseCount(int p0) {
        this.pMaxResponseCount = p0;
    }

    public void setOrderByAggregators(int[] p0) {
        this.pOrderByAggregators = p0;
    }

    public void setOrderByFormatNames(java.lang.Object p0) {
    }

    public void setOrderByVarNames(java.lang.String[] p0) {
        this.pOrderByVarNames = p0;
    }

    public void setSecondaryTableNames(java.util.List<java.lang.String> p0) {
        this.pSecondaryTableNames = p0;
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

    public void setVarNames(java.lang.String[] p0) {
        this.pVarNames = p0;
    }
}
