/*
 * A checked exception for the service client that can be built from a message, a cause or both. It
 * also carries an ExceptionType, read through getExceptionType.
 */
package com.ralnoro.modelmanager.ws.client;

public class MMServiceException extends java.lang.Exception
{
    public MMServiceException() { }
    public MMServiceException(java.lang.String message) { super(message); }
    public MMServiceException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public MMServiceException(java.lang.Throwable cause) { super(cause); }
    /**
     * This works like the message-first constructor with the arguments in the other order.
     */
    public MMServiceException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
    private com.ralnoro.modelmanager.ws.client.types.ExceptionType exceptionType;
    public com.ralnoro.modelmanager.ws.client.types.ExceptionType getExceptionType() { return exceptionType; }
}
