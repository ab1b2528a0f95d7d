package com.ralnoro.analytics.forecasting.swing.framework.views;

/**
 * A full-screen view has basic semantics for toggling between normal mode and
 * full screen. In other words, such a view can be expanded temporarily to
 * cover the entire content window of the view.
 */
public interface FullScreenView
    extends View {

  /**
   * Returns true if the view is in a full-screen state and false otherwise.
   */
  boolean isFullScreen();

  /** 
   * A full-screen expansion listener is registered with views to signal when
   * the view should be "blown up" to occupy the entire content window of the
   * application's main frame.
   */
  void addFullScreenExpansionListener(FullScreenExpansionListener lis);

  /**
   * Toggles the view's full-screen status between true and false. Used for
   * simple calls relating to expand/contract the view without having to setup
   * a full-screen expansion listener and notification.
   */
  void toggle();
}
