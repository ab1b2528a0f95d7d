/* Stand-in for the platform's sign-in (OAuth2 token) client (outside code, not available): called members only. */
package com.ralnoro.security.oauth2.token;

import java.util.Collections;
import java.util.UUID;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.client.resource.OAuth2ProtectedResourceDetails;
import org.springframework.security.oauth2.client.token.AccessTokenRequest;
import org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordAccessTokenProvider;
import org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordResourceDetails;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.web.client.RestTemplate;

/**
 * Acts for a user with a one-time password. No sign-in service is here: the user named in the
 * details is taken as signed in, with a token made locally that nothing checks.
 */
public class ResourceOwnerOTPAccessTokenProvider extends ResourceOwnerPasswordAccessTokenProvider
        implements AuthenticationProvider {

    public ResourceOwnerOTPAccessTokenProvider(RestTemplate restTemplate) {
    }

    @Override
    public OAuth2AccessToken obtainAccessToken(OAuth2ProtectedResourceDetails details, AccessTokenRequest request) {
        DefaultOAuth2AccessToken token = new DefaultOAuth2AccessToken(UUID.randomUUID().toString());
        token.setTokenType(OAuth2AccessToken.BEARER_TYPE);
        return token;
    }

    @Override
    public Authentication loadAuthentication(ResourceOwnerPasswordResourceDetails details, AccessTokenRequest request) {
        return new UsernamePasswordAuthenticationToken(details.getUsername(), null, Collections.emptyList());
    }

    // ---- members used by the forecasting parts
}
