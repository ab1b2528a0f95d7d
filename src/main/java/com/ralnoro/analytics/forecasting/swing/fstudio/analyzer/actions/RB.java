/*
 * Exposes one shared instance, built on the bundle base name "resources", through static lookups
 * that delegate to RBBase.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.actions;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Wraps a ResourceBundle.  
 */
public final class RB extends RBBase {
  
  /**
   * Created once when the class loads; every static method reads through it.
   */
  private static RB rb = new RB();
  
  /**
   * Construct a Resource Bundle with the name "resources"
   *
   */
  public RB()  {
    super("resources");
  }
  
  public static String getStringResource(String classKey, String subKey) {
    // Keys are joined by plain concatenation, so a classKey of "A." and a subKey of "b" look up
    // "A.b".
    return rb._getStringResource(classKey + subKey);
  }

  public static String getStringResource(String classKey, String subKey, Locale locale) {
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
