package com.ralnoro.analytics.simulation.visual;

import javax.swing.event.ChangeListener;

/**
 *  A ChangeEventGenerator fires ChangeEvents.
 */
public interface ChangeEventGenerator
{
  /**
   * Adds a listener to this generator.
   * @param listener the added ChangeListener.
   */
  public void addChangeListener(ChangeListener listener);
  
  /**
   * Removes a listener from this generator.
   * @param listener the removed ChangeListener.
   */
  public void removeChangeListener(ChangeListener listener);
}
