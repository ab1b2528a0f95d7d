package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Static helper utilities and convenience methods for services layer methods.
 * Used for parameter checks for nulls and empties, DEBUG/TRACE logging, and i18n.
 *
 */
public class ServicesUtil {

	/**
	 * Check a parameter for null and throw <b>ParameterInvalidException</b> if
	 * the explicit value of the parameter is null. This utility method allows 
	 * for these type of error conditions to be handled in a centralized 
	 * location to ensure a consistent experience for end users with respect to 
	 * error message format.
	 * 
	 * @param inputLogger is the Log4J Logger instance from the calling class.
	 * @param inputName is a String that is the name of the parameter. See example below. Should be a meaningful name. 
	 *     This name will be used to construct a meaningful error message for the user.
	 * @param inputValue is the parameter value to check for null.
	 * @throws ParameterInvalidException is the exception thrown if a parameter is null.
	 * 
	 * Example of use:
	 * <pre>
	 *     ServicesUtil.checkParameterForNull( logger, "users", users );
	 * </pre>
	 */
	public static void checkParameterForNull( 
			final Logger inputLogger,
			final String inputName,
			final Object inputValue ) throws ParameterInvalidException {
		
		// Verify that the value is valid
		if( inputValue == null ) {
			// Format the string that represents the error thrown
			String localErrorMessage = MessageFormat.format( RB.getString( "parameter.cannot.be.null.fmt", BaseController.getClientsLocale() ), inputName );
			
			// Create the exception that will be thrown
			ParameterInvalidException toThrow = new ParameterInvalidException( localErrorMessage );
			
			// Log that we are throwing the exception
			inputLogger.error( localErrorMessage, toThrow );
			
			// Throw the exception
			throw toThrow;	
		} 
	}
	

	/**
	 * Check a parameter for null or empty and throw <b>ParameterInvalidException</b> if
	 * the value of the parameter is null or empty. This utility method allows 
	 * for these type of error conditions to be handled in a centralized 
	 * location to ensure a consistent experience for end users with respect to 
	 * error message format.
	 * 
	 * @param inputLogger is the Log4J Logger instance from the calling class.
	 * @param inputName is a String that is the name of the parameter. See example below. Should be a meaningful name. 
	 *     This name will be used to construct a meaningful error message for the user.
	 * @param inputValue is the parameter value to check.
	 * @throws ParameterInvalidException is the exception thrown if a parameter is null or empty.
	 * 
	 * Example of use:
	 * <pre>
	 *     ServicesUtil.checkParameterForNullOrEmpty( logger, "userId", userId );
	 * </pre>
	 */
	public static void checkParameterForNullOrEmpty( 
			final Logger inputLogger,
			final String inputName,
			final String inputValue ) throws ParameterInvalidException {
		
		// Verify that the value is valid
		if( inputValue == null ) {
			// Format the string that represents the error thrown
			String localErrorMessage = MessageFormat.format( RB.getString( "parameter.cannot.be.null.fmt", BaseController.getClientsLocale() ), inputName, "\"" + inputValue + "\"" );
			
			// Create the exception that will be thrown
			ParameterInvalidException toThrow = new ParameterInvalidException( localErrorMessage );
			
			// Log that we are throwing the exception
			inputLogger.error( localErrorMessage, toThrow );
			
			// Throw the exception
			throw toThrow;	
		} else if( inputValue.isEmpty() ) {
			// Format the string that represents the error thrown
			String localErrorMessage = MessageFormat.format( RB.getString( "parameter.cannot.be.empty.fmt", BaseController.getClientsLocale() ), inputName, "\"" + inputValue + "\"" );
			
			// Create the exception that will be thrown
			ParameterInvalidException toThrow = new ParameterInvalidException( localErrorMessage );
			
			// Log that we are throwing the exception
			inputLogger.error( localErrorMessage, toThrow );
			
			// Throw the exception
			throw toThrow;	
		} 
	}
	

