/*
 * Checks that an EnterpriseSessionBridge whose session-key logon is refused reports ready() as
 * false, and that destroy then returns without throwing.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.swing.login.session.BasicLogonSessionHandler;

import org.junit.jupiter.api.Test;

class EnterpriseSessionBridgeTest
{
  @Test
  void refusedSessionKeyLogonCanBeShutDown()
  {
    EnterpriseSessionBridge bridge = new EnterpriseSessionBridge("http://localhost/registry", "session-key",
        BasicLogonSessionHandler.UsageMethod.RECONNECT);

    assertFalse(bridge.ready());
    assertDoesNotThrow(bridge::destroy);
  }
}
