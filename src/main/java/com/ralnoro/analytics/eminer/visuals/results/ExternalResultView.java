/*
 * Declares a single contract: implementers expose an AWT Window through getWindow.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import java.awt.Window;

public interface ExternalResultView {
  
  public Window getWindow();
  
}
