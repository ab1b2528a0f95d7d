package com.ralnoro.analytics.timeseries.interval.impl;

import com.ralnoro.analytics.timeseries.interval.DateFormatType;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeIdMinMaxData;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalDetailsData;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalFrequencyData;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;

import java.io.Serializable;

/**
 * The default implementation of {@link TimeIdIntervalData}.
 */
public class TimeIdIntervalDataImpl implements TimeIdIntervalData, Serializable
{
   /**
    * Holds the result of interval detection for one time ID: interval names, status codes,
    * SPANS/INTCNTS/OFFSETS maxima and the time ID range. Constructors store interval names through
    * TimeIntervalUtility.getPrefixedIntervalName, but setters store them as given.
    */
   private static final long serialVersionUID = 1L;

   private String timeIdName;
   private String intervalName;

   /**
    * A value above 1 makes getDiagnosticMessage report multiple intervals. The limited
    * constructors set it to 1.
    */
   private int nIntervals;

   private String minIntervalName;
   private String maxIntervalName;

   private String message;
   private String logMessages;

   private int seasonality;
   private int status;
   private int maxStatus;
   private boolean isDateTime;
   private DateFormatType dateFormatType;
   /**
    * The time ID range stays 0.0 when the TimeIntervalData constructor gets no min/max data. The
    * Boolean constructor sets it to NaN. Both getDateTime and initializeDateTime read it.
    */
   private double timeIdMinimumValue;
   private double timeIdMaximumValue;

   /**
    * A value above 1 in any of these maxima selects the gap or duplicate message in
    * getDiagnosticMessage. The limited constructors set all three to 1.
    */
   private int maxNintCnts;
   private int maxNoffsets;
   private int maxNspans;

   private String mostFrequentIntervalName;
   private int mostFrequentCount;
   private double mostFrequentPercent;


   /**
    * Constructor for when no interval information is passed.
    */
   public TimeIdIntervalDataImpl()
   {

   }

   /**
    * Constructor for when full interval information is passed.
    * @param timeIntervalData Interval detection data
    * @param timeIntervalDetailsData Statistics for each BY group
    * @param timeIdMinMaxData Minimum, maximum time ID values
    * @param timeIntervalFrequencyData Frequency of interval
    * @param logMessages Log messages
    * @throws IntervalDetectionException Thrown when no interval could be detected.
    */
   public TimeIdIntervalDataImpl(TimeIntervalData timeIntervalData,
                                 TimeIntervalDetailsData timeIntervalDetailsData,
                                 TimeIdMinMaxData timeIdMinMaxData,
                                 TimeIntervalFrequencyData timeIntervalFrequencyData,
                                 String logMessages) throws IntervalDetectionException
   {
      // Names are held in locals so they can be prefixed together at the end, once isDateTime is
      // known.
      String intervalName = null;
      String minIntervalName = null;
      String maxIntervalName = null;

      if(timeIntervalData != null)
      {
         timeIdName = timeIntervalData.getTimeIdName();
         message = timeIntervalData.getMessage();
         status = timeIntervalData.getStatus();
         int seas = timeIntervalData.getSeasonality();
         seasonality = (seas == 0) ? 1 : seas; // Default the seasonality to 1.
         dateFormatType = DateFormatType.getDateFormatType(timeIntervalData.getFormat());
         nIntervals = timeIntervalData.getnIntervals();
         intervalName = timeIntervalData.getIntervalName();
         minIntervalName = timeIntervalData.getMinIntervalName();
         maxIntervalName = timeIntervalData.getMaxIntervalName();
      }

      // Without min/max data both bounds stay 0.0, so with an unknown format isDateTime becomes
      // false.
      if(timeIdMinMaxData != null)
      {
         timeIdMinimumValue = timeIdMinMaxData.getTimeIdMinValue();
         timeIdMaximumValue = timeIdMinMaxData.getTimeIdMaxValue();
      }

      // Must run after the format and minimum value are set and before the names are prefixed,
      // because the prefix depends on isDateTime.
      initializeDateTime();

      if(timeIntervalDetailsData != null)
      {
         maxNspans = timeIntervalDetailsData.getnSpans();
         maxNintCnts = timeIntervalDetailsData.getnIntcnts();
         maxNoffsets = timeIntervalDetailsData.getnOffsets();
         maxStatus = timeIntervalDetailsData.getMaxStatus();

      }

      this.logMessages = logMessages;
      if(timeIntervalFrequencyData != null)
      {
         mostFrequentIntervalName = timeIntervalFrequencyData.getMostFrequentIntervalName();

         // Without a detected interval name, fall back to the most frequent interval name.
         if(intervalName == null)
         {
            intervalName = mostFrequentIntervalName;
         }

         mostFrequentCount = timeIntervalFrequencyData.getFrequency();
         mostFrequentPercent = timeIntervalFrequencyData.getPercent();
      }

      // A missing or empty name means no interval was found. The exception text uses the log messages, or
      // the detection message when the log is empty.
      if(intervalName == null || intervalName.length() < 1)
      {
         throw new IntervalDetectionException(TimeIntervalMessage.UNABLE_TO_DETECT_INTERVAL_P,
                                              new String [] {logMessages.length() > 0 ? logMessages : message});
      }

      // Whether the interval is custom is decided from the main interval name alone. The result is
      // then applied to the min, max and most frequent names too.
      boolean isCustom = CustomIntervalsCollection.INSTANCE.getCustomIntervalBaseName(intervalName) != null;
      this.intervalName = TimeIntervalUtility.getPrefixedIntervalName(intervalName, isCustom, isDateTime);
      this.minIntervalName = TimeIntervalUtility.getPrefixedIntervalName(minIntervalName, isCustom, isDateTime);
      this.maxIntervalName = TimeIntervalUtility.getPrefixedIntervalName(maxIntervalName, isCustom, isDateTime);
      // Only this constructor prefixes the most frequent name. The other constructors store it as
      // given.
      this.mostFrequentIntervalName = TimeIntervalUtility.getPrefixedIntervalName(mostFrequentIntervalName, isCustom, isDateTime);
   }

