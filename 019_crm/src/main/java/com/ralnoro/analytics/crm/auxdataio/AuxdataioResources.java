package com.ralnoro.analytics.crm.auxdataio;

import com.ralnoro.analytics.crm.error.client.CodingException;

import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * AuxdataioResources is a wrapper to provide utility methods for accessing the resources.
 *
 */
public class AuxdataioResources  {

  public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.auxdataio.AuxdataioResources";

  private static boolean checkedBundle = false;

  private static AuxdataioResourceHelper _helper = null;
  private static HashMap missingKeys = new HashMap(); // used to keep track of users of this class who are using hard-coded messages (key & default message)


  /**
   * Loads the bundle at most once. A failed load sets checkedBundle, so later calls return false
   * without trying again. Synchronized so that concurrent first calls build only one helper.
   */
  private static synchronized boolean bundleOK(){

    boolean OK = ( _helper != null );

    if (!OK && !checkedBundle) {
      try {
        // A missing bundle is not treated as an error here; every public getter then falls back to
        // the caller's default text.
        _helper = new AuxdataioResourceHelper(BUNDLE_NAME);
        OK = true;
      } catch (MissingResourceException m) {}
      checkedBundle = true;
    }
    return OK;
  }


  /**
   *  getResourceBundle
   *
   *  @return the resource bundle, or null if not valid.
   */
  public static ResourceBundle getResourceBundle(){

    if (bundleOK())
      return _helper.getResourceBundle();
    else
      return null;
  }

  /**
   *  getResource
   *
   *  @param  key
   *  @param  defaultValue
   *
   *  @return the resource identified by key, or default value if itemNotFound
   */
  public static String getResource(String key, String defaultValue) {

    if (bundleOK()) {
      if (keyExists(key)) {
        return _helper.getResource(key);
      } else {
        // Only the first default text seen for a key is kept; later calls with the same key leave
        // it unchanged.
        registerMissingKey(key,defaultValue);
        return defaultValue;
      }
    } else {
      // With no bundle at all, defaults are returned but not recorded as missing keys.
      return defaultValue;
    }

  }

  /**
   * getResource
   *
   * @param key
   * @param args
   * @param defaultValue
   *
   * @return the resource identified by key, formatted when args are given, or default value if the key is not found
   */
  public static String getResource(String key, Object [] args, String defaultValue) {

    if (bundleOK()) {
      // With a null args array the bundle value is returned unformatted.
      if (keyExists(key)) {
        return _helper.getResource(key, args);
      } else {
        registerMissingKey(key,defaultValue);
        return defaultValue;
      }
    } else {
      return defaultValue;
    }

  }


  /**
   *  keyExists
   *
   * @param key
   * @return true if the bundle is available and contains the key
   */
  public static boolean keyExists(String key) {

    if (bundleOK())
      return _helper.keyExists(key);
    else
      return false;

  }

  private static synchronized void registerMissingKey(String key, String defaultValue) {
    if (!missingKeys.containsKey(key)) {
      missingKeys.put(key,defaultValue);
    }
  }


  /**
   *  logMissingKeys
   *
   */
  public static void logMissingKeys() throws CodingException {

    throw new CodingException("logMissingKeys() not yet implemented!");

  }


}
