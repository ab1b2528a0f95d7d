package com.ralnoro.analytics.eminer.components;

import java.util.ResourceBundle;

/**
 * Gives this package access to its message bundle.
 */
class RB {

  public static final ResourceBundle RB =
      ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle");

  public static String getString(String key) {
    return RB.getString(key);
  }
}
