package com.ralnoro.analytics.forecasting.model.support;

/**
 * The size component of an IDM model.
 */
public class IdmSizeComponent extends IdmComponent {

  public IdmSizeComponent() {
    // "SIZE" is the prefix written at the start of toSas.
    super("SIZE");
  }
  
}