   /**
    * Constructor for when full interval information is passed.
    * @param timeIdName Time ID name
    * @param intervalName Interval name
    * @param message Messages (warnings, etc.)
    * @param status Status code (0 indicates no errors or warnings)
    * @param seasonality Seasonality value
    * @param isDateTime Is the date/time a datetime value
    * @param format SAS format for the time id values
    * @param nIntervals Number of intervals
    * @param minIntervalName Minimum value of a range of intervals
    * @param maxIntervalName Maximum value of a range of intervals
    * @param maxNspans Maximum number of SPANS values
    * @param maxNintCnts Maximum number of INTCNTS values
    * @param maxNoffsets Maximum number of OFFSETS values
    * @param maxStatus Maximum value for interval status
    * @param logMessages Log messages
    * @param mostFrequentIntervalName Most frequent interval name
    * @param mostFrequentCount Most frequent interval count
    * @param mostFrequentPercent Most frequent interval percent
    */
   public TimeIdIntervalDataImpl(String timeIdName,
                                 String intervalName,
                                 String message,
                                 int status,
                                 int seasonality,
                                 Boolean isDateTime,
                                 String format,
                                 int nIntervals,
                                 String minIntervalName,
                                 String maxIntervalName,

                                 int maxNspans,
                                 int maxNintCnts,
                                 int maxNoffsets,
                                 int maxStatus,
                                 String logMessages,
                                 String mostFrequentIntervalName,
                                 int mostFrequentCount,
                                 double mostFrequentPercent)
   {
      this.timeIdName = timeIdName;
      this.message = message;
      this.status = status;
      this.seasonality = (seasonality == 0) ? 1 : seasonality; // Default the seasonality to 1.
      // The flag comes from the caller, not from the format. It is unboxed, so it must not be
      // null.
      this.isDateTime = isDateTime;
      // No range is given here, so both bounds are NaN. getDateTime receives them as NaN, and
      // initializeDateTime is not called.
      this.timeIdMinimumValue = Double.NaN;
      this.timeIdMaximumValue = Double.NaN;
      this.dateFormatType = DateFormatType.getDateFormatType(format);
      this.nIntervals = nIntervals;

      // Relies on isDateTime being assigned above. The custom check uses the main name only.
      boolean isCustom = CustomIntervalsCollection.INSTANCE.getCustomIntervalBaseName(intervalName) != null;
      this.intervalName = TimeIntervalUtility.getPrefixedIntervalName(intervalName, isCustom, this.isDateTime);

      this.minIntervalName = TimeIntervalUtility.getPrefixedIntervalName(minIntervalName, isCustom, this.isDateTime);
      this.maxIntervalName = TimeIntervalUtility.getPrefixedIntervalName(maxIntervalName, isCustom, this.isDateTime);

      this.maxNspans = maxNspans;
      this.maxNintCnts = maxNintCnts;
      this.maxNoffsets = maxNoffsets;
      this.maxStatus = maxStatus;
      this.logMessages = logMessages;
      // Stored without prefixing, unlike the interval names above.
      this.mostFrequentIntervalName = mostFrequentIntervalName;
      this.mostFrequentCount = mostFrequentCount;
      this.mostFrequentPercent = mostFrequentPercent;
   }

