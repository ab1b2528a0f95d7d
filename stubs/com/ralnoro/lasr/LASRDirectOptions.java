package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRDirectOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRDirectOptions {

    public LASRDirectOptions() {
    }
}
