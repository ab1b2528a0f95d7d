package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's FlushListType: a request for the listing. */
public class FlushListType {
    private java.math.BigInteger numCharsRequested;

    public java.math.BigInteger getNumCharsRequested() { return numCharsRequested; }
    public void setNumCharsRequested(java.math.BigInteger numCharsRequested) { this.numCharsRequested = numCharsRequested; }
}
