/*
 * Static access to strings in the bundle named "resources" through one shared RBBase instance
 * created when the class loads.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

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
  
  /**
   * The key is the class key and sub key joined with no separator, so "Foo" and ".txt" look up
   * "Foo.txt".
   */
  public static String getStringResource(String classKey, String subKey)
  {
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
