/*
 * Builds authorization failures through static factories: one checks a user's capabilities and
 * throws when any come back, and the others format messages for data access, missing capabilities
 * and illegal actions. The constructor is private, so these factories are the only way to create
 * an instance.
 */
package com.ralnoro.analytics.ets.tsx.exception;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ProductCapability;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

public class TSXAuthorizationException extends TSXException
{
  private static final long serialVersionUID = 1L;

  public static void checkCapabilities( UserContext user, ProductCapability... capabilities ) throws TSXAuthorizationException
  {
    final ProductCapability[] missing = user.checkCapabilities(capabilities);
    // Only a non-empty result throws; an empty array lets the call return normally.
    if( missing.length > 0 )
    {
      throw missingCapabilities(missing);
    }
  }

  /**
   * The message is the library, then the dataset and then the variable, each preceded by a dot
   * when non-null, then the access in brackets; for example SALES, null, AMOUNT, read gives
   * SALES.AMOUNT[read].
   */
  public static TSXAuthorizationException invalidDataAccess( String library, String dataset, String variable, String access )
  {
    final StringBuilder message = new StringBuilder();
    message.append(library);
    if( dataset != null )
    {
      message.append(".").append(dataset);
    }
    if( variable != null )
    {
      message.append(".").append(variable);
    }
    message.append("[").append(access).append("]");
    return new TSXAuthorizationException(message.toString());
  }

  public static TSXAuthorizationException missingCapabilities( ProductCapability... capabilities )
  {
    final String[] capList = new String[capabilities.length];
    // Each capability is reduced to its key field before the keys are joined into the message.
    for( int i = 0; i < capabilities.length; i++ )
    {
      capList[i] = capabilities[i].key;
    }
    return new TSXAuthorizationException( "This action requires the following denied capabilities: " + ConversionUtility.join( capList, 0, capList.length - 1, " " ) );
  }

  public static TSXAuthorizationException illegalAction()
  {
    return new TSXAuthorizationException("Illegal action requested by user.");
  }

  private TSXAuthorizationException( String message )
  {
    super( message );
  }
}
