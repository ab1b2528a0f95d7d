package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's FlushLogResponse: the log text. */
public class FlushLogResponse {
    private String logBuffer;

    public String getLogBuffer() { return logBuffer; }
    public void setLogBuffer(String logBuffer) { this.logBuffer = logBuffer; }
}
