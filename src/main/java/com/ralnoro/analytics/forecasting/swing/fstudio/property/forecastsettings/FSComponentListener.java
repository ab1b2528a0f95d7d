package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

/**
 * An interface for a listener for components of the Forecast Settings dialog.
 */
public interface FSComponentListener
{
   /**
    * isEnable reads the flag that setEnable sets.
    */
   boolean isEnable();
   void setEnable(boolean bEnable);
}
