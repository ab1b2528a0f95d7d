/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.exception.MutatedException (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.exception;

public class MutatedException extends java.lang.RuntimeException
{
    public String sourceLocalizedMessage;
    public MutatedException() {}
    public MutatedException(String message) { super(message); }
    public MutatedException(String message, Throwable cause) { super(message, cause); }
    public MutatedException(Throwable cause) { super(cause); }
}
