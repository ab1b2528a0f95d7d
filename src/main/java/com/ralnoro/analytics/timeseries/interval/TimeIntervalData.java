/*
 * Holds one detected-interval result for a time ID: status, message, interval count, smallest,
 * largest and chosen interval names, seasonality and display format. Every value is fixed by the
 * constructor except the interval name, which setIntervalName can replace.
 */
package com.ralnoro.analytics.timeseries.interval;

public class TimeIntervalData 
{
   
   private String timeIdName;
   private int status;
   private String message;
   private int nIntervals;
   private String minIntervalName;
   private String maxIntervalName;
   private String intervalName;
   private int seasonality;
   private String format;
   /**
    * The parameter order matches the column order of INTERVAL_DATA_QUERY.
    */
   public TimeIntervalData (String timeIdName, int status, String message, int nIntervals, String minIntervalName, String maxIntervalName, String intervalName, int seasonality, String format)
   {
      this.timeIdName = timeIdName;
      this.status = status; 
      this.message = message;
      this.nIntervals = nIntervals;
      this.minIntervalName = minIntervalName;
      this.maxIntervalName = maxIntervalName;
      this.intervalName = intervalName;
      this.seasonality = seasonality;
      this.format=format;
   }
   
   /**
    * This is the only setter; every other getter returns the value given to the constructor.
    */
   public void setIntervalName(String intervalName) {
      this.intervalName = intervalName;
   }
   
   public String getTimeIdName()
   {
      return timeIdName;
   }
   public int getStatus()
   {
      return status;
   }
   public String getMessage()
   {
      return message;
   }
   public int getnIntervals()
   {
      return nIntervals;
   }
   public String getMinIntervalName()
   {
      return minIntervalName;
   }
   public String getMaxIntervalName()
   {
      return maxIntervalName;
   }
   public String getIntervalName()
   {
      return intervalName;
   }
   public int getSeasonality()
   {
      return seasonality;
   }
   public String getFormat()
   {
      return format;
   }
}
