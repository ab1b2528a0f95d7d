package com.ralnoro.analytics.dtree.visuals.dialog;

import java.util.ResourceBundle;

/**
 * Static method that shortens the syntax required for reading an entry
 * from the DTree property bundle.
 */

class RB {

   /**
    * Loaded once, when the class initializes, for the default locale at that time.
    */
   public static final ResourceBundle RB = ResourceBundle
         .getBundle("com.ralnoro.analytics.dtree.visuals.dialog.PropertyBundle");

   /**
    * Static method for reading strings that matches indexed names
    * in the DTree property bundle.  It is used to read
    * a message or title string in most DTree elements.
    * @return String
    * @param key String
    */

   public static String getString(String key) {
      // A key missing from the bundle throws MissingResourceException.
      return RB.getString(key);
   }
}
