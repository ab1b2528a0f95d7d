package com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
   /**
    * One shared instance, created when the class loads, serves every static lookup.
    */
   private static RB rb = new RB();

   public RB() {
      super("resources");
   }

   /**
    * Gets the string resource for the specified class name and key.
    *
    * @param classKey  The class name
    * @param subKey  The key, for example, "tooltip"
    *
    * @return The resource string
    */
   public static String getStringResource(String classKey, String subKey) {
      // The keys are joined with no separator, so the caller supplies any dot. For example,
      // classKey "Foo" and subKey "tooltip" look up "Footooltip".
      return rb._getStringResource(classKey + subKey);
   }

   /**
    * Gets the string resource for the specified class name and key.
    *
    * @param classKey  The class name
    * @param subKey  The key, for example, "tooltip"
    * @param locale The locale object
    *
    * @return The resource string
    */
   public static String getStringResource(String classKey,
                                          String subKey, Locale locale) {
      return rb._getStringResource(classKey + subKey, locale);
   }

   /**
    * Gets the string resource for the specified key.
    *
    * @param key The key
    *
    * @return The resource string
    */
   public static String getStringResource(String key) {
      return rb._getStringResource(key);
   }

   /** 
    * Gets the string resource for the specified key.
    *
    * @param key The key
    * @param locale The locale object
    *
    * @return The resource string
    */
   public static String getStringResource(String key, Locale locale) {
      return rb._getStringResource(key, locale);
   }

   /**
    * Gets the default resources for a program that does not need to
    * switch locales.
    *
    * @return resources The ResourceBundle class for this program
    */
   public static ResourceBundle getResources() {
      // Always resolves through the single shared instance, so no locale can be chosen here.
      return rb._getResources();
   }
}
