/*
 * Stand-in for the platform's com.ralnoro.iom.SASIOMDefs.GenericError (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SASIOMDefs;

public class GenericError extends java.lang.RuntimeException
{
    public GenericError() {}
    public GenericError(String message) { super(message); }
    public GenericError(String message, Throwable cause) { super(message, cause); }
    public GenericError(Throwable cause) { super(cause); }
}
