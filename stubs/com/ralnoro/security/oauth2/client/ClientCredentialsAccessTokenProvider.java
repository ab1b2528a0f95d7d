/* Stand-in for the platform's sign-in (OAuth2 token) client (outside code, not available): called members only. */
package com.ralnoro.security.oauth2.client;

import java.util.UUID;

import org.springframework.security.oauth2.client.token.grant.client.ClientCredentialsResourceDetails;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;

/**
 * The service's own token for calling the other services. No sign-in service is here: the token
 * is made locally, and nothing checks it.
 */
public class ClientCredentialsAccessTokenProvider {
    private final ClientCredentialsResourceDetails details = new ClientCredentialsResourceDetails();

    public ClientCredentialsAccessTokenProvider(String clientId) {
        details.setClientId(clientId);
    }

    public OAuth2AccessToken obtainAccessToken() {
        DefaultOAuth2AccessToken token = new DefaultOAuth2AccessToken(UUID.randomUUID().toString());
        token.setTokenType(OAuth2AccessToken.BEARER_TYPE);
        return token;
    }

    public ClientCredentialsResourceDetails getDetails() {
        return details;
    }

    // ---- members used by the forecasting parts
}
