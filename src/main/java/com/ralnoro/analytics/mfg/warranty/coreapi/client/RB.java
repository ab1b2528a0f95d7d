/*
 * Gives static access to strings in the "Resources" bundle through one shared instance, passing
 * each lookup on to the RBBase helpers.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
  private static RB rb = new RB();

  public RB()
  {
    super( "Resources" );
  }

  /**
   * The two key parts are joined with no separator, so "Version." and "notAvailable.txt" look up
   * "Version.notAvailable.txt".
   */
  public static String getStringResource( String classKey, String subKey )
  {
    return rb._getStringResource( classKey + subKey );
  }

  public static String getStringResource( String classKey, String subKey, Locale locale )
  {
    return rb._getStringResource( classKey + subKey, locale );
  }

  public static String getStringResource( String key )
  {
    return rb._getStringResource( key );
  }

  public static String getStringResource( String key, Locale locale ) 
  {
    return rb._getStringResource( key, locale );
  }

  public static ResourceBundle getResources()
  {
    return rb._getResources();
  }
}
