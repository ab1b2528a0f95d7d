package com.ralnoro.analytics.forecasting.swing.framework.views;

/**
 * A full-screen expansion listener is registered with views to signal when the
 * view should be "blown up" to occupy the entire content window of the
 * application's main frame. 
 */
public interface FullScreenExpansionListener {

  /** Method to initiate a widening of the view to full-screen size. */
  void doFullScreenExpansion(FullScreenView view);
}
