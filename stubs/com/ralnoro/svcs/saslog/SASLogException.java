// Stand-in for the platform's com.ralnoro.svcs.saslog.SASLogException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.saslog;

public class SASLogException extends java.lang.RuntimeException
{
    public SASLogException() { }
    public SASLogException(java.lang.String message) { super(message); }
    public SASLogException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public SASLogException(java.lang.Throwable cause) { super(cause); }
    public SASLogException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
