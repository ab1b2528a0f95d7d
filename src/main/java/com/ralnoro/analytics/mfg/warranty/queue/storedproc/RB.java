/*
 * Gives static access to strings from the "Resources" bundle through one shared instance created
 * when the class loads, with lookup done by RBBase. The two-part forms concatenate classKey and
 * subKey with nothing between, so "Abc" and "Def" look up "AbcDef". The Locale forms pass the
 * locale along.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
  private static RB rb = new RB();

  public RB() {
    super("Resources");
  }

  public static String getStringResource(String classKey, String subKey) {
    return rb._getStringResource(classKey + subKey);
  }

  public static String getStringResource(String classKey,
                                         String subKey,
                                         Locale locale) {
    return rb._getStringResource(classKey + subKey, locale);
  }

  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale locale) {
    return rb._getStringResource(key, locale);
  }

  public static ResourceBundle getResources() {
    return rb._getResources();
  }
}
