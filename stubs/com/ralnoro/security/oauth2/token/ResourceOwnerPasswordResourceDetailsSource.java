/* Stand-in for the platform's sign-in (OAuth2 token) client (outside code, not available): called members only. */
package com.ralnoro.security.oauth2.token;

import org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordResourceDetails;

/** Makes the password-grant details with which the service acts for a user. */
public class ResourceOwnerPasswordResourceDetailsSource {
    public ResourceOwnerPasswordResourceDetails getDetails(String userId) {
        ResourceOwnerPasswordResourceDetails details = new ResourceOwnerPasswordResourceDetails();
        details.setUsername(userId);
        return details;
    }
}
