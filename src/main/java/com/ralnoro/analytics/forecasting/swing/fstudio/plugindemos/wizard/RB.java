/*
 * Static access to the "Wizard" resource bundle. Each method forwards to one shared instance,
 * whose base class does the lookup, optionally for a given locale.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The RB class is a resource bundle manager for the
 * Wizard resource bundle.
 */
public final class RB extends RBBase
{
  /**
   * Created when the class loads; every static method below goes through it.
   */
  private static RB rb = new RB();

  public RB ()
  {
      super("Wizard");
  }

  public static String getStringResource(String classKey, String subKey)
  {
    // The parts are joined with no separator, so classKey "Wizard." and subKey "title" look up
    // "Wizard.title".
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
