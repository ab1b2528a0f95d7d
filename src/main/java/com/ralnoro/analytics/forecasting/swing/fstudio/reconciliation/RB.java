package com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Access to the localized string resources of the reconciliation package.
 */
public  final class RB extends RBBase {
   /**
    * Single shared instance that every static lookup goes through. It is created when the class
    * loads.
    */
   private static RB rb = new RB();

   /**
    * Constructs a new resource bundle.
    * The parameter supplied here is the name of the locale-specific string resource bundle.
    */
   public RB() {
      super("resources");
   }

   /**
    * Returns the localized string for the key formed by joining the class key and the sub key.
    */
   public static String getStringResource(String classKey, String subKey) {
      // The two keys are joined with no separator, so any delimiter must already end classKey or
      // begin subKey.
      return rb._getStringResource(classKey + subKey);
   }

   /**
    * Returns the localized string for the key formed by joining the class key and the sub key,
    * in the given locale.
    */
   public static String getStringResource(String classKey, String subKey, Locale locale) {
      // Same joining rule as the two-argument form, looked up in the given locale.
      return rb._getStringResource(classKey + subKey, locale);
   }

   /**
    * Returns the localized string for the given key.
    */
   public static String getStringResource(String key) {
      return rb._getStringResource(key);
   }

   /**
    * Returns the localized string for the given key and locale.
    */
   public static String getStringResource(String key, Locale locale) {
      return rb._getStringResource(key, locale);
   }

    /**
     * Returns the resource bundle of localizable strings.
    */
    public static ResourceBundle getResources() {
      return rb._getResources();
    }
}
