package com.ralnoro.analytics.jdbc;

/**
 * Simple interface to allow a generic "ping" service to be called on a
 * Connection.
 */
public interface SQLConnectCheck {

  /**
   * Failure is reported only by the exception, since nothing is returned.
   */
  void assertConnected() throws SQLNotConnectedException;

}
