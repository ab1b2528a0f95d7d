/*
 * Gives static access to localized strings in the "Resources" bundle through one shared instance.
 * Two-part keys are joined with no separator, so classKey "Foo." and subKey "title" look up
 * "Foo.title". The Locale overloads pass the locale on unchanged.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
   private static RB rb = new RB();

   public RB()
   {
      super("Resources");  //$NON-NLS-1$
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

   public static ResourceBundle getResources()
   {
      return rb._getResources();
   }
}
