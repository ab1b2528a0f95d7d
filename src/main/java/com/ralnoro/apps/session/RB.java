package com.ralnoro.apps.session;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Utility class providing a convenient way for components to access resources
 * in the resource bundle for this package.
 * Also see RBBase in com.ralnoro.util.
 */
public final class RB extends RBBase
{
  // create an instance of the resource file
  private static RB rb = new RB();

  /**
   * Default Constructor using this package's resource bundle name.
   */
  public RB()
  {
    // "Resources" is the bundle name handed to RBBase; all keys below are looked up in it.
    super("Resources");
  }

  /**
   * Static Convenience method to get strings from the resource bundle.  Adds the
   * ResourceBundleName to the given key to create the actual key.
   * @param aResourceBundleName  the first part of the key
   * @param aKey the second part of the key
   * @return String from the resource bundle
   */
  static public String getStringResource(String aResourceBundleName, String aKey)
  {
    // The two parts are joined with no separator. For example, ("RSELI.", "x") looks up "RSELI.x",
    // so the first part must carry its own dot. All calls share the one static instance.
    return rb._getStringResource(aResourceBundleName + aKey);
  }

  /**
   * Convenience method to get strings from the resource bundle.  Adds the
   * ResourceBundleName to the given key to create the actual key.
   * @param aResourceBundleName  the first part of the key
   * @param aKey the second part of the key
   * @param aLocale
   * @return String from the resource bundle
   */
  static public String getStringResource(String aResourceBundleName, String aKey, Locale aLocale)
  {
    return rb._getStringResource(aResourceBundleName+aKey, aLocale);
  }

  /**
   * Convenience method to get strings from the resource bundle.
   * @param aKey the key
   * @return String from the resource bundle
   */
  static public String getStringResource(String aKey)
  {
    return rb._getStringResource(aKey);
  }

  /**
   * Convenience method to get strings from the resource bundle.
   * @param aKey the key
   * @param aLocale
   * @return String from the resource bundle
   */
  static public String getStringResource(String aKey, Locale aLocale)
  {
    return rb._getStringResource(aKey, aLocale);
  }

  /**
   * Convenience method to get the resource bundle.
   * @return ResourceBundle for this package
   */
  static public ResourceBundle getResources()
  {
    // The bundle comes from the shared static instance, the same one the string lookups use.
    return rb._getResources();
  }
}
