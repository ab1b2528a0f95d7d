/*
 * Checked and stateless beyond Exception. Every constructor that takes arguments forwards message
 * and cause to super, and the cause-first variant swaps them into place.
 */
package com.ralnoro.modelmanager.exception;

public class ScheduleManagementException extends java.lang.Exception
{
    public ScheduleManagementException() { }
    public ScheduleManagementException(java.lang.String message) { super(message); }
    public ScheduleManagementException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public ScheduleManagementException(java.lang.Throwable cause) { super(cause); }
    public ScheduleManagementException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
