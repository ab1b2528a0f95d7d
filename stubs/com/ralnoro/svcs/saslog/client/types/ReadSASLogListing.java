package com.ralnoro.svcs.saslog.client.types;

/** Stand-in for the platform's ReadSASLogListing: which of the log and listing are read back. */
public class ReadSASLogListing {
    private boolean readLog;
    private boolean readListing;

    public boolean isReadLog() { return readLog; }
    public void setReadLog(boolean readLog) { this.readLog = readLog; }
    public boolean isReadListing() { return readListing; }
    public void setReadListing(boolean readListing) { this.readListing = readListing; }
}
