/*
 * Checks that handleExceptionForEJB rethrows a SecurityException as the very same object rather
 * than wrapping it.
 */
package com.ralnoro.analytics.crm.util;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SystemCheckTest {

    @Test
    void aJavaSecurityExceptionIsPassedOnUnchanged() {
        SecurityException denied = new SecurityException("access denied");
        SecurityException thrown = assertThrows(SecurityException.class,
                () -> SystemCheck.handleExceptionForEJB("Error reading the campaign", denied));
        // assertSame checks identity, so a new exception carrying the same message would fail.
        assertSame(denied, thrown);
    }
}