	/**
	 * Writes a DEBUG message at the beginning of a method to indicate the method 
	 * was entered and displays the value of input parameters. The only method call 
	 * needed to have complete control over method entry logging on a per-class basis. 
	 * 
	 * Example of use:
	 * <pre>
	 *     public void exampleService( String param1, String param2, int param3 ) {
	 *	       // Log method entry 
	 *         ServicesUtil.debugEntry( logger, "exampleService", new Object[] { param1, param2, param3 } );
	 *         ...
	 *
	 *     
	 *     public Object exampleTwo( Object param ) {
	 *	       // Log method entry 
	 *         ServicesUtil.debugEntry( logger, "exampleTwo", new Object[] { param } );
	 *         ...
	 * </pre>
	 * 
	 * @param inputLogger is the Log4J Logger instance from the calling class.
	 * @param inputMethodName is a String that is the name of the calling method and is used in the log message for easy location of the method called.
	 * @param inputParameters is an Object array that contains the input parameters passed to the method in the order they are specified.
	 *              If a method has no parameters then leave this value <b>null</b>.
	 * 
	 */
	public static void debugEntry( 
			final Logger inputLogger,
			final String inputMethodName,
			final Object [] inputParameters ) {
		// Check if logger is enabled at debug
		if( inputLogger.isDebugEnabled() ) {
			// Use a StringBuilder to accumulate the debug message that will be logged
			StringBuilder debugMessage = new StringBuilder();
			
			// Indicate that the method was entered
			debugMessage.append( "Enter " + inputMethodName );
			
			// Loop to check for input parameters
			for( int i=0; inputParameters!=null && i<inputParameters.length; i++ ) {
				// Set a local reference
				Object parameter = inputParameters[i];
				
				// Check if parameter is null
				if( parameter != null ) {
					// Non-null values are quoted so an empty string shows as "" and can be told
					// apart from null, which is written bare. A null array logs only the method
					// name. toString runs only when DEBUG is enabled, because the whole message is
					// built inside the level check.
					debugMessage.append( ", parameter: \"" + parameter.toString() + "\"" );
				} else {
					debugMessage.append( ", parameter: " + "null" );
				}
			}
			
			// Log the debug message
			inputLogger.debug( debugMessage.toString() );
		}
	}
	

	/**
	 * Writes a DEBUG message at the end of a method to indicate the method 
	 * was exited and displays the method's return value. The only method call 
	 * needed to have complete control over method exit logging on a per-class basis.
	 * 
	 * Example of use:
	 * <pre>
	 *     public void exampleOne( String param1, String param2, int param3 ) {
	 *	       
	 *         ...
	 *	       // Log method exit 
	 *         ServicesUtil.debugExit( logger, "exampleOne", null );
	 *     	   return;
	 *     }
	 *     
	 *     public Object exampleTwo( Object param ) {
	 *	       
	 *         ...
	 *	       // Log method exit 
	 *         ServicesUtil.debugExit( logger, "exampleTwo", returnValue );
	 *     	   return returnValue;
	 *     }
	 * </pre>
	 * 
	 * @param inputLogger is the Log4J Logger instance from the calling class.
	 * @param inputMethodName is a String that is the name of the calling method and is used in the log message for easy location of the method called.
	 * @param inputReturnValue is an Object that is the methods return value. If the method has a void return value then set this parameter to <b>null</b>.
	 * 
	 */
	public static void debugExit( 
			final Logger inputLogger,
			final String inputMethodName,
			final Object inputReturnValue ) {
		// Check if logger is enabled at debug
		if( inputLogger.isDebugEnabled() ) {
			// Use a StringBuilder to accumulate the debug message that will be logged
			StringBuilder debugMessage = new StringBuilder();
			
			// Indicate that the method was exited
			debugMessage.append( "Exit " + inputMethodName );
			
			// Check if the return value is null
			if( inputReturnValue != null ) {
				// Quoted for the same reason as in debugEntry. A void method passes null, which
				// looks the same as a null return value.
				debugMessage.append( ", return value = \"" + inputReturnValue.toString() + "\"" );
			} else {
				debugMessage.append( ", return value = " + "null" );
			}
			
			// Log the debug message
			inputLogger.debug( debugMessage.toString() );
		}
	}
	

