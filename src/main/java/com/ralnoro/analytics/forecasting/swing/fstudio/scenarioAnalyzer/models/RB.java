package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p/>
 * Title:
 * </p>
 * <p/>
 * Description: Utility class for returning String Resources from the
 * ResourceBundle with the assumption that the name of the resource bundle is
 * "resources".
 * </p>
 */
public final class RB extends RBBase {

  /**
   * This single instance, created when the class loads, serves every static lookup.
   */
  private static RB rb = new RB();

  /**
   * Creates the accessor for the "resources" bundle.
   */
  public RB() {
    // Every lookup goes to the bundle named "resources".
    super("resources");
  }

  /**
   * Concatenates the class key and the sub key and looks the result up in
   * the resource bundle.  Example:
   * <br><br>
   * RB.getStringResource("CodeEditor.", "errorDialog.viewErrorsButton.txt")
   * will result in passing a key of "CodeEditor.errorDialog.viewErrorsButton.txt"
   * into the resource bundle.
   *
   * @param classKey the class (prefix) used for the string key
   * @param subKey the id on which multiple strings are paired with a class
   * prefix.  Example, "errorDialog.viewErrorsButton.txt"
   * @return String the resource
   */
  public static String getStringResource(String classKey, String subKey) {
    // The keys are joined with no separator, so classKey must end with "." as in the example.
    return rb._getStringResource(classKey + subKey);
  }


  /**
   * Concatenates the class key and the sub key and looks the result up in
   * the resource bundle.  Example:
   * <br><br>
   * RB.getStringResource("CodeEditor.", "errorDialog.viewErrorsButton.txt")
   * will result in passing a key of "CodeEditor.errorDialog.viewErrorsButton.txt"
   * into the resource bundle.
   *
   * @param classKey the class (prefix) used for the string key
   * @param subKey the id on which multiple strings are paired with a class
   * prefix.  Example, "errorDialog.viewErrorsButton.txt"
   * @param locale the current locale used to get the internationalizable string
   * @return String the resource
   */
  public static String getStringResource(String classKey, String subKey, Locale locale) {
    return rb._getStringResource(classKey + subKey, locale);
  }

  /**
   * Returns the string literal associated with the passed key.
   * @param key a key to the string literal in the ResourceBundle
   * @return String  the string literal
   */
  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }


  /**
   * The same as getStringResource(String), but resolved for the given locale.
   */
  public static String getStringResource(String key, Locale locale) {
    return rb._getStringResource(key, locale);
  }


  /**
   * Returns the underlying bundle for callers that need more than single-string lookups.
   */
  public static ResourceBundle getResources() {
    return rb._getResources();
  }
}
