/*
 * Keeps one time interval in a static field shared by all callers and derives a display format
 * from it. setInterval must run before getFormat can return anything but null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.TimeZone;

public class ForecastSettingsHelper 
{
   private static TimeInterval interval;
   
   public static TimeInterval getInterval() {
      return interval;
   }

   
   public static void setInterval(TimeInterval interval) {
      ForecastSettingsHelper.interval = interval;
   }


   public static SASFormat getFormat() {
      String formatName = null;
      if ( interval != null ) {
         formatName = interval.getIntervalFormat();
      }
      // A null interval and an empty format name both yield null. Date-time formats are set to
      // GMT, so values are formatted without a local time zone shift.
      if ( formatName != null && formatName.length() > 0 ) {
         SASFormat fmt = SASFormat.getInstance ( formatName );
         if ( fmt instanceof SASDateTimeFormat ) 
             ((SASDateTimeFormat)fmt).setFormatTimeZone( TimeZone.getTimeZone( "GMT") );
         return fmt;
      }
      return null;
   }
}
