// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.oma.FileEvent, outside code that cannot be had
// here): a job's file event (a file that is to exist, or not, before the job runs), as its fields.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.scheduler.model.SchedulerException;

public class FileEvent
{
    private final String schedulerClassId;
    private final String fileName;
    private final int eventType;
    private final int operator;
    private final String value;

    public FileEvent(String schedulerClassId, String fileName, int eventType, int operator, String value) throws SchedulerException
    {
        this.schedulerClassId = schedulerClassId;
        this.fileName = fileName;
        this.eventType = eventType;
        this.operator = operator;
        this.value = value;
    }

    public String getFileName() { return fileName; }
}
