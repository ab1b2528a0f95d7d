package com.ralnoro.svcs.streaming.client.types;

/** Stand-in for the platform's ReadLines: a request for lines of text. */
public class ReadLines {
    private int numLinesRequested;

    public int getNumLinesRequested() { return numLinesRequested; }
    public void setNumLinesRequested(int numLinesRequested) { this.numLinesRequested = numLinesRequested; }
}
