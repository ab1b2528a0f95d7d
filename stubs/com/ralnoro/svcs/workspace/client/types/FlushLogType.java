package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's FlushLogType: a request for the log. */
public class FlushLogType {
    private java.math.BigInteger numCharsRequested;

    public java.math.BigInteger getNumCharsRequested() { return numCharsRequested; }
    public void setNumCharsRequested(java.math.BigInteger numCharsRequested) { this.numCharsRequested = numCharsRequested; }
}
