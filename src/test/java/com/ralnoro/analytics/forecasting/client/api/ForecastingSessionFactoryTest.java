package com.ralnoro.analytics.forecasting.client.api;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ForecastingSessionFactoryTest {

  /**
   * A sign-on without a service registry: the remote mid tier's services cannot be found, and the
   * session's opening says so instead of going on with no discovery service.
   */
  @Test
  void sessionWithoutServiceRegistryFailsSayingTheServerCannotBeReached() {
    IllegalStateException ex = assertThrows(IllegalStateException.class,
        () -> ForecastingSessionFactory.getInstance().createForecastingSession((String) null, "alice", "secret", null, "TEST"));
    assertTrue(ex.getMessage().contains("cannot be reached"), ex.getMessage());
  }
}
