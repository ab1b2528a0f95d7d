package com.ralnoro.analytics.forecasting.swing.fstudio.overrides;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 *  This class is the resource bundle for translating English strings into non-English languages.
 */
final public class RB extends RBBase {

  // This is where the actual work is done.
  // The StringResource methods call this.
  private static RB rb = new RB();

  /**
   *  Creates a new <code>RB</code> instance.
   *
   */
  public RB() {
    // Every static method below goes through the one instance in rb, so this constructor runs once
    // when the class loads. Instances made with new are not used by the static lookups.
    super("resources");
  }

  /**
   *  Get the language-specific portion of an English string.
   * <p>
   * Example: English resource name = "Diet"
   * language specific bundle name = "com.xyz.bundles.component.Diet"
   * "Diet" = "Atkins" (French)
   * "Diet" = "Pigs feet" (Spanish)
   * 
   * @param classKey  the class name
   * @param subKey  the language specific suffix
   * 
   * @return  the English portion of the language-specific string
   * 
   */
  public static String getStringResource(String classKey, String subKey) {
    // The key is the plain concatenation of both parts with no separator. ("Foo", ".label") looks
    // up "Foo.label", so any dot must already be in subKey. A null part becomes the text "null" in
    // the key.
    return rb._getStringResource(classKey + subKey);
  }

  /**
   *  Get the language-specific portion of an English string.
   * <p>
   * Example: English resource name = "Diet"
   * language specific bundle name = "com.xyz.bundles.component.Diet"
   * "Diet" = "Atkins" (French)
   * "Diet" = "Pigs feet" (Spanish)
   * 
   * @param classKey  the class name
   * @param subKey  the language specific suffix
   * @param locale  the Locale to use as a filter for the resource bundle
   * 
   * @return  the English portion of the language-specific string
   */
  public static String getStringResource(String classKey, String subKey, Locale locale) {
    // Same key rule as the two-argument form; the locale is handed to the shared instance
    // unchanged.
    return rb._getStringResource(classKey + subKey, locale);
  }

  /**
   *  Get the language-specific portion of an English string. <i>Do not use, except in circumstances covered
   * by {@link #getStringResource(String,String) getStringResource( classKey, subKey )} 
   * 
   * @param key  the English name of the string you want translated
   * 
   * @return  the Language-specific string
   */
  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }

  /**
   *  Get the language-specific portion of an English string.  <i>Do not use, except in circumstances covered
   * by {@link #getStringResource(String,String) getStringResource( classKey, subKey )} 
   * 
   * @param key  the English name of the string you want translated
   * @param locale  the Locale to use as a filter for the resource bundle
   * 
   * @return  the Language-specific string
   */
  public static String getStringResource(String key, Locale locale) {
    return rb._getStringResource(key, locale);
  }

  /**
   *  Because of the way resource files are loaded, this can be one resource file
   * that contains all the others.  It provides access to the actual resource bundle.
   * 
   * @return the actual resource bundle.  Use with caution!
   * 
   */
  public static ResourceBundle getResources() {
    return rb._getResources();
  }
}