   /**
    * Constructor for when limited interval information is passed.
    * @param timeIdName Time ID name
    * @param intervalName Interval name
    * @param message Message string
    * @param status Status code (0 indicates no errors or warnings)
    * @param seasonality Seasonality value
    * @param isDateTime Is the date/time a datetime value
    * @param format SAS format for the time id values
   */
   public TimeIdIntervalDataImpl(String timeIdName,
                                 String intervalName,
                                 String message,
                                 int status,
                                 int seasonality,
                                 Boolean isDateTime,
                                 String format)
   {
      // Defaults are one interval, empty min/max and log strings, SPANS/INTCNTS/OFFSETS maxima of
      // 1, maxStatus 0 and no most frequent interval. With these, any status not listed in
      // getDiagnosticMessage falls back to message.
      this(timeIdName, intervalName, message, status, seasonality, isDateTime, format, 1, "", "", 1, 1, 1, 0, "", "", 0, 0);
   }

   /**
    *
    * Constructor for when full interval information is passed.
    * @param timeIdName Time ID name
    * @param intervalName Interval name
    * @param message Message string
    * @param status Status code (0 indicates no errors or warnings)
    * @param seasonality Seasonality value
    * @param tIDmin Smallest time ID value
    * @param tIDmax Largest time ID value
    * @param format SAS format for the time id values
    * @param nIntervals Number of intervals
    * @param minIntervalName Minimum value of a range of intervals
    * @param maxIntervalName Maximum value of a range of intervals
    * @param maxNspans Maximum number of SPANS values
    * @param maxNintCnts Maximum number of INTCNTS values
    * @param maxNoffsets Maximum number of OFFSETS values
    * @param maxStatus Maximum value for interval status
    * @param logMessages Log messages
    * @param mostFrequentIntervalName Most frequent interval name
    * @param mostFrequentCount Most frequent interval count
    * @param mostFrequentPercent Most frequent interval percent
    */
    public TimeIdIntervalDataImpl(String timeIdName,
                                  String intervalName,
                                  String message,
                                  int status,
                                  int seasonality,
                                  double tIDmin, double tIDmax,
                                  String format,
                                  int nIntervals,
                                  String minIntervalName,
                                  String maxIntervalName,

                                  int maxNspans,
                                  int maxNintCnts,
                                  int maxNoffsets,
                                  int maxStatus,
                                  String logMessages,
                                  String mostFrequentIntervalName,
                                  int mostFrequentCount,
                                  double mostFrequentPercent)
    {
       this.timeIdName = timeIdName;
       this.message = message;
       this.status = status;
       this.seasonality = (seasonality == 0) ? 1 : seasonality; // Default the seasonality to 1.
       this.timeIdMinimumValue = tIDmin;
       this.timeIdMaximumValue = tIDmax;
       this.dateFormatType = DateFormatType.getDateFormatType(format);
       this.nIntervals = nIntervals;
       // Runs after the minimum value and format are set and before prefixing, which reads
       // isDateTime.
       initializeDateTime();

       boolean isCustom = CustomIntervalsCollection.INSTANCE.getCustomIntervalBaseName(intervalName) != null;
       this.intervalName = TimeIntervalUtility.getPrefixedIntervalName(intervalName, isCustom, isDateTime);

       this.minIntervalName = TimeIntervalUtility.getPrefixedIntervalName(minIntervalName, isCustom, isDateTime);
       this.maxIntervalName = TimeIntervalUtility.getPrefixedIntervalName(maxIntervalName, isCustom, isDateTime);

       this.maxNspans = maxNspans;
       this.maxNintCnts = maxNintCnts;
       this.maxNoffsets = maxNoffsets;
       this.maxStatus = maxStatus;
       this.logMessages = logMessages;
       this.mostFrequentIntervalName = mostFrequentIntervalName;
       this.mostFrequentCount = mostFrequentCount;
       this.mostFrequentPercent = mostFrequentPercent;
    }

