/*
 * Exposes a single static RB, built on RBBase with the bundle name resources, through static
 * lookup methods.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * We just need to subclass for a RB...
 */
public final class RB extends RBBase {
   private static RB rb = new RB();

   /**
    * dummy constructor so we can base on an RB
    */
   public RB() {
      super("resources");
   }

   public static String getStringResource(String classKey, String subKey) {
      // The two keys are joined with no separator, so classKey "LogFrame." and subKey "title.txt"
      // look up "LogFrame.title.txt".
      return rb._getStringResource(classKey + subKey);
   }

   public static String getStringResource(String classKey, String subKey,
         Locale locale) {
      return rb._getStringResource(classKey + subKey, locale);
   }
   
   /**
    * Single-key overloads pass the key through unchanged.
    */
   public static String getStringResource(String key) {
      return rb._getStringResource(key);
   }

   public static String getStringResource(String key, Locale locale) {
      return rb._getStringResource(key, locale);
   }
   
   public static ResourceBundle getResources()  {
       return rb._getResources();
   }
}
