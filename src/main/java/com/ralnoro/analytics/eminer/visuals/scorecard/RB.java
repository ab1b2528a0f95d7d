/*
 * Loads the package's property bundle once, when the class initializes, and looks strings up by
 * key.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

import java.util.ResourceBundle;

class RB {
  // Access to language-specific strings.
  public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.scorecard.PropertyBundle");

  public static String getString(String key) {
    return RB.getString(key);
  }
}
