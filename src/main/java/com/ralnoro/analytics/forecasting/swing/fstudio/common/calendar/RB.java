/*
 * Gives static access to localized strings from one shared bundle named resources, handing each
 * lookup to the RBBase helpers.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle class for localization
 */

public final class RB extends RBBase{

   /**
    * Created at class load and shared by every static call.
    */
   private static RB rb = new RB();

   public RB() {
      super("resources");
   }

   /**
    * The two key parts are joined with no separator, so A and B look up the key AB.
    */
   public static String getStringResource(String classKey, String subKey) {
      return rb._getStringResource(classKey+subKey);
   }

   public static String getStringResource(String classKey, String subKey, Locale loc) {
      return rb._getStringResource(classKey+subKey, loc);
   }

   public static String getStringResource(String key) {
      return rb._getStringResource(key);
   }

   public static String getStringResource(String key, Locale loc) {
      return rb._getStringResource(key, loc);
   }

   public static ResourceBundle getResources() {
      return rb._getResources();
   }

}
