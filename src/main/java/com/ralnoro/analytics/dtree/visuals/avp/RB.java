/*
 * Loads the package's PropertyBundle once, when the class is initialized, and looks up strings in
 * it; a key that is absent throws MissingResourceException.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import java.util.ResourceBundle;

class RB {

  public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.dtree.visuals.avp.PropertyBundle");

  /**
   * @return String
   */
  public static String getString(String key) {
    return RB.getString(key);
  }
}
