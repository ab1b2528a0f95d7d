/*
 * Stand-in for the platform's com.ralnoro.svcs.authentication.client.SimpleUserIdentity (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.authentication.client;

public class SimpleUserIdentity extends com.ralnoro.svcs.authentication.client.SimpleIdentityInterface
{
    public SimpleUserIdentity() {}
    public SimpleUserIdentity(java.lang.Object a0, java.lang.Object a1, java.lang.Object a2) {}
}
