/* Stand-in for the platform's sign-in (OAuth2 token) service; a plain stand-in, no sign-in is rebuilt (outside code, not available): called members only. */
package com.ralnoro.security.oauth2.token;

import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.client.token.AccessTokenRequest;
import org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordResourceDetails;

/** Signs a user in and answers the authentication. */
public interface AuthenticationProvider {
    Authentication loadAuthentication(ResourceOwnerPasswordResourceDetails details, AccessTokenRequest request);
}
