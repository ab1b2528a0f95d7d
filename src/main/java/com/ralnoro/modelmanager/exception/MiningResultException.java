/*
 * A checked exception that adds nothing to Exception. Each constructor passes its message and
 * cause on, and the cause-first form swaps them into super's order.
 */
package com.ralnoro.modelmanager.exception;

public class MiningResultException extends java.lang.Exception
{
    public MiningResultException() { }
    public MiningResultException(java.lang.String message) { super(message); }
    public MiningResultException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public MiningResultException(java.lang.Throwable cause) { super(cause); }
    public MiningResultException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
