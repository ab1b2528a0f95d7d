// Stand-in for the platform's web-service data type com.ralnoro.svcs.saslog.client.types.LogLineItem: a line of the log.
package com.ralnoro.svcs.saslog.client.types;

public class LogLineItem implements java.io.Serializable {
    private String line;

    public String getLine() { return line; }
    public void setLine(String line) { this.line = line; }
    private String applicationName;
    private String messageType;
    public String getApplicationName() { return applicationName; }
    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }
    public String getMessageType() { return messageType; }
    public void setMessageType(String messageType) { this.messageType = messageType; }
}
