/*
 * Gives static access to string resources through one shared RB instance, built over the bundle
 * base "resources" when the class loads; each method forwards to the matching RBBase lookup.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
  private static RB rb = new RB();

  public RB() {
      super("resources");
    }

  public static String getStringResource(String classKey, String subKey)
  {
    // Joins the keys with nothing between them, so "Override." and "label.txt" become
    // "Override.label.txt".
    return rb._getStringResource(classKey + subKey);
  }

  public static String getStringResource(String classKey, String subKey, Locale locale)
  {
    return rb._getStringResource(classKey + subKey, locale);
  }

  public static String getStringResource(String key)
  {
    return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale locale)
  {
    return rb._getStringResource(key, locale);
  }

  public static ResourceBundle getResources()
  {
    return rb._getResources();
  }

}
