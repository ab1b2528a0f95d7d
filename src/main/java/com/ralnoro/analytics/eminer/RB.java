/*
 * Looks up localized strings by key in a bundle loaded once for the client locale.
 */
package com.ralnoro.analytics.eminer;

import java.util.ResourceBundle;

class RB {
  public static final ResourceBundle RB = ResourceBundle.getBundle(
      "com.ralnoro.analytics.eminer.PropertyBundle", ApplicationInfo.clientLocale);

  public static String getString(String key) {
    return RB.getString(key);
  }
}
