/*
 * Looks up strings in this package's "Resources" bundle through one RB instance created at class
 * load, with static methods that delegate to RBBase, optionally for a given locale.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Simplifies access to this package's resource bundle
 */
public final class RB extends RBBase {
   private static RB rb = new RB();

   public RB() {
      super("Resources"); //$NON-NLS-1$
   }

   /**
    * The two key parts are joined with no separator, so ("LookupFieldEditor.", "clearButton.txt")
    * looks up "LookupFieldEditor.clearButton.txt".
    */
   public static String getStringResource(String classKey, String subKey) {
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
}
