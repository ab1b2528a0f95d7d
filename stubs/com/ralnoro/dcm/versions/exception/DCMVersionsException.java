// Stand-in for the platform's com.ralnoro.dcm.versions.exception.DCMVersionsException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.dcm.versions.exception;

public class DCMVersionsException extends java.lang.RuntimeException
{
    public DCMVersionsException() { }
    public DCMVersionsException(java.lang.String message) { super(message); }
    public DCMVersionsException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public DCMVersionsException(java.lang.Throwable cause) { super(cause); }
    public DCMVersionsException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
