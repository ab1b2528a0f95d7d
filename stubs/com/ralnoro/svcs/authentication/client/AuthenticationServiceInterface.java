// Stand-in for the platform's com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.authentication.client;

public interface AuthenticationServiceInterface
{
    default <T> T logon(java.lang.String userId, java.lang.String password) { return null; }
    // ---- members used by the optimization server
    /** Ends the session of the security context; no server is here, so there is none to end. */
    default void logoff(SecurityContext securityContext) { }
    // ---- members used by the CRM core's session reaper
    /** Signs the user on in the authentication domain; the stand-in has one domain, so the plain logon. */
    default SecurityContext logon(java.lang.String userId, java.lang.String password, java.lang.String authDomain) { return logon(userId, password); }
    /** Takes up the session of the security context again; the stand-in keeps nothing apart, so the context itself. */
    default SecurityContext reconnect(SecurityContext securityContext) { return securityContext; }
    /** Lets go of the session of the security context; no server is here, so there is none to let go of. */
    default void disconnect(SecurityContext securityContext) { }
}
