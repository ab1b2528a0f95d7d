/*
 * Gives static access to localized strings through one shared instance that is created when the
 * class loads and hands the bundle name resources to RBBase. The two-key overloads join the keys
 * with no separator, so "Foo." and "bar" look up "Foo.bar". The Locale overloads pass the locale
 * on with the key.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.model;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
  private static RB rb = new RB();

  /**
   * Constructor for RB.
   */
  public RB()
  {
    super("resources");
  }
  
  public static String getStringResource(String classKey, String subKey)
  {
    return rb._getStringResource(classKey + subKey);
  }

  public static String getStringResource(String classKey, String subKey,
      Locale locale)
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

  /**
   * Gets the resources.
   * 
   * @return ResourceBundle
   */
  public static ResourceBundle getResources()
  {
    return rb._getResources();
  }

}
