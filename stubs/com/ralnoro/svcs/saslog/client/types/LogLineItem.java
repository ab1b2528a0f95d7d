// Stand-in for the platform's web-service data type com.ralnoro.svcs.saslog.client.types.LogLineItem: a line of the log.
package com.ralnoro.svcs.saslog.client.types;

public class LogLineItem implements java.io.Serializable {
    private String line;

    public String getLine() { return line; }
    public void setLine(String line) { this.line = line; }
    private String applicationName;
    private LogMessageTypeEnum messageType;
    private int lineNumber;
    private LineTypeEnum lineType;
    public int getLineNumber() { return lineNumber; }
    public void setLineNumber(int lineNumber) { this.lineNumber = lineNumber; }
    public LineTypeEnum getLineType() { return lineType; }
    public void setLineType(LineTypeEnum lineType) { this.lineType = lineType; }
    public String getApplicationName() { return applicationName; }
    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }
    public LogMessageTypeEnum getMessageType() { return messageType; }
    public void setMessageType(LogMessageTypeEnum messageType) { this.messageType = messageType; }
}
