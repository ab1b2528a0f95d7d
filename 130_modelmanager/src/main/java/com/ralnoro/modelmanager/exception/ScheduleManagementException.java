package com.ralnoro.modelmanager.exception;

public class ScheduleManagementException extends java.lang.Exception
{
    public ScheduleManagementException() { }
    public ScheduleManagementException(java.lang.String a0) { super(a0); }
    public ScheduleManagementException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public ScheduleManagementException(java.lang.Throwable a0) { super(a0); }
    public ScheduleManagementException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
