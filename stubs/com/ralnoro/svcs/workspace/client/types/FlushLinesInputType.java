package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's FlushLinesInputType: a request for lines. */
public class FlushLinesInputType {
    private java.math.BigInteger numLinesRequested;

    public java.math.BigInteger getNumLinesRequested() { return numLinesRequested; }
    public void setNumLinesRequested(java.math.BigInteger numLinesRequested) { this.numLinesRequested = numLinesRequested; }
}
