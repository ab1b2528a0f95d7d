package com.ralnoro.analytics.eminer.impl;

import java.util.ResourceBundle;

/**
 * Gives this package access to the client's property bundle.
 */
class RB {

  public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");

  public static String getString(String key) {
    return RB.getString(key);
  }
}
