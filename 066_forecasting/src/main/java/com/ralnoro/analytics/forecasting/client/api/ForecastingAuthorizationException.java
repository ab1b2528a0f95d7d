/*
 * Builds authorization failures only through the static factories below, since the constructor is
 * private. The factories cover denied access to a library, table or column, missing user
 * capabilities, and a disallowed project action. Each one passes a message, a numeric message key
 * and optional arguments on to ForecastingException.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

public class ForecastingAuthorizationException extends ForecastingException {
  
  private static final long serialVersionUID = 1L;
  

  private ForecastingAuthorizationException (String msg, int messageKey, String[] messageArgs) {
    super(msg, messageKey, messageArgs);
  }
  

  /**
   * The message is the libref, then each non-null table and column after a dot, then the
   * permission in brackets. For example, ("LIB", "T", null, "read") gives "LIB.T[read]", and a
   * null table with column "C" gives "LIB.C[read]". It uses key 0 and no arguments.
   */
  public static ForecastingAuthorizationException invalidDataAccess (String libref, String table,
      String column, String permission)
  {
    StringBuilder sb=new StringBuilder ();
    sb.append (libref);
    if (table!=null) sb.append (".").append (table);
    if (column!=null) sb.append (".").append (column);
    sb.append ("[").append (permission).append ("]");
    return new ForecastingAuthorizationException (sb.toString (), 0, null);
  }
  

  /**
   * Collects each action's display label and joins them with commas through
   * ConversionUtility.join, so the whole list becomes the single message argument under key 8192.
   */
  public static ForecastingAuthorizationException missingCapabilities (UserAction ...actions) {
    String[] argv=new String[actions.length];
    for (int i=0; i<actions.length; i++) argv[i]=actions[i].getDisplayLabel ();
    return new ForecastingAuthorizationException ("Capability check failed",
      8192,
      new String[] {ConversionUtility.join (argv, 0, argv.length, ",")});
  }
  
  public static ForecastingAuthorizationException illegalProjectAction () {
    return new ForecastingAuthorizationException ("Illegal action requested",
      8193, null);
  }
}
