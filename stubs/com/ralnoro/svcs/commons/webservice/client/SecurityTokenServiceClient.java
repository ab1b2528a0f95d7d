// Stand-in for the platform's security-token service client
// (com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient).
package com.ralnoro.svcs.commons.webservice.client;

public class SecurityTokenServiceClient implements java.io.Serializable {

    // ---- members used by 024's prompts service value provider
    private static final long serialVersionUID = 1L;
    private String serviceRegistryUrl;
    private String user;
    private String password;
    private SecurityToken token;

    public SecurityTokenServiceClient() {
    }

    /** A client of the token service that the registry at the address names, for the user. */
    public SecurityTokenServiceClient(String serviceRegistryUrl, String user, String password) {
        this.serviceRegistryUrl = serviceRegistryUrl;
        this.user = user;
        this.password = password;
    }

    /**
     * The user's token: no token service answers here, so the client issues it itself, once (a new context key and a
     * random secret), as the sign-on stand-ins let their callers go on.
     */
    public synchronized SecurityToken getSecurityToken() {
        if (token == null) {
            byte[] secret = new byte[32];
            new java.security.SecureRandom().nextBytes(secret);
            token = new SecurityToken("urn:uuid:" + java.util.UUID.randomUUID(),
                java.util.Base64.getEncoder().encodeToString(secret));
        }
        return token;
    }
}
