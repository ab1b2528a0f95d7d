package com.ralnoro.analytics.forecasting;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The standard forecasting checked exception.
 * 
 */
public class ForecastingException extends Exception {
  //
  // resource bundle information
  //
  private final static ResourceBundle DEFAULT_RB =  ResourceBundle.getBundle(
														"com.ralnoro.analytics.forecasting.exceptions.resources");
  /**
   * Shared by every ForecastingException in the JVM. setResourceBundle swaps it for all instances,
   * and getLocalizedMessage reads it at call time.
   */
  private static ResourceBundle RB = DEFAULT_RB;

  //
  // messageKey definitions
  //
  // related to time series
  public final static int TIME_ID_CONTAINS_GAPS = 1;
  /**
   * getLocalizedMessage formats these keys as 4-digit uppercase hex. For example,
   * DUPLICATE_ID_VALUES (21) looks up "ForecastingException.0015.txt".
   */
  public final static int UNABLE_TO_DETERMINE_INTERVAL = 2;
  public final static int MISSING_ID_VALUES = 10;
  public final static int ID_VALUES_NOT_SORTED = 20;
  public final static int DUPLICATE_ID_VALUES = 21;
  public final static int FEWER_THAN_THREE_ID_VALUES = 30;

  //
  // data set related
  //
  public final static int INVALID_DATA_SET_NAME = 102;
  public final static int DATA_SET_OPEN_FAILURE = 103;
  public final static int ID_VARIABLE_NOT_FOUND = 104;
  public final static int ID_VARIABLE_WRONG_TYPE = 105;
  public final static int ERROR_READING_DATA_SET = 106;
  //
  // used elsewhere in the app
  //
  public final static int BAD_INTERVAL_NAME = 200;
  public final static int GAPS_IN_SOME_BY_GROUPS = 203;
  public final static int TIME_ID_CONTAINS_OBS_NUMBERS = 299;

  //
  // used for projects and spec definition
  //
  public final static int MISSING_TIME_ID = 301;
  public final static int DIFFERENT_TIME_INTERVAL = 302;
  public final static int INVALID_TIME_INTERVAL = 303;
  public final static int MISSING_DEPENDENT_VARIABLE = 304;
  public final static int TIME_INTERVAL_UNKNOWN = 305;
  public final static int INTERVAL_INVALID_WITH_BY_VARIABLES = 306; 
  public final static int UNSPECIFIED_INTERVAL_EXCEPTION = 307;
  public final static int DUPLICATE_PROJECT = 310;
  public final static int INVALID_PROJECT_NAME = 311; 
  public final static int WRONG_PROJECT_STAGE = 312;
  public final static int ACCUMULATION_OPTION_UNKNOWN = 313; 
  public final static int DATA_INCONSISTENT_WITH_INTERVAL = 314; 
  public final static int TIME_VALUES_NOT_SUPPORTED = 315;
  public final static int PROJECT_DOES_NOT_EXIST = 316;

  
  //
  // members
  //
  protected int code;
  /**
   * Stays 0 unless a constructor sets it. Only values greater than zero trigger a resource lookup.
   */
  private int messageKey;
  private String[] messageArgs;

  //
  // constructors
  //

  /**
   * Constructs a ForecastingException instance with the given cause.
   *
   * The value of getMessage() will be the message of the given cause.
   *
   * @param cause the cause of the exception
   */
  public ForecastingException(Throwable cause) {
	// cause must not be null, because its message is read before the call to super.
	super(cause.getMessage(), cause);
  }

  /**
   * Constructs a ForecastingException instance with the given plain-language message.
   *
   * @param msg the plain-language message
   * @param messageKey to be displayed in a localized message
   * @param messageArgs message arguments (0, 1, 2, etc.)
   */
  public ForecastingException(
		String msg, int messageKey, String[] messageArgs) {
	super(msg);
	this.messageKey = messageKey;
	this.messageArgs = messageArgs;
  }

  /**
   * Constructs a ForecastingException instance; the message is taken from the cause.
   *
   * @param msg the plain-language message
   * @param messageKey to be displayed in a localized message
   * @param messageArgs message arguments (0, 1, 2, etc.)
   * @param cause the cause
   */
  public ForecastingException(
		String msg, int messageKey, String[] messageArgs, Throwable cause) {
	// msg is not used. The message comes from cause.getMessage(), so cause must not be null.
	super(cause.getMessage(), cause);
	this.messageKey = messageKey;
	this.messageArgs = messageArgs;
  }

