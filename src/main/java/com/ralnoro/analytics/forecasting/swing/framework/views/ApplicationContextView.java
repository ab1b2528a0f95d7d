package com.ralnoro.analytics.forecasting.swing.framework.views;

import javax.swing.JMenu;

/**
 * The contextual menu contains application-specific view items to perform
 * variuos actions.
 */
public interface ApplicationContextView
    extends
        View {

  /** Return a context menu for view-specific actions. */
  JMenu getContextMenu();
}
