package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRFetchResultSet.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRFetchResultSet {

    public void close() {
    }

    public int getColumn(java.lang.String p0) {
        return 0;
    }

    public double getDoubleAt(byte[] p0, int p1) throws java.io.IOException {
        return 0.0;
    }

    public com.ralnoro.lasr.messages.LASRResultSetIterator<byte[]> getRowIterator() {
        return null;
    }

    public java.lang.String getStringAt(byte[] p0, int p1) throws java.io.IOException {
        return null;
    }
}
