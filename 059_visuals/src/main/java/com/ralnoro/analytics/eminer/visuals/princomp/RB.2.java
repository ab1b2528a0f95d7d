package com.ralnoro.analytics.eminer.visuals.princomp;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

public class RB
{
   /**
    * Loaded once, when the class is first used, for Main.clientLocale. A missing key throws
    * MissingResourceException.
    */
   public static final ResourceBundle RB = ResourceBundle.getBundle(
                        "com.ralnoro.analytics.eminer.visuals.princomp.PropertyBundle", Main.clientLocale);

   public static String getString(String key)
   {
      return RB.getString(key);
   }

}
