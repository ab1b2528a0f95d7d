/*
 * Checks that verifyCredentials, on a service set up with a trusted user, leaves no authentication
 * in the calling thread's security context.
 */
package com.ralnoro.ci.services.common.session;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

class SessionServiceImplTest {

    /**
     * Clearing after each test keeps an authentication left by a failed test from reaching later
     * tests on the same thread.
     */
    @AfterEach
    void clearContext() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void verifyingCredentialsLeavesNoTrustedUserOnTheThread() throws Exception {
        SessionServiceImpl service = new SessionServiceImpl();
        service.setTrustedUserName("trusted");
        service.setTrustedUserPassword("secret");
        // The manager returns each authentication as given, so no real user store is needed.
        service.setAuthenticationManager(authentication -> authentication);

        service.verifyCredentials("joe", "pw", null);

        assertNull(SecurityContextHolder.getContext().getAuthentication());
    }
}
