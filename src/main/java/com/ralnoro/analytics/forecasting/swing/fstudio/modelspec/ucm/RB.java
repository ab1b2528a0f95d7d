package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
  /**
   * A single shared instance backs all the static lookups.
   */
  private static RB rb = new RB();

  public RB() {
    super("resources");
  }

  /**
   * Gets a string value for a specified resource key.
   * 
   * @param classKey The class key of the resource.
   * @param subKey The sub key of the resource.
   * @return The value of the resource.
   */
  public static String getStringResource(String classKey, String subKey) {
    // Keys are joined with no separator, so "A." and "b" look up "A.b"; callers must include any
    // separator themselves.
    return rb._getStringResource(classKey + subKey);
  }

  /**
   * Gets a string value for a specified resource key and locale.
   * 
   * @param classKey The class key of the resource.
   * @param subKey The sub key of the resource.
   * @param locale The locale to get the resource for.
   * @return The string value of the resource.
   */
  public static String getStringResource(String classKey, String subKey, Locale locale) {
    // Same concatenation as above, resolved for the given locale.
    return rb._getStringResource(classKey + subKey, locale);
  }

  /**
   * Gets a string value for a specified resource key.
   * 
   * @param key The key of the resource.
   * @return The value of the resource.
   */
  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }

  /**
   * Gets a string value for a specified resource key and locale.
   * 
   * @param key The key of the resource.
   * @param locale The locale to get the resource for.
   * @return The string value of the resource.
   */
  public static String getStringResource(String key, Locale locale) {
    return rb._getStringResource(key, locale);
  }

  /**
   * Gets the underlying resource bundle.
   * 
   * @return The resource bundle.
   */
  public static ResourceBundle getResources() {
    return rb._getResources();
  }
}
