package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/**
 * IntervalResult serves as a wrapper around interval result sets.
 */
public class IntervalResult implements Serializable {
  /**
   * Elided id.
   */
  private static final long serialVersionUID = 1315627060725314542L;
  
  /**
   * There is no explicit constructor, so every field starts as null or 0.0 until it is set.
   */
  private String intervalName;             // Name of interval
  private double baseDate;                 // Date of base interval
  private int[] intervalNumbers;           // All horizon numbers 
  private double[] dates;                  // Interval Dates
  
  public String getIntervalName() {
    return this.intervalName;
  }
  public void setIntervalName(String intervalName) {
    this.intervalName = intervalName;
  }
  public double getBaseDate() {
    return this.baseDate;
  }
  public void setBaseDate(double baseDate) {
    this.baseDate = baseDate;
  }
  public double[] getDates() {
    return this.dates;
  }
  public void setDates(double[] dates) {
    this.dates = dates;
  }
  /**
   * The accessor names are singular, but they get and set the whole intervalNumbers array by
   * reference. Its length is never checked against dates.
   */
  public int[] getIntervalNumber() {
    return this.intervalNumbers;
  }
  public void setIntervalNumber(int[] intervalNumbers) {
    this.intervalNumbers = intervalNumbers;
  }
  
}
