/*
 * Wraps one shared RBBase instance over the AppResources bundle and exposes its lookups as static
 * methods, with or without an explicit locale.
 */
package com.ralnoro.analytics.mfg.pam.common.i18n;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
  private static RB rb = new RB();

  public RB()
  {
    super("AppResources");
  }

  /**
   * The two parts are joined with no separator: "pam.copy" and ".suffix.txt" look up
   * "pam.copy.suffix.txt".
   */
  static public String getStringResource(String classKey, String subKey)
  {
    return rb._getStringResource(classKey + subKey);
  }

  static public String getStringResource(String classKey, String subKey, Locale locale)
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
