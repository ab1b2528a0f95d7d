/*
 * Stand-in for the platform's com.ralnoro.svcs.authentication.client.AuthenticationException (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.authentication.client;

public class AuthenticationException extends java.lang.RuntimeException
{
    public AuthenticationException() {}
    public AuthenticationException(String message) { super(message); }
    public AuthenticationException(String message, Throwable cause) { super(message, cause); }
    public AuthenticationException(Throwable cause) { super(cause); }
}
