package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRGroupBySpecification.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRGroupBySpecification {

    private int pLimit;

    public LASRGroupBySpecification() {
    }

    public void setLimit(int p0) {
        this.pLimit = p0;
    }
}
