/* Stand-in for the platform's sign-in (OAuth2 token) service; a plain stand-in that refuses (outside code, not available): called members only. */
package com.ralnoro.security.oauth2.client;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.oauth2.client.token.grant.client.ClientCredentialsResourceDetails;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.stereotype.Component;

/**
 * The service's own client-credentials token. The sign-in service is not here: every request
 * for a token is refused.
 */
@Component
public class ClientCredentialsAccessTokenProvider {
    private final ClientCredentialsResourceDetails details = new ClientCredentialsResourceDetails();

    public OAuth2AccessToken obtainAccessToken() {
        throw new AccessDeniedException("No sign-in service is available");
    }

    public ClientCredentialsResourceDetails getDetails() {
        return details;
    }
}
