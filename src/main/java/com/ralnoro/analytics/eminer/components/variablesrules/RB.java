/*
 * Loads the package's PropertyBundle once at class initialization and returns its messages by key.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import java.util.ResourceBundle;

class RB {

  public static final ResourceBundle RB =
      ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.variablesrules.PropertyBundle");

  public static String getString(String key) {
    return RB.getString(key);
  }
}
