/*
 * Loads the subgroup package's property bundle once and looks up localized message and title
 * strings by key.
 */
package com.ralnoro.analytics.eminer.visuals.subgroup;

import java.util.ResourceBundle;

class RB 
{
  public static final ResourceBundle RB = ResourceBundle.getBundle( 
        "com.ralnoro.analytics.eminer.visuals.subgroup.PropertyBundle" );

  public static String getString( String key )
    {
      return RB.getString( key );
    }
}
