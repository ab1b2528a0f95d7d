package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.util.RBBase;

import java.util.Locale;

/**
 * Facilitates access to the "Resources" resource bundle of this package.
 */
public final class RB extends RBBase
{
   private static RB rb = new RB();

   public RB()
   {
      super("Resources");  //$NON-NLS-1$
   }

   public static String getStringResource(String key, Locale locale)
   {
      return rb._getStringResource(key, locale);
   }
}
