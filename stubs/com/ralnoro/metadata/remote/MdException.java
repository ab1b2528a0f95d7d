/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.MdException (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.metadata.remote;

public class MdException extends java.lang.RuntimeException
{
    public MdException() {}
    public MdException(String message) { super(message); }
    public MdException(String message, Throwable cause) { super(message, cause); }
    public MdException(Throwable cause) { super(cause); }
}
