/*
 * A checked Exception subclass adding no fields. The cause-first constructor hands its two
 * arguments to super in message-then-cause order.
 */
package com.ralnoro.modelmanager.exception;

public class ScoringException extends java.lang.Exception
{
    public ScoringException() { }
    public ScoringException(java.lang.String message) { super(message); }
    public ScoringException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public ScoringException(java.lang.Throwable cause) { super(cause); }
    public ScoringException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
