package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

/**
 * An alert selection from the alert browser.
 */
public class EIAlertSelection {

  /**
   * Holds no state; the constructor does nothing.
   */
  public EIAlertSelection() {
  }
}
