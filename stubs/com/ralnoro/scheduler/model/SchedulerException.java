// Stand-in for the platform's com.ralnoro.scheduler.model.SchedulerException (outside code that cannot be had here): a fault
// reported by the scheduling server.
package com.ralnoro.scheduler.model;

public class SchedulerException extends Exception
{
    public SchedulerException() { }
    public SchedulerException(String message) { super(message); }
    public SchedulerException(String message, Throwable cause) { super(message, cause); }
    /** The message in the locale given (the scheduler's messages are not localized here). */
    public String getLocalizedMessage(java.util.Locale locale) { return getLocalizedMessage(); }
}
