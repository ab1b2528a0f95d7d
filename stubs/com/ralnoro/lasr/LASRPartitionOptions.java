package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRPartitionOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRPartitionOptions {

    private java.lang.String[] pOrderByVarNames;
    private int pFlags2;

    public LASRPartitionOptions() {
    }

    public void setFlags2(int p0) {
        this.pFlags2 = p0;
    }

    public void setGroupByVarNames(java.lang.String[] p0) {
    }

    public void setGroupByVarNames(java.util.List<java.lang.String> p0) {
    }

    public void setOrderByVarNames(java.lang.String[] p0) {
        this.pOrderByVarNames = p0;
    }

    public void setVarNames(java.lang.String[] p0) {
    }

    public void setVarNames(java.util.List<java.lang.String> p0) {
    }
}
