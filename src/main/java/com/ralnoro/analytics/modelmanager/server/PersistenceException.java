/*
 * A checked exception with the usual Exception constructors, plus one that takes the cause before
 * the message and passes both on in the usual order.
 */
package com.ralnoro.analytics.modelmanager.server;

public class PersistenceException extends java.lang.Exception
{
    public PersistenceException() { }
    public PersistenceException(java.lang.String message) { super(message); }
    public PersistenceException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public PersistenceException(java.lang.Throwable cause) { super(cause); }
    public PersistenceException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
