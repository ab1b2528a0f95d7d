/*
 * Callback for a logon's outcome: the session and profile on success, cancellation, and busy-state
 * changes.
 */
package com.ralnoro.analytics.cmp.sasconnect;

import com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile;

public interface GenericLocalLogon {
  public void logonComplete(SASSession sasSession, ConnectionProfile connectionProfile);
  public void logonCanceled();
  public void setBusy(boolean busy);
}
