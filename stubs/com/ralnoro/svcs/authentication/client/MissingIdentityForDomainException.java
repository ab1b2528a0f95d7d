/*
 * Stand-in for the platform's com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.authentication.client;

public class MissingIdentityForDomainException extends java.lang.RuntimeException
{
    public MissingIdentityForDomainException() {}
    public MissingIdentityForDomainException(String message) { super(message); }
    public MissingIdentityForDomainException(String message, Throwable cause) { super(message, cause); }
    public MissingIdentityForDomainException(Throwable cause) { super(cause); }
    public <T> T getMissingIdentityForDomainInfo() { return null; }
}
