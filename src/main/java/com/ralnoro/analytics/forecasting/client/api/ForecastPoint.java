package com.ralnoro.analytics.forecasting.client.api;

/**
 * Most getters here may return a missing value in place of a number, so callers must test for it
 * before doing arithmetic. getTimeIDValue, getPrediction, getResidual and getNormalizedResidual
 * document no such case. getNote may return null. Implementations are expected to keep these
 * contracts, since callers typically do not check further.
 */
public interface ForecastPoint {
  
   /**
    * Fetch the time value of this point.
    * @return the time for this observation
    */
   public double getTimeIDValue();
   
   /**
    * Fetch the actual value associated with this forecast point.
    *
    * @return the associated actual value (or a missing value if not present).
    */
   public double getActual();

   /**
    * Fetch the prediction (the most likely value) for this forecast point.
    * @return the prediction for this point
    */
   public double getPrediction();

   /**
    * Fetch the lower confidence limit for this forecast point.
    *
    * @return the lower confidence limit (or a missing value, if not present).
    */
   public double getLower();

   /**
    * Fetch the upper confidence limit for this forecast point.
    *
    * @return the upper confidence limit (or a missing value, if not present).
    */
   public double getUpper();
   
   /**
    * Fetch the forecast error for this point.
    *
    * @return the error (or a missing value, if it is not present).
    */
   public double getError();

   /**
    * Fetch the forecast error standard deviation for this point.
    *
    * @return the error standard deviation (or a missing value, if it is not present).
    */
   public double getStd();

   /**
    * Fetch the normalized error for this point.
    *
    * @return the normalized error (or a missing value, if it is not present).
    */
   public double getNormalizedError();

   /**
    * Fetch the residual value for this point.
    *
    * @return the value of the residual
    */
   public double getResidual();


   /**
    * Fetch the residual standard deviation for this point.
    *
    * @return the residual standard deviation (or a missing value, if it is not present).
    */
   public double getResidualStd();


   /**
    * Fetch the normalized residual value for this point.
    *
    * @return the normalized value of the residual
    */
   public double getNormalizedResidual();
   
   /**
    * Fetch any notes applicable to this forecast point
    * @return a string relating to this ForecastPoint or null
    */
   public String getNote();


}
