// Stand-in for the platform's com.ralnoro.scheduler.model.FileEventInfo (outside code that cannot be had here): the scheduler
// model's file trigger event (a file to exist, or not, before a job runs), as its fields.
package com.ralnoro.scheduler.model;

public class FileEventInfo implements DisplayInfo
{
    public FileEventInfo() { }
    // the file event's fields, which the CRM's scheduled flows read
    private String fileName;
    private int eventType;
    private int operator;
    private String value;
    public String getFileName() { return fileName; }
    public int getEventType() { return eventType; }
    public int getOperator() { return operator; }
    public String getValue() { return value; }
}
