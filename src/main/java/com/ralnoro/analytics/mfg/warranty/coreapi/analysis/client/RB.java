/*
 * Gives static access to string resources through a single shared instance built on the
 * "Resources" base name.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
   /**
    * Created when the class is loaded, so every static method uses this instance.
    */
   private static RB rb = new RB();

   public RB()
   {
      super("Resources");
   }

   public static String getStringResource(String classKey, String subKey)
   {
      // The two key parts are joined with no separator: "Foo" and ".title" look up "Foo.title".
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
