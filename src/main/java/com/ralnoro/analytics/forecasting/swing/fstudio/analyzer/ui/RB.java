/*
 * Gives static access to string resources through one shared RB instance built on the base name
 * "resources". Two-part keys are joined before lookup, and each lookup can optionally use a given
 * Locale.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
  private static RB rb = new RB(); 

  public RB()
    {
    super("resources");
    }

  public static String getStringResource(String classKey, String subKey)
    {
    // No separator is inserted, so classKey "A." and subKey "b" look up "A.b".
    return rb._getStringResource(classKey+subKey);
    }

  public static String getStringResource(String classKey, String subKey, Locale locale)
    {
    return rb._getStringResource(classKey+subKey, locale);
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
