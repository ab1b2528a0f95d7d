/*
 * Pairs a display name with a lookup key, and orders holidays by their display name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

public class HolidayElements implements Comparable {

  private String displayName;
  private String key;

  public String getDisplayName() {
    return displayName;
  }

  public String getKey() {
    return key;
  }

  public HolidayElements(String displayName, String key) {
    this.displayName = displayName;
    this.key = key;
  }

  public String toString() {
    return getDisplayName();
  }

  /**
   * Compares display names, so a TreeSet keeps only one of two holidays that share a name.
   */
  public int compareTo(Object o) {
    return (this.toString()).compareTo(o.toString());
  }
}
