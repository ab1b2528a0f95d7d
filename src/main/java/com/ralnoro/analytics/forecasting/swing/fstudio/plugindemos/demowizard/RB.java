/*
 * Serves localized strings through one shared instance, created when the class loads, that hands
 * the bundle name "DemoWizard" to the base class. Every static lookup forwards to that instance.
 * The two-part forms join the class key and sub-key with no separator, so "Page" and "Title" look
 * up "PageTitle".
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.demowizard;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{

  private static RB rb = new RB();
  
  public RB() 
  {
    super("DemoWizard");       
  }

   public static String getStringResource(String classKey, String subKey) 
   {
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
