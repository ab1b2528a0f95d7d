package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeries;

/**
 * Encapsulates the predicted values of an entity at various points in time.
 */
public interface Forecast {
  
   /**
    * Fetch the number of time points in this forecast
    * @return the number of time points in this forecast
    */
   public long count();


   /**
    * Fetch the forecast point for a specific position from this forecast.
    *
    * @param index the index of the ForecastPoint we wish to fetch.
    * @return the forecast point
    * @throws ForecastPointException
    */
   public ForecastPoint getForecastPointAt(int index) 
      throws ForecastPointException;

   /**
    * Add a forecast point to this forecast.
    * @param fp forecast point
    */
   public void addForecastPoint(ForecastPoint fp);
   
   /**
    * Fetch the residuals associated with this forecast.
    *
    * @return the residuals time series
    */
   public TimeSeries getResiduals();


   /**
    * Fetch the forecast point for a specific time value.
    *
    * @param timeID the timeID value of the ForecastPoint we wish to fetch.
    * @return the forecast point
    */
   public ForecastPoint getForecastPointAt(double timeID);
   
   /**
    * Fetch the sum of all forecast average points (prediction)
    * @return a sum of all the forecast prediction values
    */
   public double sumForecastPoints();
   
   
   /**
    * Fetch the multiplicative of all forecast average points (prediction)
    * @return a multiplicative of all the forecast prediction values
    */
   public double multForecastPoints();
}
