package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;

/**
 * A named set of components for one dependent variable. The impact methods take a period 'time'
 * and may throw ForecastableUnitException. Outliers count only in getCumulativeOutlierImpact, and
 * events and inputs only in the other two impact methods.
 */
public interface ModelComponentList {
  public String getDependentVariableName();
	/** Accessor for the ames of all the components 
	 * @return String[]
	 */
  public String[] getComponentNames();
	/** Accessor for the Component with the specified name in this list
	 * @param componentName
	 * @return ModelComponent
	 */
  public ModelComponent getComponent(String componentName)
      throws ForecastableUnitException;

	/** The cumulative impact of all outliers in period 'time' on the model predictions.
	 */
  public Double getCumulativeOutlierImpact(double time) throws ForecastableUnitException;
	/** The cumulative impact of specified events (outliers not includeed) in period 'time' on the model predictions.
	 * This method relates only to events and does not include outliers. Use getCumulativeEventAndInputImpact()
	 * if this situation is required. Note that this method includes inputs if the model has with 
	 * input sensitivity transformation of some sort is equivalent to events for these purpose.
	 */
  public Double getCumulativeEventImpact(double time) throws ForecastableUnitException;
	/** The cumulative impact of specified events and inputs (outliers not included) in period 'time' on the model predictions.
	 */
  public Double getCumulativeEventAndInputImpact(double time) throws ForecastableUnitException;
}