    /**
     * Constructor for when limited interval information is passed.
     * @param timeIdName Time ID name
     * @param intervalName Interval name
     * @param message Message string
     * @param status Status code (0 indicates no errors or warnings)
     * @param seasonality Seasonality value
     * @param tIDmin Smallest time ID value
     * @param tIDmax Largest time ID value
     * @param format SAS format for the time id values
     */
    public TimeIdIntervalDataImpl(String timeIdName,
                                  String intervalName,
                                  String message,
                                  int status,
                                  int seasonality,
                                  double tIDmin, double tIDmax,
                                  String format)
    {
       // Min and max names both default to intervalName, where the Boolean variant passes empty
       // strings. All other defaults match that variant.
       this(timeIdName, intervalName, message, status, seasonality, tIDmin, tIDmax, format, 1, intervalName, intervalName, 1, 1, 1, 0, "", "", 0, 0);
    }

   @Override
   public String getTimeIdName()
   {
      return timeIdName;
   }

   @Override
   public void setTimeIdName(String timeIdName)
   {
      this.timeIdName = timeIdName;
   }

   @Override
   public int getSeasonality()
   {
      return seasonality;
   }

   @Override
   public void setSeasonality(int seasonality)
   {
      this.seasonality = seasonality;
   }

   @Override
   public String getMessage()
   {
      return message;
   }

   @Override
   public void setMessage(String message)
   {
      this.message = message;
   }

   @Override
   public String getLogMessages()
   {
      return logMessages;
   }

   @Override
   public void setLogMessages(String logMessages)
   {
      this.logMessages = logMessages;
   }

   @Override
   public String getIntervalName()
   {
      return intervalName;
   }

   @Override
   public void setIntervalName(String intervalName)
   {
      this.intervalName = intervalName;
   }

   @Override
   public String getMinIntervalName()
   {
      return minIntervalName;
   }

   @Override
   public void setMinIntervalName(String minIntervalName)
   {
      this.minIntervalName = minIntervalName;
   }

   @Override
   public String getMaxIntervalName()
   {
      return maxIntervalName;
   }

   @Override
   public void setMaxIntervalName(String maxIntervalName)
   {
      this.maxIntervalName = maxIntervalName;
   }

   @Override
   public String getMostFrequentIntervalName()
   {
      return mostFrequentIntervalName;
   }

   @Override
   public void setMostFrequentIntervalName(String mostFrequentIntervalName)
   {
      this.mostFrequentIntervalName = mostFrequentIntervalName;
   }

   @Override
   public int getMostFrequentCount()
   {
      return mostFrequentCount;
   }

   @Override
   public void setMostFrequentCount(int mostFrequentCount)
   {
      this.mostFrequentCount = mostFrequentCount;
   }

   @Override
   public double getMostFrequentPercent()
   {
      return mostFrequentPercent;
   }

