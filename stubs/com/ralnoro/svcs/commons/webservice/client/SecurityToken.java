/*
 * Stand-in for the platform's com.ralnoro.svcs.commons.webservice.client.SecurityToken (outside code that cannot be had
 * here): a token that the security token service issues: the key of the security context and its secret.
 */
package com.ralnoro.svcs.commons.webservice.client;

public class SecurityToken implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final String securityContextKey;
    private final String binarySecret;

    public SecurityToken(String securityContextKey, String binarySecret)
    {
        this.securityContextKey = securityContextKey;
        this.binarySecret = binarySecret;
    }

    public String getSecurityContextKey() { return securityContextKey; }
    public String getBinarySecret() { return binarySecret; }
}