  /**
   * Constructs a ForecastingException instance with a return code value;
   * the message is taken from the cause.
   *
   * @param msg the plain-language message
   * @param messageKey to be displayed in a localized message
   * @param messageArgs message arguments (0, 1, 2, etc.)
   * @param code the return code
   * @param cause the cause
   */
  public ForecastingException(
		String msg, int messageKey, String[] messageArgs, int code, Throwable cause) {
	// msg is not used. The message comes from cause.getMessage(), so cause must not be null.
	super(cause.getMessage(), cause);
	this.messageKey = messageKey;
	this.messageArgs = messageArgs;
	this.code = code;
  }

  /**
   * Constructs a ForecastingException instance with a return code value.
   *
   * @param msg the plain-language msg
   * @param messageKey to be displayed in a localized message
   * @param messageArgs message arguments (0, 1, 2, etc.)
   * @param code the return code
   */
  public ForecastingException(
		String msg, int messageKey, String[] messageArgs, int code) {
	super(msg);
	this.messageKey = messageKey;
	this.messageArgs = messageArgs;
	this.code = code;
  }

  public ForecastingException() {
	super();
  }

  public int getCode() {
	// Returns 0 unless a code-taking constructor or setCode set it.
	return code;
  }

  public void setCode(int code) {
	this.code = code;
  }

  /**
   * Gets the message key for I18N.
   *
   * @return the message key
   */
  public int getMessageKey() {
	return messageKey;
  }

  /**
   * Sets the ForecastingException resource bundle, replacing the default one.
   *
   * @param rb the resource bundle
   */
  public static void setResourceBundle(ResourceBundle rb) {
	// Passing null turns localization off, because getLocalizedMessage checks RB for null and then
	// returns the plain message.
	RB = rb;
  }

  /**
   * Returns the default ForecastingException resource bundle.
   *
   * @return the default resource bundle
   */
  public static ResourceBundle getDefaultResourceBundle() {
	return DEFAULT_RB;
  }

  /**
   * Returns the ForecastingException resource bundle.
   *
   * @return the resource bundle
   */
  public static ResourceBundle getResourceBundle() {
	return RB;
  }

  /**
   * Left-pads hex keys shorter than four digits.
   */
  private static String ZERO_PAD = "0000";

  /**
   * Example: messageKey 315 is 0x13B, giving "ForecastingException.013B.txt", or
   * "ForecastingException.013B.fmt.txt" when args are present.
   */
  public String getLocalizedMessage() {
	String supermsg = super.getLocalizedMessage();
	String l10nMsg = "";

	if (RB != null && messageKey > 0) {
	  boolean useMessageFormat = false;

	  // key is "ForecastingException." + 4-digit hex message key [+ ".fmt"] + ".txt"
	  StringBuffer sb = new StringBuffer();
	  sb.append("ForecastingException.");
	  String key = Integer.toHexString(messageKey);
	  // Keys above 0xFFFF are not padded and produce more than four digits.
	  if (key.length() < 4) {
		sb.append(ZERO_PAD.substring(0, 4 - key.length()));
	  }
	  sb.append(key.toUpperCase());

	  // An empty args array is treated like null and uses the plain ".txt" key.
	  if (messageArgs != null && messageArgs.length > 0) {
		useMessageFormat = true;
		sb.append(".fmt");
	  }
      sb.append(".txt");

	  try {
		l10nMsg = RB.getString(sb.toString());
		if (useMessageFormat) {
		  // MessageFormat may throw IllegalArgumentException for a malformed pattern. The catch
		  // below does not handle it.
		  l10nMsg = MessageFormat.format(l10nMsg, (Object[]) messageArgs);
		}
	  } catch (MissingResourceException mrex) {
		// If this fallback key is also missing, the MissingResourceException propagates out of
		// getLocalizedMessage.
		l10nMsg = RB.getString("ForecastingException.unknown.label.txt");
	  }
	}

	// An empty string from the bundle falls back to the plain message, as it does when no lookup
	// runs.
	if (l10nMsg.length() < 1)
		return supermsg;
	else
		return l10nMsg;
  }
}
