// Stand-in for the platform's com.ralnoro.svcs.saslog.SASLogException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.saslog;

public class SASLogException extends java.lang.RuntimeException
{
    public SASLogException() { }
    public SASLogException(java.lang.String a0) { super(a0); }
    public SASLogException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public SASLogException(java.lang.Throwable a0) { super(a0); }
    public SASLogException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
