// Stand-in for the platform's com.ralnoro.scheduler.model.FileEventInfo (outside code that cannot be had here): the scheduler
// model's file trigger event; the CRM job data objects only test for it.
package com.ralnoro.scheduler.model;

public class FileEventInfo implements DisplayInfo
{
    public FileEventInfo() { }
}
