package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * RB is a uniform interface to the application-specific ResourceBundle.
 * It exposes all methods of com.ralnoro.util.RBBase as static methods plus a
 * static method for getting the underlying ResourceBundle.
 */
public final class RB extends RBBase {
  /** singleton instance */
  private static RB rb = new RB();
  
  /**
   * Construct a RB for application resources.
   */
  public RB() {
    // The bundle base name is "Resources".
    super("Resources");
  }

  public static String getStringResource(String classKey, String subKey) {
    // The keys are joined with no separator, so "Foo." and "title" look up "Foo.title".
    return rb._getStringResource(classKey + subKey);
  }

  public static String getStringResource(String classKey, String subKey,
      Locale locale) {
    return rb._getStringResource(classKey + subKey, locale);
  }

  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale locale) {
    return rb._getStringResource(key, locale);
  }

  public static ResourceBundle getResources() {
    return rb._getResources();
  } 
}