	/**
	 * Writes a TRACE message at the beginning of a method to indicate the method 
	 * was entered and displays the value of input parameters. The only method call 
	 * needed to have complete control over method entry logging on a per-class basis. 
	 * 
	 * Example of use:
	 * <pre>
	 *     public void exampleService( String param1, String param2, int param3 ) {
	 *	       // Log method entry 
	 *         ServicesUtil.traceEntry( logger, "exampleService", new Object[] { param1, param2, param3 } );
	 *         ...
	 *
	 *     
	 *     public Object exampleTwo( Object param ) {
	 *	       // Log method entry 
	 *         ServicesUtil.traceEntry( logger, "exampleTwo", new Object[] { param } );
	 *         ...
	 * </pre>
	 * 
	 * @param inputLogger is the Log4J Logger instance from the calling class.
	 * @param inputMethodName is a String that is the name of the calling method and is used in the log message for easy location of the method called.
	 * @param inputParameters is an Object array that contains the input parameters passed to the method in the order they are specified.
	 *              If a method has no parameters then leave this value <b>null</b>.
	 * 
	 */
	public static void traceEntry( 
			final Logger inputLogger,
			final String inputMethodName,
			final Object [] inputParameters ) {
		// Check if logger is enabled at trace
		if( inputLogger.isTraceEnabled() ) {
			// Use a StringBuilder to accumulate the trace message that will be logged
			StringBuilder traceMessage = new StringBuilder();
			
			// Indicate that the method was entered
			traceMessage.append( "Enter " + inputMethodName );
			
			// Loop to check for input parameters
			for( int i=0; inputParameters!=null && i<inputParameters.length; i++ ) {
				// Set a local reference
				Object parameter = inputParameters[i];
				
				// Check if parameter is null
				if( parameter != null ) {
					// Same quoting and null rules as debugEntry, but gated on TRACE, so toString
					// is only paid for when TRACE is enabled.
					traceMessage.append( ", parameter: \"" + parameter.toString() + "\"" );
				} else {
					traceMessage.append( ", parameter: " + "null" );
				}
			}
			
			// Log the trace message
			inputLogger.trace( traceMessage.toString() );
		}
	}
	

	/**
	 * Writes a TRACE message at the end of a method to indicate the method 
	 * was exited and displays the method's return value. The only method call 
	 * needed to have complete control over method exit logging on a per-class basis.
	 * 
	 * Example of use:
	 * <pre>
	 *     public void exampleOne( String param1, String param2, int param3 ) {
	 *	       
	 *         ...
	 *	       // Log method exit 
	 *         ServicesUtil.traceExit( logger, "exampleOne", null );
	 *     	   return;
	 *     }
	 *     
	 *     public Object exampleTwo( Object param ) {
	 *	       
	 *         ...
	 *	       // Log method exit 
	 *         ServicesUtil.traceExit( logger, "exampleTwo", returnValue );
	 *     	   return returnValue;
	 *     }
	 * </pre>
	 * 
	 * @param inputLogger is the Log4J Logger instance from the calling class.
	 * @param inputMethodName is a String that is the name of the calling method and is used in the log message for easy location of the method called.
	 * @param inputReturnValue is an Object that is the methods return value. If the method has a void return value then set this parameter to <b>null</b>.
	 * 
	 */
	public static void traceExit( 
			final Logger inputLogger,
			final String inputMethodName,
			final Object inputReturnValue ) {
		// Check if logger is enabled at trace
		if( inputLogger.isTraceEnabled() ) {
			// Use a StringBuilder to accumulate the trace message that will be logged
			StringBuilder traceMessage = new StringBuilder();
			
			// Indicate that the method was exited
			traceMessage.append( "Exit " + inputMethodName );
			
			// Check if the return value is null
			if( inputReturnValue != null ) {
				// Same quoting rule as debugExit, gated on TRACE.
				traceMessage.append( ", return value = \"" + inputReturnValue.toString() + "\"" );
			} else {
				traceMessage.append( ", return value = " + "null" );
			}
			
			// Log the trace message
			inputLogger.trace( traceMessage.toString() );
		}
	}


	/**
	 * Parse the supplied Locale-like string {@code locale} into a {@link Locale}. <br />   
	 * 
	 * @param locale The string to parse.
	 * 
	 * @return The {@link Locale} from the parsed string.
	 * 
	 * @throws ParameterInvalidException
	 */
	public static Locale parseLocale( final String locale ) throws ParameterInvalidException {
		//check locale syntax
		if ( locale != null && locale.length() == 5 ) {
			//we have a locale string. Try to split into language and country
			String[] parts = locale.split( "_", 2 );
			// Only the length is checked, not the separator. "en_US" gives language en and country
			// US, while "en-US" has no '_', so the whole string becomes the language with an empty
			// country.
			final String language = parts[0];
			final String country = parts.length > 1 ? parts[1] : "";
			
			
			// new Locale lowercases the language and uppercases the country but does not check
			// either against known codes, so "xx_YY" is accepted.
			final Locale theLocale = new Locale( language, country );
			
			return theLocale;
		} else {
			// Null and any length other than 5, such as "en" or "zh_Hans", end up here. This
			// message is fixed English, unlike the RB-based messages elsewhere in this class.
			throw new ParameterInvalidException( "The locale is not in the expected format 'll_CC'; the value passed was: '" + locale + "'." );
		}
		
	}

