/* Part of the stand-ins for the platform's folders and files services (servers not available here). */
package com.ralnoro.platform.standin;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/** The user on whose behalf a stand-in service acts. */
final class Users {
    private Users() {
    }

    static String current() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication == null ? System.getProperty("user.name") : authentication.getName();
    }

    // ---- members used by the forecasting parts
}
