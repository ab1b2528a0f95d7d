/*
 * Gives static access to this package's strings in the bundle named Resources through one shared
 * instance. The two-part overloads join the class key and sub key directly.
 */
package com.ralnoro.analytics.mfg.warranty.app.error;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
   private static RB rb = new RB();

   public static String getStringResource(String classKey, String subKey) {
      // There is no separator, so "Dialog." plus "title" looks up "Dialog.title". The caller
      // supplies any dot.
      return rb._getStringResource(classKey + subKey);
   }

   public static String getStringResource(String classKey, String subKey, Locale locale) {
      return rb._getStringResource(classKey + subKey, locale);
   }

   public static String getStringResource(String key) {
      return rb._getStringResource(key);
   }

   public static String getStringResource(String key, Locale locale) {
      return rb._getStringResource(key, locale);
   }

   public static ResourceBundle getResources() {
      return rb._getResources();
   }

   public RB() {
      super("Resources");
   }
}
