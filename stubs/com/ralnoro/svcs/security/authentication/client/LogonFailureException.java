// Stand-in for the platform's sign-on client (com.ralnoro.svcs.security.authentication.client.LogonFailureException,
// outside code that cannot be had here): a sign-on that the service refused or could not make.
package com.ralnoro.svcs.security.authentication.client;

public class LogonFailureException extends com.ralnoro.svcs.authentication.client.AuthenticationException
{
    public LogonFailureException(String message) { super(message); }
}
