/*
 * Stand-in for the platform's com.ralnoro.svcs.validation.client.SystemValidationServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.validation.client;

public class SystemValidationServiceInterface
{
    public <T> T check(java.lang.String a0) { return null; }
}
