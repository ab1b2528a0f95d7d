// Stand-in for the platform's com.ralnoro.services.TransportException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services;

public class TransportException extends java.lang.RuntimeException
{
    public TransportException() { }
    public TransportException(java.lang.String message) { super(message); }
    public TransportException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public TransportException(java.lang.Throwable cause) { super(cause); }
    public TransportException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
