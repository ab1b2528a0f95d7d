package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * The MarketingIntegrationLog is a facade that is sitting in front of a log4j logger.
 * <br>
 * Contains a {@link org.apache.log4j.Logger} in a non-public static field and logs convenience
 * methods for debug and info statements. Also capable of accepting up to three parameters
 * that are inserted into a message template using the <code>MessageFormat.format()</code> method
 * before being written to the Log.
 */
public class MarketingIntegrationLog
{
   /**
    * All methods write to this one named log4j logger. Levels and appenders are configured under
    * that name.
    */
   private static Logger _log = Logger.getLogger("com.ralnoro.analytics.crm.webservices.integration"); // default logger



   /**
    * Log a debug message.
    *
    * @param message
    *           the message to log as a debug statement
    */
   public static void logDebug( String message )
   {
      // The level check skips the call entirely when debug is off.
      if ( shouldLogDebug() )
      {
         _log.debug( message );
      }
   }



   /**
    * Log a trace message.
    *
    * @param message
    *           the message to log as a trace statement
    */
   public static void logTrace( String message )
   {
      if ( shouldLogTrace() )
      {
         _log.trace( message );
      }
   }

   /**
    * Log a trace message followed by the time the stop watch has measured (when one is given).
    */
   public static void logTrace( String message, StopWatch stopWatch )
   {
      if ( shouldLogTrace() )
      {
         if ( stopWatch != null )
         {
            message = ( message == null ? "" : message ) + " elapsed time " + stopWatch.toString();
         }
         logTrace( message );
      }
   }



   /**
    * Log a debug message that takes one message template parameter, to be used if debugging is enabled.
    *
    * @param message
    *           the message to log, which is a template having the parameter as one of the template replacement members
    * @param param
    *           the parameter to insert into the message template
    */
   public static void logDebug( String message, Object param )
   {
      if ( shouldLogDebug() )
      {
         // MessageFormat runs only when debug is enabled, so formatting costs nothing otherwise.
         // For example, "Loaded {0} rows" with 1234 gives "Loaded 1,234 rows" in an English
         // locale. A single quote starts a literal section, so write it as two quotes. A malformed
         // placeholder throws IllegalArgumentException to the caller.
         logDebug( MessageFormat.format( message, param ) );
      }
   }



   /**
    * Log a debug message that takes two message template parameters, to be used if debugging is enabled.
    *
    * @param message
    *           the message to log, which is a template having the two parameters as template replacement members
    * @param param1
    *           the first parameter to insert into the message template
    * @param param2
    *           the second parameter to insert into the message template
    */
   public static void logDebug( String message, Object param1, Object param2 )
   {
      if ( shouldLogDebug() )
      {
         logDebug( MessageFormat.format( message, param1, param2 ) );
      }
   }



   /**
    * Log a debug message that takes three message template parameters, to be used if debugging is enabled.
    *
    * @param message
    *           the message to log, which is a template having the three parameters as template replacement members
    * @param param1
    *           the first parameter to insert into the message template
    * @param param2
    *           the second parameter to insert into the message template
    * @param param3
    *           the third parameter to insert into the message template
    */
   public static void logDebug( String message, Object param1, Object param2, Object param3 )
   {
      if ( shouldLogDebug() )
      {
         logDebug( MessageFormat.format( message, param1, param2, param3 ) );
      }
   }



   /**
    * Log an informational message.
    *
    * @param message
    *           the message to log as an info statement
    */
   public static void logInfo( String message )
   {
      if ( shouldLogInfo() )
      {
         _log.info( message );
      }
   }



   /**
    * Log a warning message.
    *
    * @param message
    *           the message to log as a warning statement
    */
   public static void logWarn( String message )
   {
      // There is no level check for warn and error. log4j filters them by its own configured
      // level.
      _log.warn( message );
   }



   /**
    * Log an error  message.
    *
    * @param message
    *           the message to log as an error statement
    */
   public static void logError( String message )
   {
      _log.error( message );
   }



   /**
    * Log an error message together with its cause.
    */
   public static void logError( String message, Throwable throwable )
   {
      // The throwable's stack trace is passed to the appenders along with the message.
      _log.error( message, throwable );
   }



   /**
    * Determines whether or not a trace statement should be logged.
    *
    * @return <code>true</code> if trace level logging is enabled
    */
   public static boolean shouldLogTrace()
   {
      // Lets callers skip building an expensive trace message when trace is off.
      return _log.isTraceEnabled();
   }



   /**
    * Determines whether or not a debug statement should be logged.
    *
    * @return <code>true</code> if debug level logging is enabled
    */
   public static boolean shouldLogDebug()
   {
      return _log.isDebugEnabled();
   }



   /**
    * Determines whether or not an information statement should be logged.
    *
    * @return <code>true</code> if info level logging is enabled
    */
   public static boolean shouldLogInfo()
   {
      return _log.isInfoEnabled();
   }
}
