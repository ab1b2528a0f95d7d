/*
 * Defines the model behind a settings page: it hands out a list of project options, and a view can
 * validate, set a value on or toggle the enabled state of each one, then save the result back
 * through the shared procedure settings.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.List;

public interface FSModel {

   void setProjectOptionEnabled( ProjectOption pOption, boolean enabled);
  
   ProcedureSettings getProcedureSettings();

   void save() throws ForecastingException, IntervalParsingException,
         TimeIntervalException;

   boolean checkValueValid(ProjectOption pOption, Object value);

   /**
    * A value update can fail with a setting error code, a forecasting error or a time interval
    * error, so callers must handle all three.
    */
   void setProjectOptionValue(ProjectOption pOption, Object value)
         throws ForecastSettingException, ForecastingException,
         TimeIntervalException;

   void updateDependentProjectOptions(ProjectOption pOption);

   public List<ProjectOption> getSettings();
}
