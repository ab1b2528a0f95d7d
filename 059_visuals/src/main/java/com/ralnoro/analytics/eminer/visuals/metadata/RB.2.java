package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

public class RB {
  /**
   * Loaded once, at class initialisation, with Main.clientLocale. A missing key throws
   * MissingResourceException.
   */
  public  static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.metadata.PropertyBundle", Main.clientLocale);
  public  static String getString(String key) {
    return RB.getString(key);
  }
}
