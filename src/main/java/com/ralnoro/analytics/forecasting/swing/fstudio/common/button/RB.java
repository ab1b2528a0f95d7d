/*
 * Static string lookups against the package's "resources" bundle, all routed through one shared RB
 * instance created when the class loads.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.button;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <code>RB</code> provides mechanisms for getting strings out of the
 * "resources" bundle of this package.
 */	
public final class RB extends RBBase {

  /**
   * Single instance behind every static method.
   */
  private static RB rb = new RB();
  
  public RB() {
      super("resources");
  }
  
  /**
   * The keys are joined with no separator, so classKey must carry any delimiter: "Foo." and
   * "label" give "Foo.label".
   */
  static public String getStringResource(String classKey, String subKey) {
      return rb._getStringResource(classKey + subKey);
  }
  
  /**
   * Same joined key, looked up for the given locale.
   */
  static public String getStringResource(String classKey, String subKey, Locale locale) {
      return rb._getStringResource(classKey + subKey, locale);
  }
  
  static public String getStringResource(String key) {
      return rb._getStringResource(key);
  }
  
  static public String getStringResource(String key, Locale locale) {
      return rb._getStringResource(key, locale);
  }
  
  static public ResourceBundle getResources() {
      return rb._getResources();
  }
  
}
