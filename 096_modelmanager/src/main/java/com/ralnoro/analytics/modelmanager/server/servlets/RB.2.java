package com.ralnoro.analytics.modelmanager.server.servlets;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>
 * Accesses resource bundles for classes in the com.ralnoro.analytics.modelmanager.server.servlets package.
 * </p>
 */
public final class RB extends RBBase
{
  private static RB rb;

  static
  {
    // One shared instance backs all the static accessors.
    rb = new RB();
  }

  public RB()
  {
    super("Resources");
  }

  /**
   * Gets a resource from the package's Resources bundle.
   * 
   * @param classKey
   *          First part of the resource key.
   * @param subKey
   *          Second part of the resource key.
   * @return Message that corresponds to key "{classKey}{subKey}"
   */
  public static String getStringResource(String classKey, String subKey)
  {
    // The two parts are joined with no separator: "jnlp." and "title.txt" look up
    // "jnlp.title.txt".
    return rb._getStringResource(classKey + subKey);

  }

  public static String getStringResource(String classKey, String subKey, Locale locale)
  {
    return rb._getStringResource(classKey + subKey, locale);
  }

  public static String getStringResource(String key)
  {
    return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale locale)
  {
    return rb._getStringResource(key, locale);
  }

  public static ResourceBundle getResources()
  {
    return rb._getResources();
  }
}
