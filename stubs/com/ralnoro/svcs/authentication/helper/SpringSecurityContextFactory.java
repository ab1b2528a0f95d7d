package com.ralnoro.svcs.authentication.helper;

import org.springframework.security.core.context.SecurityContext;

/** Stand-in for the platform's SpringSecurityContextFactory: the factory of security contexts for another login. */
public interface SpringSecurityContextFactory {
    SecurityContext newSecurityContextWithLoginId(String loginId, boolean authenticate);

    /** A security context of the user id and password (the asset management parts, issue 28). */
    default SecurityContext newSecurityContext(String userId, String password, boolean authenticate) {
        throw new UnsupportedOperationException("newSecurityContext");
    }
}
