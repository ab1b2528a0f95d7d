// Stand-in for the platform's com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.authentication.client;

public interface AuthenticationServiceInterface
{
    default <T> T logon(java.lang.String a0, java.lang.String a1) { return null; }
}
