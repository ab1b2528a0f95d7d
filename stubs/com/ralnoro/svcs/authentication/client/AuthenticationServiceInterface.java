// Stand-in for the platform's com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.authentication.client;

public interface AuthenticationServiceInterface
{
    default <T> T logon(java.lang.String a0, java.lang.String a1) { return null; }
    // ---- members used by the optimization server (issue 26)
    /** Ends the session of the security context; no server is here, so there is none to end. */
    default void logoff(SecurityContext securityContext) { }
}
