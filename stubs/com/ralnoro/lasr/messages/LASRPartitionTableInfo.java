package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRPartitionTableInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRPartitionTableInfo {

    public java.lang.String[] getTempTableNames() {
        return null;
    }
}
