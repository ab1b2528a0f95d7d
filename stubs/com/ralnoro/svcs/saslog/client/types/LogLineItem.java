package com.ralnoro.svcs.saslog.client.types;

/** Stand-in for the platform's LogLineItem: a line of the log. */
public class LogLineItem {
    private String line;

    public String getLine() { return line; }
    public void setLine(String line) { this.line = line; }
}
