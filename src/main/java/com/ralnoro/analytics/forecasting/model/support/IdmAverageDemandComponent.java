package com.ralnoro.analytics.forecasting.model.support;

/**
 * The average demand component of an IDM model.
 */
public class IdmAverageDemandComponent extends IdmComponent {

  public IdmAverageDemandComponent() {
    // The same name that setComponentName maps "ADEM" to.
    super("AVERAGE");
  }
  
}
