/*
 * Looks up localized strings in the "Resources" bundle through one shared instance, whose static
 * methods pass a key and an optional locale to the base class.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.report.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * @exclude
 */
public final class RB extends RBBase
{
  private static RB rb =  new RB();
  
  public RB ()
  {
    super ("Resources");
  }
  public static String getStringResource (String className, String key)
  {
    // The class name and key are joined with no separator, so the bundle entry must be the two
    // strings run together.
    return rb._getStringResource(className + key);
  }
  public static String getStringResource (String className, String key,Locale l)
  {
    return rb._getStringResource(className + key, l);
  }
  
  public static String getStringResource (String key)
  {
    return rb._getStringResource(key);
  }
  
  public static String getStringResource (String key, Locale l)
  {
    return rb._getStringResource(key, l);
  }
  public static ResourceBundle getResources() 
  { 
	  return rb._getResources(); 
  } 
}
