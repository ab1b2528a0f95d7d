package com.ralnoro.analytics.forecasting;

import java.util.EventListener;

/**
 * Listener to receive SAS log events
 */

public interface SASLogListener extends EventListener {
  /**
   * Called with the log whose content changed.
   */
  public void logUpdated(SASLog log);
}
