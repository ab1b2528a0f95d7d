package com.ralnoro.svcs.security.authentication.client;

/**
 * Stand-in for the platform's AuthenticationClient: the client of the central sign-on service (not rebuilt: it grants
 * no ticket). Its logon signs the user on as given (a one-time password of the metadata server only its own user, once:
 * CorePlatformServices.acceptsPassword), with no server: the user's security context, under a session key
 * of its own, becomes the thread's (the platform's SecurityContextHolder), as the platform's logon leaves it.
 */
public class AuthenticationClient {
    private final String serviceUrl;
    private final String sessionKey;

    public AuthenticationClient(String serviceUrl, String sessionKey) {
        this.serviceUrl = serviceUrl;
        this.sessionKey = sessionKey;
    }

    /** The request factory carries the requests to the service (unused: no service is here). */
    public AuthenticationClient(String serviceUrl, org.springframework.http.client.ClientHttpRequestFactory requestFactory) {
        this(serviceUrl, (String) null);
    }

    public AuthenticationClient(String serviceUrl) {
        this(serviceUrl, (String) null);
    }

    /** The sign-on service is not here: no ticket is granted. */
    public String acquireTicket(String service) {
        throw new IllegalStateException("no sign-on service at " + serviceUrl);
    }

    public void logout() {
    }

    // ---- members used by the model-management parts
    /** Signs the user on as given (see above); the answer is the session's key. */
    @SuppressWarnings("unchecked")
    public <T> T logon(java.lang.String user, java.lang.String password)
    {
        if (!com.ralnoro.services.deployment.CorePlatformServices.acceptsPassword(user, password))
            throw new SecurityException("The one-time password is not " + user + "'s or was used");
        com.ralnoro.svcs.authentication.client.SecurityContext context =
            new com.ralnoro.svcs.authentication.client.SecurityContext(user, user, java.util.UUID.randomUUID().toString());
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(context);
        return (T) context.getKey();
    }
    // ---- members used by the CRM core
    /** Signs on at the central sign-on service (LogonFailureException is its refusal): the stand-in signs the user on as given. */
    public void logon(java.lang.String user, java.lang.String password, boolean keepAlive) throws LogonFailureException
    {
        try
        {
            logon(user, password);
        }
        catch (SecurityException e)
        {
            throw new LogonFailureException(e.getMessage());
        }
    }
}
