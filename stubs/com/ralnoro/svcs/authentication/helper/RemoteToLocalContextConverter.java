/*
 * Stand-in for the platform's com.ralnoro.svcs.authentication.helper.RemoteToLocalContextConverter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.authentication.helper;

public class RemoteToLocalContextConverter
{
    /** In this process the remote and the local security context are one: the context as given. */
    @SuppressWarnings("unchecked")
    public <T> T convert(com.ralnoro.svcs.authentication.client.SecurityContext context) { return (T) context; }
}
