package com.ralnoro.lasr.messages;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRResultSetIterator.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRResultSetIterator<T0> {

    public boolean hasNext() throws java.io.IOException {
        return false;
    }

    public byte[] next() throws java.io.IOException {
        return null;
    }
}
