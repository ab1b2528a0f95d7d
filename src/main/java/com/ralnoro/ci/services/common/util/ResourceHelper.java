package com.ralnoro.ci.services.common.util;

import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provides localization support for applications using I18N resources in the form 
 * of ResourceBundle .properties files. If you extend this class the ResourceBundle 
 * name is the derived Class name.
 * 
 * <p>
 * The simplest way to use this class is to extend it and use the protected
 * constructor. If you use the public constructor you can pass in the class name
 * where the resources reside. Also you can optionally override the Locale via the
 * constructor.
 */
public class ResourceHelper {
  /** The basename for the resource bundle */
  private final String bundleName;

  /** An alternate Locale (optional) */
  private final Locale locale;

  /** protected CTOR */
  protected ResourceHelper() {
    // The bundle name is the fully qualified name of the runtime class. A subclass therefore finds
    // a properties file named after itself.
    this.bundleName = this.getClass().getName();
    this.locale = null;
  }

  /**
   * Instantiates a new resource helper.
   * 
   * @param bundleName the bundle name
   */
  public ResourceHelper(String bundleName) {
    this.bundleName = bundleName;
    this.locale = null;
  }

  /**
   * Instantiates a new resource helper.
   * 
   * @param bundleName the bundle name
   * @param locale the locale
   */
  public ResourceHelper(String bundleName, Locale locale) {
    this.bundleName = bundleName;
    this.locale = locale;
  }

  /**
   * Get the resource bundle referenced by this helper.
   * 
   * @return the resource bundle
   */
  public ResourceBundle getResourceBundle() {
    return ResourceBundle.getBundle(this.bundleName, this.getLocale());
  }

  /**
   * Return the current locale
   * 
   * @return the current locale
   */
  public Locale getLocale() {
    // Locale priority: the constructor value, then LocaleHolder, then the JVM default.
    if (null == this.locale) {
      Locale rv = LocaleHolder.getLocale();
      if (null == rv) {
        return Locale.getDefault();
      } else {
        return rv;
      }
    } else {
      return this.locale;
    }
  }

  /**
   * Gets the resource value for the given key
   * 
   * @param key
   * @return the resource value
   */
  public String getResource(final String key) {
    // The appConfig-specific bundle is tried first. Any failure there, including a missing bundle
    // or a missing key, falls back to the base bundle. The base lookup throws if the key is
    // missing.
    String appConfig = AppConfigHolder.getAppConfig();
    if (appConfig != null)
    {
      // First try to pick up a resource bundle associated with the input appConfig
      try
      {
        String appConfigBundleName = getAppConfigBundleName(bundleName, appConfig);
        return ResourceBundle.getBundle(appConfigBundleName, getLocale()).getString(key);
      }
      catch (Throwable ignore)
      {
        // Appconfig bundle not found or key missing from that bundle
        // Fall through to default resource bundle below
      }
    }
    
    return this.getResourceBundle().getString(key);
  }

  /**
   * Gets the resource format. Using {@link java.text.MessageFormat} uses the
   * given values to format the resource.
   * 
   * @param key the key
   * @param args the arguments
   * @return the resource
   */
  public String getResource(String key, String... args) {
    // With no args the raw text is returned. With args, MessageFormat quoting applies, so a
    // literal apostrophe must be written as two.
    String value = getResource(key);
    if (args != null) {
      return MessageFormat.format(value, args);
    } else {
      return value;
    }
  }

  /**
   * Does the given key exist in our bundle?
   * 
   * @param key
   * @return true if the key exists
   */
  public boolean keyExists(String key) {
    boolean rval = false;
    // Checks only the base bundle, never the appConfig-specific bundle that getResource tries
    // first.
    Enumeration<String> keyList = this.getResourceBundle().getKeys();
    while (keyList.hasMoreElements()) {
      if (key.equals(keyList.nextElement().toString())) {
        rval = true;
        break;
      }

    }
    return rval;
  }
  
  /**
   * Returns the alternate resource bundle name for the named base resource bundle name. 
   * Each base resource bundle can have different versions depending on which appConfig
   * value is currently set. For example, the resource bundle "bundle1" might have alternate
   * values for labels in the "APPCONFIG_DUMMY" set and the "APPCONFIG_SAMPLE" set. These 
   * alternate resource bundles would be named bundle14APPCONFIG_DUMMY and bundle14APPCONFIG_SAMPLE 
   * respectively.
   * 
   * @param bundleName The base resource bundle name.
   * @return The appConfig-specific bundle name for use in calling ResourceBundle.getBundle.
   */
  public static String getAppConfigBundleName(String bundleName)
  {
    return getAppConfigBundleName(bundleName, AppConfigHolder.getAppConfig());
  }
  
  /**
   * Returns the alternate resource bundle name for the named base resource bundle name, using
   * the specified appConfig value. 
   * 
   * @param bundleName The base resource bundle name.
   * @param appConfig The appConfig value to use in building the appConfig-specific bundle name.
   * @return The appConfig-specific bundle name for use in calling ResourceBundle.getBundle.
   */
  public static String getAppConfigBundleName(String bundleName, String appConfig)
  {
    // For example, "labels" with appConfig "SAMPLE" gives "labels4SAMPLE". A null appConfig is
    // appended as the text "null".
    return bundleName + "4" + appConfig;
  }

  /**
   * Append the resource values of a multi-part key to the target string builder, using the given baseKey as a literal prefix.
   * This is intended for multi-part messages where each piece of the message is published to the bundle, but may be added up to make 
   * a complete message. 
   * <p>
   * The keys looked up are <em>baseKey.1.txt</em> to <em>baseKey.numKeys.txt</em>, with the numbers zero-padded to the width
   * of numKeys; each value is followed by a newline.
   * 
   * @param target
   * @param baseKey
   * @param numKeys
   */
  public void dumpRangeKey (@NonNull StringBuilder target, @NonNull String baseKey, int numKeys)
  {
    // Zero or a negative count appends nothing.
    if (numKeys <= 0)
      return;

    StringBuilder keyBuilder = new StringBuilder (baseKey.length() + 16);
    keyBuilder.append(baseKey).append('.');
    // For numKeys 12, digits is 2 and the prefix is "base.0", giving "base.01.txt" to
    // "base.09.txt". At i = 10 one zero is dropped, giving "base.10.txt". For 100, the prefix
    // "base.00" shrinks at 10 and again at 100.
    int digits = (int)Math.log10(numKeys) + 1;
    for (int j = digits - 1; j > 0; j--)
      keyBuilder.append('0');
    int resetLength = keyBuilder.length();
    int powTen = 10;
    for (int i = 1; i <= numKeys; i++)
    {
      if (i == powTen)
      {
        resetLength--;
    
        powTen *= 10;
      }
      keyBuilder.setLength (resetLength);
      keyBuilder.append(i).append(".txt");
      target.append(getResource(keyBuilder.toString())).append ('\n');
    }
  }
}
