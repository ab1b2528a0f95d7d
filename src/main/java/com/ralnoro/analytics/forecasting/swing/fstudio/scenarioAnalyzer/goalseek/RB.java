package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * All static accessors share the one instance created when this class loads.
 */
public final class RB extends RBBase
{
  /** Shared instance used by the static accessors **/
  private static RB rb = new RB();
  
  /** Constructor **/
  public RB() 
  {
    super("resources");
  }
  
  // *********************************************************************************
  //
  //    Static accessors
  //
  // *********************************************************************************
  
  /** Gets a string's value without creating a singleton instance first **/
  public static String getStringResource(String classKey, String subKey)
  {
    // Keys are joined with no separator, so classKey "Dialog." and subKey "title" look up
    // "Dialog.title".
    return rb._getStringResource(classKey + subKey);
  }
  
  /** Gets a string's value without creating a singleton instance first **/
  public static String getStringResource(String classKey, String subKey, Locale locale)
  {
    // Same concatenation, resolved for the given locale.
    return rb._getStringResource(classKey + subKey, locale);
  }
  
  /** Gets a string's value without creating a singleton instance first **/
  public static String getStringResource(String key)
  {
    return rb._getStringResource(key);
  }
  
  /** Gets a string's value without creating a singleton instance first **/
  public static String getStringResource(String key, Locale locale)
  {
    return rb._getStringResource(key, locale);
  }  
  
  //-----------------------------------------------------------------------------------------
  
  /** Get the resource bundle */
  public static ResourceBundle getResources()
  {
    return rb._getResources();
  }
}
