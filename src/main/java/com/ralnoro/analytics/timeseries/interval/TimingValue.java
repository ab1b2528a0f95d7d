package com.ralnoro.analytics.timeseries.interval;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public abstract class TimingValue implements Comparable<TimingValue>, Serializable
{

  public abstract Object getValue();

  public static final int VALUE_TYPE_SASDATE = 0;
  public static final int VALUE_TYPE_SASDATETIME = 1;
  public static final int VALUE_TYPE_SASTIME = 2;
  public static final int VALUE_TYPE_OBS = 3;
  public static final int VALUE_TYPE_KEYWORD = 4;

  public abstract boolean isSpecified();
  public abstract void setToUnspecified();
  
  private static String[] createDateKeywords()
  {
      String[] keywords = new String[]
      {
          "SECOND", "MINUTE", "HOUR", // time intervals
          "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY","THURSDAY","FRIDAY", "SATURDAY", // weekday intervals
          "WEEK", "TENDAY", "SEMIMONTH",// other intervals
          // month intervals
          "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER",
          "QTR", "SEMIYEAR"
      };
      Arrays.sort(keywords);
      return keywords;
  }
  
  private static String[] createHolidayKeywords()
  {
      String[] keywords = new String[]
      {
          "BOXING", 
          "CANADA", 
          "CANADAOBSERVED", 
          "CHRISTMAS", 
          "COLUMBUS", 
          "EASTER", "FATHERS", 
          "HALLOWEEN", 
          "LABOR", 
          "MEMORIAL", 
          "MLK", 
          "MOTHERS", 
          "NEWYEAR", 
          "THANKSGIVING", 
          "THANKSGIVINGCANADA", 
          "USINDEPENDENCE",
          "USPRESIDENTS", 
          "VALENTINES", 
          "VETERANS", 
          "VETERANSUSG", 
          "VETERANSUSPS", 
          "VICTORIA"
      };
      return keywords;
  }
  
   private static String[] HOLIDAY_KEYWORDS = createHolidayKeywords();
   
   private static String[] DATE_KEYWORDS = createDateKeywords();

   public static String[] getHolidayKeywords()
   {
       return HOLIDAY_KEYWORDS;
   }
   
   public static String[] getDateKeywords()
   {
       return DATE_KEYWORDS;
   }

  protected String _keyword = null;
  protected double _value = Double.NaN;

  protected TimingValue()
  {
  };

  public TimingValue(double value)
  {
    _value = value;
  }

  public TimingValue(String keyword)
  {
    _keyword = keyword;
  }

  public abstract TimingValue getInstance();

  /**
   * Return specified date value as java.util.Date
   * @return java.util.Date value or null if keyword
   */
  public java.util.Date getDateValue()
  {
    return null;
  }

  /**
   * Return specified numeric value
   * @return value NaN or numeric double value. Use isSpecified() method to determine
   * whether value was specified.
   */
  public double getNumericValue()
  {
    return _value;
  }

  /**
   * Return specified keyword value as string
   * @return String specified keyword or null if numeric value
   */
  public String getStringValue()
  {
    return _keyword;
  }

  public abstract int compareTo(TimingValue tv);

  /**
   * Compares 2 objects for equality, and returns a String that is null if the 2 objects are logically equal, or that contains a description about how
   * they differ if they are logically unequal.
   * 
   * @param timingValue
   *          Other object to compare to
   * @return null if object are logically equal, else description of their inequality
   */
  public String compare(TimingValue timingValue)
  {
    if (timingValue == null)
    {
      return "TimingValue compare: " + this + " vs. " + (TimingValue) null;
    }
    return this.equals(timingValue) ? null : "TimingValue compare: " + this + " vs. " + timingValue;
  }
  
  public abstract int hashCode();
  
  public abstract boolean sameTypeAs(Object o);




}
