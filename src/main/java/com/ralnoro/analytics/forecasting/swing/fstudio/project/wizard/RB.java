package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle class for the wizard's resources.
 */
public final class RB extends RBBase
{
  /**
   * A single shared instance, created when the class loads, backs every static lookup.
   */
  private static RB rb = new RB();

  /*
   * Constructor uses the base resource bundle named "resources".
   */
  public RB()
  {
    super("resources");
  }

  /**
   * Returns locale-sensitive string resources;
   *   performs I18N support for message text.
   *
   * @param classKey String
   * @param subKey String
   * @return String
   */
  public static String getStringResource(String classKey, String subKey)
  {
    // The two keys are joined with no separator. For example, "Card." plus "title" looks up
    // "Card.title".
    return rb._getStringResource(classKey + subKey);
  }

  /**
   * Returns locale-sensitive string resources for the given locale;
   *   performs I18N support for message text.
   *
   * @param classKey String
   * @param subKey String
   * @param loc Locale
   * @return String
   */
  public static String getStringResource(String classKey, String subKey, Locale loc)
  {
    // Same key joining as above, resolved for the given locale.
    return rb._getStringResource(classKey + subKey, loc);
  }
  
  /**
   * Returns locale-sensitive string resources;
   *   performs I18N support for message text.
   * @param key String
   * @return String
   */
  public static String getStringResource(String key)
  {
    return rb._getStringResource(key);
  }

  /**
   * Returns locale-sensitive string resources for the given locale;
   *   performs I18N support for message text.
   * @param key String
   * @param loc Locale
   * @return String
   */
  public static String getStringResource(String key, Locale loc)
  {
    return rb._getStringResource(key, loc);
  }
  
  /**
   * Returns the underlying resource bundle.
   * @return ResourceBundle
   */
  public static ResourceBundle getResources()
  {
    return rb._getResources();  
  }
}
