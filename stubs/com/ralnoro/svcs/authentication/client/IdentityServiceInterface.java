/*
 * Stand-in for the platform's com.ralnoro.svcs.authentication.client.IdentityServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.authentication.client;

public class IdentityServiceInterface
{
    public void addIdentities(java.lang.Object securityContext, java.util.List identities) throws AuthenticationException { }
    public void removeIdentitiesForDomain(java.lang.Object securityContext, java.lang.Object domain) throws AuthenticationException { }
}
