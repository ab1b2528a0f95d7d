package com.ralnoro.apps.session.visuals.io;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * RB is used by the views to get their resources.
 */
public final class RB extends RBBase
{

  // Singleton instance, used by static accessors
  private static RB rb = new RB();

  /**
   * The static accessors all go through the single instance above, built on the "Resources" bundle
   * base name.
   */
  public RB () {
    super("Resources");
  }

  /**
   * Method returns a string by concatenating the prefix and the name.
   * The string is then used a key to obtain a localized string.
   * The method returns a DEFAULT translation when the key is not found.
   * @param prefix a prefix for a key
   * @param name a name for a key
   * @return localized string
   */
  public static String getStringResource (String prefix, String name) {
    // The key is plain concatenation with no separator, so prefix "titles." and name "confirm.txt"
    // give "titles.confirm.txt".
    return rb._getStringResource(prefix + name);
  }

  /**
   * Method returns a string by concatenating the prefix and the name.
   * The string is then used a key to obtain a localized string.
   * The method returns a DEFAULT translation when the key is not found.
   * @param prefix a prefix for a key
   * @param name a name for a key
   * @param locale the locale
   * @return localized string
   */
  public static String getStringResource (String prefix, String name, Locale locale) {
    // Same concatenation rule as the two-argument form, looked up for the given locale.
    return rb._getStringResource(prefix + name, locale);
  }
  /**
   * Method returns a Localized string resource given the key.
   * The method returns a DEFAULT resource when
   * one cannot be found for the key.
   * @param aKey a key that can be used to locate a resource bundle entry
   * @return String the localized string
   */
  public static String getStringResource(String aKey) {
    return rb._getStringResource(aKey);
  }

  /**
   * Method returns a Localized string resource given the key.
   * The method returns a DEFAULT resource when
   * one cannot be found for the key. The string is localized
   * for the given locale.
   * @param aKey a key that can be used to locate a resource bundle entry
   * @param locale the locale
   * @return String the localized string
   */
  public static String getStringResource(String aKey, Locale locale) {
    return rb._getStringResource(aKey, locale);
  }


  /**
   * Returns the shared resource bundle.
   * @return ResourceBundle the shared resource bundle
   */
  public static ResourceBundle getResources () {
    // Every caller gets the same bundle from the shared instance. Util passes it to Message.format
    // for the overwrite prompt.
    return rb._getResources();
  }

}
