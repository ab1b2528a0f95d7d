// Stand-in for the platform's com.ralnoro.workflow.framework.client.DataFormatException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class DataFormatException extends java.lang.RuntimeException
{
    public DataFormatException() { }
    public DataFormatException(java.lang.String message) { super(message); }
    public DataFormatException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public DataFormatException(java.lang.Throwable cause) { super(cause); }
    public DataFormatException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
