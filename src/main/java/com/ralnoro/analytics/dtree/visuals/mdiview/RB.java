/*
 * Loads the view package's property bundle once when the class initializes and looks up localized
 * strings by key; a missing key throws MissingResourceException.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview;

import java.util.ResourceBundle;

class RB
{
  public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.dtree.visuals.mdiview.PropertyBundle"); //$NON-NLS-1$
  
  public static String getString(String key)
  {
    return RB.getString(key);
  }
  
}
