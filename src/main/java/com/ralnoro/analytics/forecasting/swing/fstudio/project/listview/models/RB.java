package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * RB is the resources helper class for all ProjectListViewer classes.
 * 
 */
public final class RB extends RBBase {

  /**
   * The class resource bundle object used to retrieve resource values.
   */
  private static RB rb = new RB();

  /**
   * Creates a new resources object based on the standard "resources" bundle name.
   */
  public RB() {
    // All static lookups go through one shared instance built on the "resources" bundle name.
    super("resources");
  }

  /**
   * Gets a string given two keys.
   * @param classKey The major key.
   * @param subKey The minor key.
   * @return The string value for the sub-key in this resources bundle.
   */
  public static String getStringResource(String classKey, String subKey) {
    // The keys are joined with no separator. For example, "ProjectTableModel." and "owner.txt"
    // give "ProjectTableModel.owner.txt", so classKey must carry its own trailing dot.
    return rb._getStringResource(classKey + subKey);
  }

  /**
   * Gets a localized string given two keys.
   * @param classKey The major key.
   * @param subKey The minor key.
   * @param locale The locale for the desired string.
   * @return The string value for the sub-key in this resources bundle.
   */
  public static String getStringResource(String classKey, String subKey, Locale locale) {
    // Same joined key, resolved for the given locale.
    return rb._getStringResource(classKey + subKey, locale);
  }

  /**
   * Gets a string given one key.
   * @param key The desired key.
   * @return The string value for the key in this resources bundle.
   */
  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }

  /**
   * Gets a localized string given one key.
   * @param key The desired key.
   * @param locale The locale for the desired string.
   * @return The string value for the key in this resources bundle.
   */
  public static String getStringResource(String key, Locale locale) {
    return rb._getStringResource(key, locale);
  }

  /**
   * Gets the current resources bundle.
   */
  public static ResourceBundle getResources() {
    // Returns the bundle held by the shared instance.
    return rb._getResources();
  }
}
