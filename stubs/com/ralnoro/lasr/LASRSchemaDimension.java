package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRSchemaDimension.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRSchemaDimension {

    private java.lang.String pTableName;
    private java.lang.String pDimKey;
    private java.lang.String pFactKey;
    private java.lang.String pDimName;

    public LASRSchemaDimension() {
    }

    public java.lang.String getDimName() {
        return pDimName;
    }

    public void setDimKey(java.lang.String p0) {
        this.pDimKey = p0;
    }

    public void setDimName(java.lang.String p0) {
        this.pDimName = p0;
    }

    public void setFactKey(java.lang.String p0) {
        this.pFactKey = p0;
    }

    public void setTableName(java.lang.String p0) {
        this.pTableName = p0;
    }

    public void setVarNames(java.lang.String[] p0) {
    }

    public void setVarNames(java.util.List<java.lang.String> p0) {
    }
}
