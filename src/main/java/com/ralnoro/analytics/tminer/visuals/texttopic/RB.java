package com.ralnoro.analytics.tminer.visuals.texttopic;

import java.util.ResourceBundle;

/**
 * Bundle class for internalization
 */

class RB {
/*===================================================== Statics
 *====================================================*/
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.texttopic.PropertyBundle");
/*==================================================== Methods
 *====================================================*/
  /**
   * Extracts a string in order to centralize the nls calls
   */
  public static String getString(String key) {
    // Throws MissingResourceException when the key is absent; the bundle is loaded once, when the
    // class initializes.
    return bundle.getString(key);
  }
}
