package com.ralnoro.analytics.mfg.warranty.webapp.lpage;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A class used to assist in accessing resources in Language bundles.
 * 1. Messages displayed to clients of WARRANTY APPLICATION MUST be externalized into their respective Language Bundles.
 * 2. Resource bundle SHOULD be prefixed by the class they represent in order to facilitate search  
 */
public final class RB extends RBBase
{
  /**
   * This single shared instance backs every static lookup.
   */
  private static RB rb = new RB();
  
  /**
   * Every instance reads the same "Resources" bundle.
   */
  public RB ()
  {
	  // Warning: only one set of resources
	  // needs to be put in Resources.properties
      super ("Resources");
  }
  
  
  /**
   * getStringResource(classKey, subKey)
   * The sum of both keys must be non-null.
   * @param classKey
   * @param subKey
   * @return
   */
  public static String getStringResource(String classKey, String subKey)
  {
	  // The two keys are joined with no separator; for example, "Foo" and ".title" look up
	  // "Foo.title".
	  return rb._getStringResource (classKey+subKey);
  }

  /**
   * @param classKey
   * @param subKey
   * @return
   */
  public static String getStringResource(String classKey, String subKey, Locale locale)
  {
	  // Same joining of the keys, but resolved for the given locale instead of the default one.
	  return rb._getStringResource (classKey+subKey, locale);
  }

  /**
   * @param key
   * @return
   */
  public static String getStringResource(String key)
  {
	  return rb._getStringResource (key);
  }
  
  /**
   * @param key
   * @return
   */
  public static String getStringResource(String key, Locale locale)
  {
	  return rb._getStringResource (key, locale);
  }

  /**
   * @return The resources associated with this bundle.
   */
  public static ResourceBundle getResources() {
	  return rb._getResources ();
  }
}
