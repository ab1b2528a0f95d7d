/*
 * Declares get and set pairs for four independent ARIMAXFilter slots: simple and seasonal
 * autoregressive, and simple and seasonal moving-average. The interface fixes no order of calls
 * and says nothing about null filters.
 */
package com.ralnoro.analytics.forecasting.modelspec.arimax;

public interface ARIMAXDisturbanceSpecification {
	public ARIMAXFilter getSimpleMovingAverageFilter();
	public void setSimpleMovingAverageFilter(ARIMAXFilter filter);
	public ARIMAXFilter getSeasonalAutoregressiveFilter();
	public void setSeasonalAutoregressiveFilter(ARIMAXFilter filter);
	public void setSimpleAutoregressiveFilter(ARIMAXFilter filter);
	public ARIMAXFilter getSimpleAutoregressiveFilter();
	public void setSeasonalMovingAverageFilter(ARIMAXFilter filter);
	public ARIMAXFilter  getSeasonalMovingAverageFilter();
		
		
}
