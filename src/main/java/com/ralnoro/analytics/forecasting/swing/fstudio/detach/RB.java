package com.ralnoro.analytics.forecasting.swing.fstudio.detach;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle for this package.
 */
public final class RB extends RBBase
{
  /** Instance */
  private static RB rb = new RB();

  /**
   * All static methods below share the one instance in rb.
   */
  public RB()
  {
    super("resources");
  }

  /** Get a localized string for the given key and the given class. */
  public static String getStringResource(String classKey, String subKey)
  {
    // The keys are concatenated with no separator, so "DetachAction." + "windowMenu.txt" gives
    // "DetachAction.windowMenu.txt".
    return rb._getStringResource(classKey + subKey);
  }

  /**
   * Get a localized string for the given key and the given class. Use the passed-in locale.
   */
  public static String getStringResource(String classKey, String subKey, Locale locale)
  {
    return rb._getStringResource(classKey + subKey, locale);
  }

  /** Get a localized string for the given key. */
  public static String getStringResource(String key)
  {
    return rb._getStringResource(key);
  }

  /** Get a localized string for the given key. */
  public static String getStringResource(String key, Locale locale)
  {
    return rb._getStringResource(key, locale);
  }

  /** Get the resource bundle for this class. */
  public static ResourceBundle getResources()
  {
    return rb._getResources();
  }
}
