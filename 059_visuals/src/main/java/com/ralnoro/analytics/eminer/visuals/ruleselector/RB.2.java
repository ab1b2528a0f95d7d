package com.ralnoro.analytics.eminer.visuals.ruleselector;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

/**
 * A resource bundle with a locale context of <code>Main.clientLocale</code>.
 * This bundle holds fields and text used by this package.
 */
class RB
{
  /**
   * The resource bundle this class uses to provide labels and text.
   */
  public static final ResourceBundle RB =
    ResourceBundle.getBundle(
      "com.ralnoro.analytics.eminer.visuals.ruleselector.PropertyBundle",
      Main.clientLocale);

  /**
   * Get a specific string from the resource bundle
   *
   * @param key Identifies a String within the resource bundle
   * @return The associated String
   */
  public static String getString(String key) {
    // ResourceBundle.getString throws MissingResourceException for an unknown key. The bundle's
    // locale is fixed when this class first loads, so later changes to Main.clientLocale are not
    // picked up.
    return RB.getString(key);
  }

}
