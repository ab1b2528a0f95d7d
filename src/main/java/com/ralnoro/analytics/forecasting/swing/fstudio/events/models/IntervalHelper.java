package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Specifies a class for retriving time interval display names
 */
public class IntervalHelper
{
  /** The resource bundle for this class. */
  private static ResourceBundle rb = ResourceBundle.getBundle(
      "com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");
  /**
   * Retrieve the display name for an interval. If no name is defined, the
   * interval balue is returned
   *
   * @param bi the interval to retrieve a name for.
   *
   * @return the display name.
   */
  public static String getDisplayName(String bi) {
      String displayName="";
      try {
          // The key is built from the interval name, so "DAY1" looks up
          // "IntervalHelper.interval.DAY1.label.txt". A null name throws NullPointerException.
          displayName = rb.getString("IntervalHelper.interval." + bi.toString() + ".label.txt");
      } catch (MissingResourceException e) {
          // When the bundle has no entry, the raw interval name is shown.
          displayName = bi.toString();
      }
      return displayName;
  }
}
