package com.ralnoro.analytics.forecasting.swing.framework.views;

/**
 * A toggle listener is used so that views can notify and cause others to
 * toggle their view representations.
 */
public interface ToggleListener {

  /**
   * Method used to notify and cause the currently toggled view to have the
   * same status as the source view.
   */
  void viewToggled(ToggleView source);
}
