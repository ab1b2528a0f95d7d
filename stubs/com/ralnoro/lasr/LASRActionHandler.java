package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRActionHandler.
 * Only the members that the suite calls; no server is reached here.
 */
public interface LASRActionHandler {
}
