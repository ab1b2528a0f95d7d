package com.ralnoro.analytics.forecasting.swing.fstudio.detach;

/**
 * A view shown in its own window. close() is called when its unit is removed and when all detached
 * views are closed.
 */
public interface Detached
{
   /**
    * Close the window.
    */
   public void close();
}
