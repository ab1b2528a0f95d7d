package com.ralnoro.analytics.forecasting.model.support;

/**
 * The interval component of an IDM model.
 */
public class IdmIntervalComponent extends IdmComponent {

  public IdmIntervalComponent() {
    // "INTERVAL" is the prefix written at the start of toSas.
    super("INTERVAL");
  }
  
}
