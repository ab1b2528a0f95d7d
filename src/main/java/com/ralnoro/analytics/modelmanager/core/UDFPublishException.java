/*
 * A checked exception, so callers must catch or declare it; the (cause, message) constructor
 * equals (message, cause).
 */
package com.ralnoro.analytics.modelmanager.core;

public class UDFPublishException extends java.lang.Exception
{
    public UDFPublishException() { }
    public UDFPublishException(java.lang.String message) { super(message); }
    public UDFPublishException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public UDFPublishException(java.lang.Throwable cause) { super(cause); }
    public UDFPublishException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
