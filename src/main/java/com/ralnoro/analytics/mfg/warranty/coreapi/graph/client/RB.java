/*
 * Gives static access to string resources through one shared instance created when the class
 * loads; every static method forwards to that instance's inherited lookups, with or without a
 * locale.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource Bundle class
 * 
 */
public final class RB extends RBBase
{
   private static RB rb = new RB();

   public RB()
   {
      // Every instance, the shared one included, passes the name "Resources" to the base class.
      super("Resources");
   }

   public static String getStringResource(final String classKey, final String subKey)
   {
      // The two keys are joined with no separator, so classKey "Graph" and subKey "Title" look up
      // "GraphTitle".
      return rb._getStringResource((classKey + subKey));
   }

   public static String getStringResource(
                                          final String classKey,
                                          final String subKey,
                                          final Locale locale)
   {
      return rb._getStringResource((classKey + subKey), locale);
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
