package com.ralnoro.lasr.test;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRTest.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRTest {

    public static int MAX_PROPERTY_VALUE_LEN = 0;

    public static java.lang.String generateTestCommands(java.lang.String p0, java.lang.String p1, com.ralnoro.lasr.LASRActionOptions p2, boolean p3, boolean p4) {
        return null;
    }
}