   @Override
   public void setMostFrequentPercent(double mostFrequentPercent)
   {
      this.mostFrequentPercent = mostFrequentPercent;
   }

   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("time ID=").append(timeIdName)
      .append(" interval=").append(intervalName)
      .append(" status=").append(status)
      .append(" seas=").append(seasonality)
      .append(" ").append(isDateTime ? "DATETIME" : "DATE")
      .append(" min=").append(timeIdMinimumValue)
      .append(" max=").append(timeIdMaximumValue)
      .append(" dateFormatType=").append((dateFormatType))
      .append(" nIntervals=").append(nIntervals)
      .append(" minIntervalName=").append(minIntervalName)
      .append(" maxIntervalName=").append(maxIntervalName)

      .append(" maxNspans=").append(maxNspans)
      .append(" maxNintCnts=").append(maxNintCnts)
      .append(" maxNoffsets=").append(maxNoffsets)

      .append(" mostFrequentIntervalName=").append(mostFrequentIntervalName)
      .append(" mostFrequentCount=").append(mostFrequentCount)
      .append(" mostFrequentPercent=").append(mostFrequentPercent);
      return sb.toString();
   }

   @Override
   public boolean isDateTime()
   {
      return isDateTime;
   }

   /**
    * Bean-style accessor for the datetime flag.
    * @return True if the interval information represents a datetime
    */
   public boolean getIsDateTime()
   {
      return isDateTime;
   }

   @Override
   public void setIsDateTime(boolean isDateTime)
   {
      this.isDateTime = isDateTime;
   }

   @Override
   public DateTime getDateTime()
   {
      // Computed on every call from the current format and bounds, so setter calls made later
      // change the result.
      DateTime dt = TimeIntervalUtility.getDateTime(dateFormatType, timeIdMinimumValue, timeIdMaximumValue);
      return dt;
   }

   @Override
   public DateFormatType getDateFormatType()
   {
      return dateFormatType;
   }

   @Override
   public void setDateFormatType(DateFormatType dateFormatType)
   {
      this.dateFormatType = dateFormatType;
   }

   @Override
   public int getStatus()
   {
      return status;
   }

   @Override
   public void setStatus(int status)
   {
      this.status = status;
   }

   @Override
   public int getMaxStatus()
   {
      return maxStatus;
   }

   @Override
   public void setMaxStatus(int maxStatus)
   {
      this.maxStatus = maxStatus;
   }

   @Override
   public int getNIntervals()
   {
      return nIntervals;
   }

   @Override
   public void setNIntervals(int nIntervals)
   {
      this.nIntervals = nIntervals;
   }

   @Override
   public double getTimeIdMinimumValue()
   {
      return timeIdMinimumValue;
   }

   @Override
   public void setTimeIdMinimumValue(double timeIdMinimumValue)
   {
      this.timeIdMinimumValue = timeIdMinimumValue;
   }

   @Override
   public double getTimeIdMaximumValue()
   {
      return timeIdMaximumValue;
   }

   @Override
   public void setTimeIdMaximumValue(double timeIdMaximumValue)
   {
      this.timeIdMaximumValue = timeIdMaximumValue;
   }

   @Override
   public int getMaxNintCnts()
   {
      return maxNintCnts;
   }

   @Override
   public void setMaxNintCnts(int maxNintCnts)
   {
      this.maxNintCnts = maxNintCnts;
   }

   @Override
   public int getMaxNoffsets()
   {
      return maxNoffsets;
   }

   @Override
   public void setMaxNoffsets(int maxNoffsets)
   {
      this.maxNoffsets = maxNoffsets;
   }

   @Override
   public int getMaxNspans()
   {
      return maxNspans;
   }

   @Override
   public void setMaxNspans(int maxNspans)
   {
      this.maxNspans = maxNspans;
   }

   @Override
   public String getWarningMessage()
   {
      // The order is the explicit message, then the log messages, then the status-derived text,
      // and empty strings are skipped. Both message and logMessages must be non-null, since
      // length() is called on them.
      if(message.length() > 0)
         return message;

      if(logMessages.length() > 0)
         return logMessages;

      return getDiagnosticMessage();
   }

   @Override
   public String getDiagnosticMessage()
   {
      // These specific status codes take precedence over the interval counts. Code 5000 embeds the
      // log messages in its text.
      switch(status)
      {
         case 1:
            return TimeIntervalMessage.GAPS_DETECTED.getLocalizedMessage( (Object [] ) null);
         case 2:
            return TimeIntervalMessage.UNABLE_TO_VALIDATE_INTERVAL_P.getLocalizedMessage( (Object [] ) null);
         case 10:
            return TimeIntervalMessage.MISSING_OR_INVALID_VALUES.getLocalizedMessage( (Object [] ) null);
         case 20:
            return TimeIntervalMessage.TIMEID_NOT_SORTED.getLocalizedMessage( (Object [] ) null);
         case 21:
            return TimeIntervalMessage.DUPLICATE_VALUES.getLocalizedMessage( (Object [] ) null);
         case 30:
            return TimeIntervalMessage.LESS_THAN_3_VALUES.getLocalizedMessage( (Object [] ) null);
         case 5000:
         {
            String [] messageArgs = {getLogMessages()};
            return TimeIntervalMessage.ERROR_IN_INTERVAL_DETECTION.getLocalizedMessage(messageArgs);
         }

         default:
            // Any other status, including 0, is explained from the counts.
            if(nIntervals > 1)
            {
               // Detailed text is given only when the range ends differ. For example, with 3
               // intervals and a percent of 37.6, the arguments are "3", the min and max names,
               // the most frequent name and "38".
               if (minIntervalName != null && !minIntervalName.equals(maxIntervalName) )
               {
                  String [] messageArgs = { String.valueOf(nIntervals) ,minIntervalName, maxIntervalName, mostFrequentIntervalName, Long.toString(Math.round(mostFrequentPercent))};

                  return TimeIntervalMessage.MULTIPLE_INTERVALS_DETECTED_P.getLocalizedMessage(messageArgs);
               }
               else
               {
                  return TimeIntervalMessage.MULTIPLE_INTERVALS_DETECTED_P.getLocalizedMessage( (Object [] ) null);
               }
            }
            else
            {
               // Checked in this order, and the first match wins: maxStatus 4000 or 5000 (same
               // message), then SPANS, OFFSETS and INTCNTS above 1, then a non-empty log.
               if(maxStatus == 4000)
                  return TimeIntervalMessage.INTERVAL_NOT_DETECTED_SOME_BYGROUPS.getLocalizedMessage( (Object [] ) null);

               else if(maxStatus == 5000)
                  return TimeIntervalMessage.INTERVAL_NOT_DETECTED_SOME_BYGROUPS.getLocalizedMessage( (Object [] ) null);

               else if(maxNspans > 1)
                  return TimeIntervalMessage.GAPS_DETECTED.getLocalizedMessage( (Object [] ) null);

               else if(maxNoffsets > 1)
                  return TimeIntervalMessage.GAPS_DETECTED.getLocalizedMessage( (Object [] ) null);

               else if(maxNintCnts > 1)
                  return TimeIntervalMessage.DUPLICATE_VALUES.getLocalizedMessage( (Object [] ) null);

               else if(logMessages.length() > 0)
                  return TimeIntervalMessage.SEE_SAS_LOG.getLocalizedMessage( (Object [] ) null);
            }

            // Reached only for a single interval that matched none of the above. A null message
            // becomes an empty string.
            return message == null ? "" : message;
      }
   }

   /**
    * Method called by multiple constructors to define the isDateTime flag.
    * If no date format type is known, the minimum time ID value is used.
    */
   private void initializeDateTime()
   {
      // DATETIME and TIME formats both count as datetime. Without a format, a minimum of 20000
      // gives false and 1.9e9 gives true. A 0.0 or NaN minimum also gives false.
      if( dateFormatType == null || dateFormatType == DateFormatType.UNKNOWN)
      {
         // No format given; values above one day in seconds are taken as datetimes.
         isDateTime = timeIdMinimumValue > 86400.0;
      }
      else
      {
         // If format is a datetime format, true or false
         if(dateFormatType == DateFormatType.DATETIME || dateFormatType == DateFormatType.TIME)
            isDateTime = true;
         else
            isDateTime = false;
      }
   }
}
