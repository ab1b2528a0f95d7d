// Stand-in for the platform's com.ralnoro.dcm.versions.exception.DCMVersionsException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.dcm.versions.exception;

public class DCMVersionsException extends java.lang.RuntimeException
{
    public DCMVersionsException() { }
    public DCMVersionsException(java.lang.String a0) { super(a0); }
    public DCMVersionsException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public DCMVersionsException(java.lang.Throwable a0) { super(a0); }
    public DCMVersionsException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
