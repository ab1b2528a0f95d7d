/*
 * Checked exception for a rejected forecast setting. It carries an error code and, when one
 * applies, the time interval data involved.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;

public class ForecastSettingException extends Exception {

   public static enum ErrorCode {  	   
      TIMEINTERVAL_DIAGNOSTIC_GRAPH,
      TIMEINTERVAL_INVALID_SHIFT
   }

   private TimeIdIntervalData timeIdIntervalData;
   private ErrorCode code;

   public ForecastSettingException(String message, ErrorCode code, TimeIdIntervalData timeIdIntervalData) {
      super(message);
      this.code = code;
      this.timeIdIntervalData = timeIdIntervalData;
   }
   /**
    * This form leaves both the message and the interval data null, so getTimeIdIntervalData can
    * return null.
    */
   public ForecastSettingException(ErrorCode code) {
	      this.code = code;
	   }

   public TimeIdIntervalData getTimeIdIntervalData() {
      return timeIdIntervalData;
   }

   public ErrorCode getErrorCode() {
      return code;
   }


}
