/*
 * Stand-in for the platform's com.ralnoro.svcs.authentication.client.IdentityServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.authentication.client;

public class IdentityServiceInterface
{
    public void addIdentities(java.lang.Object a0, java.util.List a1) throws AuthenticationException { }
    public void removeIdentitiesForDomain(java.lang.Object a0, java.lang.Object a1) throws AuthenticationException { }
}
