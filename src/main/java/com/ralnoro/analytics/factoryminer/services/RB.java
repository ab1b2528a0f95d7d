package com.ralnoro.analytics.factoryminer.services;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Utility class for providing platform specific (locale) resource bundles.
 * <p>
 * Wraps a {@link ResourceBundle}; {@link #DEFAULT_RB} holds the bundle for the default locale.
 */
public class RB
{
  private static Logger logger = Logger.getLogger(RB.class);

  /**
   * Base name for every bundle lookup. If no bundle exists under it, DEFAULT_RB fails during class
   * initialization and RB cannot be used at all.
   */
  private static final String ResourcePackage = "com.ralnoro.analytics.factoryminer.services.Resources";
  
  /**
   * Default resource bundle of the system. For use if the language is unknown
   */
  public static final ResourceBundle DEFAULT_RB = ResourceBundle.getBundle(ResourcePackage, Locale.getDefault());

  /**
   * Provide the default (system defined) String for the specified key.
   *
   * @param key
   *          resource bundle key
   * @return String associated to the key, or the key itself if it is missing
   */
  public static String getString(String key)
  {
    // A missing key never reaches the caller as an exception; the key itself is returned, so
    // asking for "a.b" with no entry yields "a.b".
    try
    {
      String rtnVal = DEFAULT_RB.getString(key);
      
      // Hits are logged at trace and misses at debug, so missing keys show up at the less verbose
      // level.
      logger.trace("getString(" + key + ") returns: '" + rtnVal + "' from '" + DEFAULT_RB.getLocale() + "'");
      
      return rtnVal;
    }
    catch (MissingResourceException e)
    {
      logger.debug("getString(" + key + ") returns: '" + key + "'");
      
      return key;
    }
  }

  /**
   * Provide the translation for the specified key to the specified locale.
   *
   * @param key
   *          resource bundle key
   * @param locale
   *          locale for resources
   * @return String associated to the key (if a translation for the locale exists, else, the key)
   */
  public static String getString(String key, Locale locale)
  {
    try
    {
      // ResourceBundle caches loaded bundles, so repeated calls do not reload them. A bundle
      // missing for every candidate also ends in the catch and returns the key. A null locale
      // throws NullPointerException, which is not caught.
      ResourceBundle rb = ResourceBundle.getBundle(ResourcePackage, locale);
      String rtnVal = rb.getString(key);
      
      // rb.getLocale() shows which bundle in the fallback chain answered, e.g. the base bundle
      // when no translation for the locale exists.
      logger.trace("getString(" + key + ", " + locale.toString() + ") returns: '" + rtnVal + "' from '" + rb.getLocale() + "'");

      return rtnVal;
    }
    catch (MissingResourceException e)
    {
      logger.debug("getString(" + key + ", " + locale.toString() + ") returns: '" + key + "'");

      return key;
    }
  }
}
