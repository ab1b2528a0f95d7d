/*
 * Checks that a refused connection with no cause counts as the connection being down.
 */
package com.ralnoro.analytics.mfg.warranty.app.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ConnectException;

import org.junit.jupiter.api.Test;

class AppUtilTest {

    @Test
    void connectExceptionWithoutCauseIsConnectionDown() {
        assertTrue(AppUtil.isConnectionDown(new ConnectException("Connection refused")));
    }
}
