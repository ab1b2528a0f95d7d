/*
 * Defines a settings page view that builds its Swing panel, moves option values between components
 * and model in either direction, and reports success as a boolean.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;

import javax.swing.JPanel;

public interface FSPanel  {

   public JPanel createPanel();

   public boolean saveSettings(boolean saveModel);
   
   public void updateComponentFromOption(ProjectOption pOption);
   
   public boolean updateOptionFromComponent(ProjectOption projectOption, Object newValue);
 
}
