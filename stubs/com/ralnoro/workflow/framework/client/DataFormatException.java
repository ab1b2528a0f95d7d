// Stand-in for the platform's com.ralnoro.workflow.framework.client.DataFormatException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class DataFormatException extends java.lang.RuntimeException
{
    public DataFormatException() { }
    public DataFormatException(java.lang.String a0) { super(a0); }
    public DataFormatException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public DataFormatException(java.lang.Throwable a0) { super(a0); }
    public DataFormatException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
