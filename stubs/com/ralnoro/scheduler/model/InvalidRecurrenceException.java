// Stand-in for the platform's com.ralnoro.scheduler.model.InvalidRecurrenceException (outside code that cannot be had here).
package com.ralnoro.scheduler.model;

public class InvalidRecurrenceException extends Exception
{
    public InvalidRecurrenceException() { }
    public InvalidRecurrenceException(String message) { super(message); }
}
