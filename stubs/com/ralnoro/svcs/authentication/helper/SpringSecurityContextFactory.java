package com.ralnoro.svcs.authentication.helper;

import org.springframework.security.core.context.SecurityContext;

/** Stand-in for the platform's SpringSecurityContextFactory: the factory of security contexts for another login. */
public interface SpringSecurityContextFactory {
    SecurityContext newSecurityContextWithLoginId(String loginId, boolean authenticate);
}
