/*
 * Carries a message plus an optional numeric message key and format arguments; getLocalizedMessage
 * turns the key into a resource-bundle lookup and falls back to the plain message when no key
 * applies. The bundle is static and shared by every instance, loaded from the package's resources
 * and replaceable through setResourceBundle. The code field is separate from the key and is set
 * only through setCode.
 */
package com.ralnoro.analytics.ets.tsx.exception;

import com.ibm.icu.text.MessageFormat;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class represents an exception raised by the TSX API.
 *
 */
public class TSXException
    extends Exception
{
  public static final int TIME_ID_CONTAINS_GAPS         = 1;
  public static final int UNABLE_TO_DETERMINE_INTERVAL  = 2;
  public static final int MISSING_ID_VALUES             = 10;
  public static final int ID_VALUES_NOT_SORTED          = 20;
  public static final int DUPLICATE_ID_VALUES           = 21;
  public static final int FEWER_THAN_THREE_ID_VALUES    = 30;

  public static final int INVALID_DATA_SET_NAME         = 102;
  public static final int DATA_SET_OPEN_FAILURE         = 103;
  public static final int ID_VARIABLE_NOT_FOUND         = 104;
  public static final int ID_VARIABLE_WRONG_TYPE        = 105;
  public static final int ERROR_READING_DATA_SET        = 106;

  public static final int BAD_INTERVAL_NAME             = 200;
  public static final int GAPS_IN_SOME_BY_GROUPS        = 203;

  public static final int UNSPECIFIED_INTERVAL_EXCEPTION= 307;
  public static final int MULTIPLE_INTERVALS_DETECTED   = 318;
  public static final int TIME_ID_CONTAINS_OBS_NUMBERS  = 299;
  public static final int MISSING_TIME_ID               = 301;
  public static final int TIME_VALUES_NOT_SUPPORTED     = 315;

  public static final int MISSING_LICENSE               = 9998;
  public static final int INCOMPATIBLE_COMPONENT        = 9999;


  protected int code;
  private int messageKey;
  private String[] messageArgs;
  /**
   * The bundle is loaded once at class initialisation; if it is absent, getBundle throws and the
   * class fails to load.
   */
  private static ResourceBundle RB = ResourceBundle.getBundle( TSXException.class.getPackage().getName()+".resources" );
  private static String ZERO_PAD = "0000";

  private static final Logger logger = Logger.getLogger( TSXException.class );

  public TSXException( Throwable cause )
  {
    this( cause.getMessage(), cause );
  }

  public TSXException( String message, Throwable cause )
  {
    super( message, cause );
    // Copying the key and arguments from a wrapped TSXException lets the wrapper localize to the
    // same text.
    if( cause instanceof TSXException )
    {
      final TSXException tsxe = (TSXException)cause;
      messageKey              = tsxe.getMessageKey();
      messageArgs             = tsxe.getMessageArgs();
    }
  }

  public TSXException( String message )
  {
    super( message );
  }

  public TSXException()
  {
    super();
  }

  public TSXException( String message, int messageKey, String[] messageArgs )
  {
    super( message );
    this.messageKey = messageKey;
    this.messageArgs = messageArgs;
  }

  public TSXException( String message, int messageKey, String[] messageArgs, Throwable cause )
  {
    super( message, cause );
    this.messageKey = messageKey;
    this.messageArgs = messageArgs;
  }

  /**
   * Returns the exception code.
   *
   * @return the exception code
   */
  public int getCode()
  {
    return code;
  }

/**
   * Returns the message key.
   *
   * @return the message key
   */
  public int getMessageKey()
  {
    return messageKey;
  }

  /**
   * Returns the message arguements.
   *
   * @return the message arguments
   */
  public String[] getMessageArgs()
  {
    return messageArgs;
  }

  /**
   * Sets the exception code.
   *
   * @param code
   */
  public void setCode( int code )
  {
    this.code = code;
  }

  public static void setResourceBundle( ResourceBundle bundle ) {
    RB = bundle;
  }

  @Override
  public String getLocalizedMessage()
  {
    final String msg = super.getLocalizedMessage();
    String localizedMsg = "";

    // A null bundle, or a key of zero or less, skips the lookup and leaves the message
    // unlocalized.
    if( RB != null && messageKey > 0 ) {
      final StringBuilder sb = new StringBuilder( "TSXException." );

      // Convert the messageKey int to hex for the label
      String key = Integer.toHexString( messageKey );
      // The hex key is left-padded to four digits: key 30 is hex 1e, which gives
      // TSXException.001E.
      if( key.length() < 4 )
      {
        sb.append( ZERO_PAD.substring( 0, 4-key.length() ) );
      }
      sb.append( key.toUpperCase() );

      boolean isFormatted = false;
      // With arguments the label gains .fmt, as in TSXException.001E.fmt.txt; without them it is
      // TSXException.001E.txt.
      if( messageArgs != null && messageArgs.length > 0 ) {
        sb.append( ".fmt" );
        isFormatted = true;
      }
      sb.append( ".txt" );

      try {
        localizedMsg = RB.getString( sb.toString());

        if( isFormatted )
        {
          // The arguments fill the numbered placeholders in the bundle pattern through ICU
          // MessageFormat.
          localizedMsg = MessageFormat.format( localizedMsg, (Object[])messageArgs );
        }
      } catch( MissingResourceException mre ) {
        // An absent key falls back to a generic label; if that label is also missing, getString
        // throws out of this method.
        localizedMsg = RB.getString( "TSXException.unknown.label.txt" );
      }
    }

    // An empty result, whether from a skipped lookup or from an empty bundle entry, returns the
    // superclass message instead.
    if( localizedMsg.length() > 0 )
    {
      logger.debug( "Returning the Localized Message: " + localizedMsg );
      return localizedMsg;
    }
    logger.debug( "Returning the Unlocalized Message: " + msg );
      return msg;
  }

}