	/**
	 * Parses the supplied string to a double. <br />
	 * Parsing uses the DE locale if the string contains a comma, otherwise
	 * the US locale; if that fails, parsing is retried in the US locale.
	 * <p>
	 * Note: This method should only be invoked with the doubleString already
	 * "trimmed" via {@code doubleString.trim()}
	 * 
	 * @param doubleString The string that should be interpreted as a double
	 * @return The double value represented by the {@code doubleString}
	 * @throws NumberFormatException if the {@code doubleString} doesn't contain
	 *         a parsable double
	 */
	public static double parseDouble( final String doubleString ) throws NumberFormatException {

		Locale locale = Locale.US;

		// A comma anywhere selects German parsing, where ',' is the decimal separator, so "3,5"
		// gives 3.5 and "1,234" parses fully as 1.234. "1,234.5" stops at '.' under GERMANY and
		// falls back to US parsing, giving 1234.5.
		if( doubleString.contains( "," ) ) {

			locale = Locale.GERMANY;
		}

		final double rtnVal = ServicesUtil.parseDouble( locale, doubleString );

		return rtnVal;
	}

	/**
	 * Parses the supplied string to a double. <br />
	 * Parsing is tried first by using the specified
	 * {@code locale} string, and then in en_US locale if parsing fails using
	 * {@code locale}.
	 * <p>
	 * Note: This method should only be invoked with the doubleString already
	 * "trimmed" via {@code doubleString.trim()}
	 * 
	 * @param locale The locale string for the {@code doubleString}.
	 * @param doubleString The string that should be interpreted as a double
	 * @return The double value represented by the {@code doubleString}
	 * @throws NumberFormatException if the {@code doubleString} doesn't contain
	 *         a parsable double
	 */
	public static double parseDouble(final String locale,
			final String doubleString) throws NumberFormatException, ParameterInvalidException {
		
		// A malformed locale string throws ParameterInvalidException before any number parsing is
		// tried.
		final Locale theLocale = ServicesUtil.parseLocale( locale );
		
		
		return ServicesUtil.parseDouble(theLocale, doubleString);
	}

	/**
	 * Parses the supplied string to a double. <br />
	 * Parsing is tried first by using the specified
	 * {@code locale}, and then in en_US locale if parsing fails using
	 * {@code locale}.
	 * <p>
	 * Note: This method should only be invoked with the doubleString already
	 * "trimmed" via {@code doubleString.trim()}
	 * 
	 * @param locale The {@link Locale} for the {@code doubleString}
	 * @param doubleString The string that should be interpreted as a double
	 * @return The double value represented by the {@code doubleString}
	 * @throws NumberFormatException if the {@code doubleString} doesn't contain
	 *         a parsable double
	 */
	public static double parseDouble(final Locale locale,
			final String doubleString) throws NumberFormatException {

		Number value;

		// DecimalFormat.getInstance is the inherited NumberFormat.getInstance, so this is the
		// locale's general-purpose number format. A new instance is created per call because
		// NumberFormat is not thread-safe.
		final NumberFormat numberFormat = DecimalFormat.getInstance( locale );

		try {
			
			final ParsePosition pos = new ParsePosition(0);
			// This overload does not throw. On failure it returns null and sets the error index,
			// and otherwise it stops at the first character it cannot use.
			value = numberFormat.parse(doubleString, pos);

			// A partial match or a set error index becomes a ParseException so the US retry below
			// runs. This also keeps a null value from reaching doubleValue. For an empty string
			// the index already equals the length, so only the error index catches it.
			if (pos.getIndex() != doubleString.length() || pos.getErrorIndex() != -1) {
				throw new ParseException("Incomplete String Parsed.", pos.getIndex());
			}

		} catch (final ParseException ex) {

			// Runs after every failed first pass, including when locale already is US.
			final NumberFormat usNumberFormat = DecimalFormat.getInstance(Locale.US);
			try {				
				final ParsePosition usPos = new ParsePosition(0);
				value = usNumberFormat.parse(doubleString, usPos);
				if (usPos.getIndex() != doubleString.length() || usPos.getErrorIndex() != -1) {
					throw new ParseException("Incomplete String Parsed.", usPos.getIndex());
				}
			} catch (ParseException e) {
				// Every failure surfaces as NumberFormatException with a message in the client's
				// locale. The ParseException is not attached as the cause.
				String msg = MessageFormat.format(RB
						.getString("invalid.double.value.error.fmt", BaseController.getClientsLocale()), doubleString );
				throw new NumberFormatException(msg);
			}
		}

		// The formatter may return a Long or a Double; both convert here. For example, "42" gives
		// a Long of 42 and returns 42.0.
		return value.doubleValue();
	}

}
