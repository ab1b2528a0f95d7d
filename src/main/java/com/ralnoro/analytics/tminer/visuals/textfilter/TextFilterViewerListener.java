package com.ralnoro.analytics.tminer.visuals.textfilter;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Listener for GUI related events for the results viewer
*/
public interface TextFilterViewerListener extends EventListener
{
  /**
   * method to listen to window opened Event
   * @param lae The event received.
   */
  public void onWindowOpened(EventObject lae);
}
