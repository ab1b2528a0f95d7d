// Stand-in for the platform's com.ralnoro.services.TransportException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services;

public class TransportException extends java.lang.RuntimeException
{
    public TransportException() { }
    public TransportException(java.lang.String a0) { super(a0); }
    public TransportException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public TransportException(java.lang.Throwable a0) { super(a0); }
    public TransportException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
