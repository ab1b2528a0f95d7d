/*
 * Static access to strings from the "resources" bundle through one shared RB instance. The two-key
 * overloads join their keys before the lookup, so "Title." and "txt" look up "Title.txt", and each
 * overload can take a Locale.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {

  private static RB rb = new RB();

  public RB() {
    super("resources");
  }

  /**
   * The keys are joined with no separator.
   */
  public static String getStringResource(String key, String key2) {
    return rb._getStringResource(key + key2);
  }
  
  public static String getStringResource(String key, String key2, Locale loc) {
	    return rb._getStringResource(key + key2, loc);
	  }
  
  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale loc) {
	    return rb._getStringResource(key, loc);
	  }
  public static ResourceBundle getResources() {
    return rb._getResources();
  }
}
