package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRGroupBySet.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRGroupBySet {

    public LASRGroupBySet() {
    }

    public java.lang.String[] getGroupByFormatNames() {
        return null;
    }

    public java.lang.String[] getGroupByVarNames() {
        return null;
    }

    public java.lang.String getWhereClause() {
        return null;
    }

    public void setGroupByFormatNames(java.lang.Object p0) {
    }

    public void setGroupByVarNames(java.lang.Object p0) {
    }

    public void setWhereClause(java.lang.Object p0) {
    }
}
