/*
 * Read-only view of one estimated model parameter and its statistics, plus isDifferent for
 * comparing two estimates; implementations decide what counts as different.
 */
package com.ralnoro.analytics.forecasting.client.api;

public interface ParameterEstimate
{
	boolean isDifferent(ParameterEstimate estimate);
	String getVariableType();
   String getTransformation();
	String getComponent();
	int getFactor();
	int getLag();
	int getShift();	
	String getParameterName();
	String getLabel();
	String getScore();
	double getValue();
	double getStandardError();
	double getTValue();
	double getPValue();
	int getStatus();
   String getModelVariableName();
   String getDataSetVariableName();
}
