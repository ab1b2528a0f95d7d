/*
 * Stand-in for the platform's com.ralnoro.svcs.authentication.client.SimpleIdentityInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.authentication.client;

public class SimpleIdentityInterface
{
    public <T> T getDomain() { return null; }
}
