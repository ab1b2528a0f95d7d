/*
 * Stand-in for the platform's com.ralnoro.util.SasPasswordEncodingException (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util;

public class SasPasswordEncodingException extends java.lang.RuntimeException
{
    public SasPasswordEncodingException() {}
    public SasPasswordEncodingException(String message) { super(message); }
    public SasPasswordEncodingException(String message, Throwable cause) { super(message, cause); }
    public SasPasswordEncodingException(Throwable cause) { super(cause); }
}
