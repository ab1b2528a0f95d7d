package com.ralnoro.svcs.security.authentication.client;

/** Stand-in for the platform's AuthenticationClient: the client of the central sign-on service (not rebuilt: it grants no ticket). */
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

    // ---- members used by the model-management parts (issue 19)
    public <T> T logon(java.lang.String a0, java.lang.String a1) { return null; }
    // ---- members used by the CRM core (issue 24)
    /** Signs on at the central sign-on service (LogonFailureException is its refusal): the stand-in lets the caller go on. */
    public void logon(java.lang.String user, java.lang.String password, boolean keepAlive) throws LogonFailureException
    {
    }
}
