package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRTableInfo.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRTableInfo {

    public double getCreationTime() {
        return 0.0;
    }

    public double getModificationTime() {
        return 0.0;
    }

    public java.lang.String getName() {
        return null;
    }

    public java.lang.Object getNrecs() {
        return null;
    }

    public java.lang.Object getNvars() {
        return null;
    }

    public java.lang.String getOwner() {
        return null;
    }

    public java.util.List<java.lang.String> getPartitionVarNamesAsList() {
        return null;
    }

    public java.lang.String getTime() {
        return null;
    }
}
