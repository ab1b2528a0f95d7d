package com.ralnoro.svcs.authentication.helper;

import java.util.Collections;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextImpl;

/** Stand-in for the platform's SpringSecurityContextFactory: the factory of security contexts for another login. */
public class SpringSecurityContextFactory {
    private AuthenticationManager authenticationManager;

    /** The manager that checks the credentials given to newSecurityContext (the CRM core). */
    public void setAuthenticationManager(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    /** A security context signed in as the login, with no authorities. */
    public SecurityContext newSecurityContextWithLoginId(String loginId, boolean authenticate) {
        return new SecurityContextImpl(new UsernamePasswordAuthenticationToken(loginId, null,
                Collections.<GrantedAuthority>emptyList()));
    }

    /** A security context of the user id and password, as the authentication manager accepts them (it throws where it refuses them). */
    public SecurityContext newSecurityContext(String userId, String password, boolean authenticate) {
        if (authenticationManager == null) {
            throw new UnsupportedOperationException("newSecurityContext");
        }
        return new SecurityContextImpl(authenticationManager.authenticate(
                new UsernamePasswordAuthenticationToken(userId, password)));
    }
}
