/* Stand-in for the platform's sign-in (OAuth2 token) service; a plain stand-in that refuses (outside code, not available): called members only. */
package com.ralnoro.security.oauth2.token;

import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.client.resource.OAuth2ProtectedResourceDetails;
import org.springframework.security.oauth2.client.token.AccessTokenRequest;
import org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordAccessTokenProvider;
import org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordResourceDetails;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.web.client.RestTemplate;

/**
 * The one-time-password sign-in of the platform. The sign-in service is not here: every request
 * for a token or an authentication is refused.
 */
public class ResourceOwnerOTPAccessTokenProvider extends ResourceOwnerPasswordAccessTokenProvider
        implements AuthenticationProvider {

    public ResourceOwnerOTPAccessTokenProvider(RestTemplate restTemplate) {
    }

    @Override
    public OAuth2AccessToken obtainAccessToken(OAuth2ProtectedResourceDetails details, AccessTokenRequest request) {
        throw new AccessDeniedException("No sign-in service is available");
    }

    @Override
    public Authentication loadAuthentication(ResourceOwnerPasswordResourceDetails details, AccessTokenRequest request) {
        throw new AccessDeniedException("No sign-in service is available");
    }
}
