package com.ralnoro.analytics.timeseries.interval.impl;

import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;

/**
 * Factory class for TimeInterval.
 */
public class TimeIntervalFactory
{
   /**
    * Creates default instance of a TimeInterval.
    * @return A TimeInterval instance
    * @throws TimeIntervalException
    */
   public static TimeInterval createInstance() throws TimeIntervalException
   {
      TimeInterval timeInterval = new TimeIntervalImpl();
      timeInterval.initializeDefaultValues();
      return timeInterval;
   }

   /**
    * Creates instance of a TimeInterval with the specified interval information
    * @param tidinfo The interval information
    * @return A TimeInterval instance
    * @throws TimeIntervalException
    */
   public static TimeInterval createInstance(TimeIdIntervalData tidinfo) throws TimeIntervalException
    {
      // initializeDefaultValues is not called here, so the state comes from tidinfo through
      // setInterval alone.
      TimeIntervalImpl timeInterval = new TimeIntervalImpl();
      try
      {
         timeInterval.setInterval(tidinfo);
      }
      catch(IntervalParsingException ex)
      {
         // Parse failures are rethrown with COULD_NOT_CREATE_INTERVAL, so callers only see
         // TimeIntervalException.
         throw new TimeIntervalException(TimeIntervalMessage.COULD_NOT_CREATE_INTERVAL, ex);
      }

      return timeInterval;
   }

   /**
    * Creates a copy of the specified TimeInterval
    * @param timeInterval The interval to copy
    * @return A TimeInterval instance
    * @throws TimeIntervalException
    */
   public static TimeInterval createInstance(TimeInterval timeInterval) throws TimeIntervalException
   {
      if(timeInterval != null)
      {
         // Everything is copied from the source, so defaults are not initialized first.
         TimeInterval newInterval = new TimeIntervalImpl();
         newInterval.setInterval(timeInterval);
         return newInterval;
      }

      // A null source throws NullPointerException, not TimeIntervalException.
      throw new NullPointerException("Null argument passed to createInstance(TimeInterval).");
   }

   /**
    * Creates an instance of a TimeInterval with the specified predefined interval value
    * @param pti The predefined interval to use
    * @return A TimeInterval instance
    * @throws TimeIntervalException
    */
   public static TimeInterval createInstance(PredefinedTimeInterval pti) throws TimeIntervalException
   {
      TimeInterval timeInterval = new TimeIntervalImpl();
      // Defaults are set first so the predefined interval overrides them. pti must not be null.
      timeInterval.initializeDefaultValues();
      timeInterval.setInterval(pti.interval());
      return timeInterval;
   }

   /**
    * Creates an instance of a TimeInterval with only the interval value specified. The default constants will be used.
    * @param interval The interval to use
    * @return A TimeInterval instance
    * @throws TimeIntervalException
    */
   public static TimeInterval createInstance(BaseTimeInterval interval) throws TimeIntervalException
   {
      TimeInterval newInterval = new TimeIntervalImpl();
      newInterval.initializeDefaultValues();
      newInterval.setInterval(interval);
      return newInterval;
   }

   /**
    * Creates a TimeInterval instance with the specified string interval value. The default constants will be used.
    * @param intervalName The name of the interval
    * @return A TimeInterval instance
    * @throws TimeIntervalException
    */
   public static TimeInterval createInstance(String intervalName) throws TimeIntervalException
   {
      // Null, empty and one-character names are rejected with IllegalArgumentException, which
      // carries the name as its message. For example, "D" fails and "DAY" passes this check.
      if(intervalName != null && intervalName.length() >= 2)
      {
         TimeInterval newInterval = new TimeIntervalImpl();
         newInterval.initializeDefaultValues();
         newInterval.setIntervalFromName(intervalName);
         return newInterval;
      }
      throw new IllegalArgumentException(intervalName);
   }

   /**
    * Creates a TimeInterval with the specified parameters.
    * @param intervalName The name of the interval
    * @param dateTime The datetime value to use
    * @return A TimeInterval instance
    * @throws TimeIntervalException
    */
   public static TimeInterval createInstance(String intervalName, DateTime dateTime) throws TimeIntervalException
   {
      if(intervalName != null && intervalName.length() >= 2)
      {
         TimeInterval newInterval = new TimeIntervalImpl();
         newInterval.initializeDefaultValues();
         newInterval.setIntervalFromName(intervalName);
         newInterval.setDateTime(dateTime);
         return newInterval;
      }
     throw new IllegalArgumentException(intervalName);
   }

   /**
    * Creates an instance of a TimeInterval with the specified interval name
    * and a datetime derived from the interval information
    * @param intervalName The interval name
    * @param tidinfo The interval information (its datetime value is used if it has an interval name)
    * @return A TimeInterval instance
    * @throws TimeIntervalException
    */
   public static TimeInterval createInstance(String intervalName, TimeIdIntervalData tidinfo) throws TimeIntervalException
   {
      // The datetime is taken from tidinfo only when tidinfo has an interval name. Otherwise
      // UNKNOWN keeps the default from initializeDefaultValues. It is read before the name is
      // validated.
      DateTime dt = DateTime.UNKNOWN;
      if(tidinfo != null)
      {
         if(tidinfo.getIntervalName() != null)
            dt = tidinfo.getDateTime();
      }

      if(intervalName != null && intervalName.length() >= 2)
      {
         TimeInterval newInterval = new TimeIntervalImpl();
         newInterval.initializeDefaultValues();
         newInterval.setIntervalFromName(intervalName);
         // UNKNOWN leaves the default datetime in place.
         if(dt != DateTime.UNKNOWN)
            newInterval.setDateTime(dt);
         return newInterval;
      }

     throw new IllegalArgumentException(intervalName);
   }
}
