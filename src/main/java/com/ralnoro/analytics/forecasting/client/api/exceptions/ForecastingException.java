package com.ralnoro.analytics.forecasting.client.api.exceptions;

import com.ralnoro.analytics.timeseries.commons.ResourceUtility;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The base forecasting specific exception.
 * 
 */
public class ForecastingException extends Exception {

    private static final long serialVersionUID=1L;

    /**
     * The resource bundle for this class that has the default values.
     */
    private static final ResourceBundle DEFAULT_RB=ResourceUtility.getPackageBundle(ForecastingException.class.getPackage());

    /**
     * The resource bundle for this class that is currently being used.
     */
    private static ResourceBundle RB=DEFAULT_RB;

    /**
     * Construct an exception with no message, key or arguments.
     */
    public ForecastingException() {
    	super();
    }

    /**
     * Construct an exception as a wrapper for an existing exception
     * 
     * @param t  The existing exception to be wrapped
     */
    public ForecastingException(final Throwable t) {
        // The cause must be non-null, because this exception's message is read from it.
        super(t.getMessage(), t);
    }


    /**
     * Construct an exception that wraps the one passed in and copies its code, 
     * message key and message arguments. 
     * 
     * @param fe   The other exception 
     */
    public ForecastingException(final ForecastingException fe) {
        // Code, key and arguments are copied by reference, so both exceptions share the same
        // argument array.
        super(fe.getMessage(), fe);
        code = fe.getCode();
        messageKey = fe.getMessageKey();
        messageArgs = fe.getMessageArgs();
    }
    
    /**
     * Construct an exception with the given message and message key.
     * 
     * @param msg         The exception message 
     * @param messageKey  The message key
     * @param messageArgs The message arguments if any in the message, null or empty array otherwise
     */
    public ForecastingException(final String msg, final int messageKey, final String[] messageArgs) {
        super(msg);
        this.messageKey=messageKey;
        this.messageArgs=messageArgs;
    }

    /**
     * Construct an exception with the given message key and cause.  The message 
     * of this exception is the message of the cause.
     * 
     * @param msg         The exception message (not used)
     * @param messageKey  The message key
     * @param messageArgs The message arguments
     * @param t           The cause exception
     */
    public ForecastingException(final String msg, final int messageKey, final String [] messageArgs, final Throwable t) {
        // The msg parameter is ignored. The message comes from the cause, so the cause must be
        // non-null.
        super(t.getMessage(), t);
        this.messageKey=messageKey;
        this.messageArgs=messageArgs;
    }

    /**
     * Construct an exception with the given message key, code and cause.  The message 
     * of this exception is the message of the cause.
     * 
     * @param msg         The exception message (not used)
     * @param messageKey  The message key
     * @param messageArgs The message arguments
     * @param code        Custom application code to be associated with this exception.
     * @param t           The cause exception
     */
    public ForecastingException(final String msg, final int messageKey, final String [] messageArgs, final int code, final Throwable t) {
        super(t.getMessage(), t);
        this.messageKey=messageKey;
        this.messageArgs=messageArgs;
        this.code=code;
    }
    
    /**
     * Construct an exception with the given message, message key and code.
     * 
     * @param msg         The exception message 
     * @param messageKey  The message key
     * @param messageArgs The message arguments
     * @param code        Custom application code to be associated with this exception.
     */
    public ForecastingException(final String msg, final int messageKey, final String [] messageArgs, final int code) {
        super(msg);
        this.messageKey=messageKey;
        this.messageArgs=messageArgs;
        this.code=code;
    }

    /**
     * Stays zero unless a constructor taking a code, or setCode, supplies one.
     */
    protected int code;
    /**
     * Returns the application defined code associated with this exception.
     *  
     * @return  An application defined code to help further describe the error.  Zero will be returned if 
     *          no code was provided.
     */
    public int getCode() {
        return code;
    }

    /**
     * Sets the custom application code to be associated with this exception.
     * 
     * @param code  Custom application code to be associated with this exception.
     */
    public void setCode(final int code) {
        this.code=code;
    }

    /**
     * A key of zero or less skips the bundle lookup in getLocalizedMessage, leaving the plain
     * message.
     */
    private int messageKey;
    private String [] messageArgs;

    /**
     * Get the message argument for I18N support of the error message.
     * 
     * @return Arguments for the error message for I18N support.  Null may be returned if there are no error arguments.
     */
    public String[] getMessageArgs() {
        return messageArgs;
    }

    /**
     * Get the message key for I18N support of the error message.
     * 
     * @return  The key for the default error message for I18N support.
     */
    public int getMessageKey() {
        return messageKey;
    }
    
    /**
     * Set the resource bundle for providing localized messages.
     * 
     * @param rb the resource bundle to set
     */
    public static void setResourceBundle(final ResourceBundle rb) {
        RB=rb;
    }

    /**
     * Gets the default resource bundle, which is at the same place in the hierarchy as
     * the exception.
     * 
     * @return  The default resource bundle.
     */
    public static ResourceBundle getDefaultResourceBundle() {
        return DEFAULT_RB;
    }

    /**
     * Gets the resource bundle.
     * 
     * @return The currently set resource bundle to use for translated messages.
     */
    public static ResourceBundle getResourceBundle() {
        return RB;
    }
    
    private static String ZERO_PAD="0000";
    /**
     * Builds the bundle key from the message key in upper-case hex, padded to four digits. For
     * example, key 42 gives "ForecastingException.002A.txt", or
     * "ForecastingException.002A.fmt.txt" when arguments are present. The bundle text is returned
     * in place of the plain message.
     */
    public String getLocalizedMessage() {
        final String supermsg=super.getLocalizedMessage();
        String l10nMsg="";
        if ((RB!=null)&&(messageKey>0)) {
            boolean useMessageFormat=false;
            final StringBuffer sb=new StringBuffer();
            sb.append("ForecastingException.");
            // key is the message key in hex, zero padded to four digits
            final String key=Integer.toHexString(messageKey);
            // Keys above 0xFFFF produce more than four hex digits and are not truncated.
            if (key.length()<4)
                sb.append(ZERO_PAD.substring(0,4-key.length()));
            sb.append(key.toUpperCase());
            // if args, then assume message format
            if ((messageArgs!=null)&&(messageArgs.length>0)) {
                useMessageFormat=true;
                sb.append(".fmt");
            }
            sb.append(".txt");
            try {
                l10nMsg=RB.getString(sb.toString());
                if (useMessageFormat)
                    l10nMsg=MessageFormat.format(l10nMsg,(Object[])messageArgs);
            }
            catch (MissingResourceException mrex) {
                // A missing key falls back to the "unknown" label. If that entry is also absent,
                // getString throws MissingResourceException out of this method.
                l10nMsg=RB.getString("ForecastingException.unknown.label.txt");
            }
        }
        // An empty localized text falls back to the plain message, which may itself be null.
        if (l10nMsg.length()<1)
            return supermsg;
        return l10nMsg;
    }
    
    
    
    /**
     * These keys are looked up in hex, so 320 becomes "ForecastingException.0140.txt".
     */
    public static final int TIME_ID_CONTAINS_GAPS = 1;
    public static final int UNABLE_TO_DETERMINE_INTERVAL = 2;
    public static final int UNABLE_TO_DETERMINE_INTERVAL_IN_SOME_BYGROUPS = 3;
    public static final int DUPLICATE_OR_INCONSISTENT_TIMEID_VALUES = 4;

    public static final int DUPLICATE_ID_VALUES = 21;

    public static final int INVALID_DATA_SET_NAME    = 102;
	public static final int DATA_SET_OPEN_FAILURE    = 103;
	public static final int ID_VARIABLE_NOT_FOUND    = 104;
	public static final int ID_VARIABLE_WRONG_TYPE   = 105;
	public static final int ERROR_READING_DATA_SET   = 106;

	// Interval errors
    public static final int BAD_INTERVAL_NAME = 200;
    public static final int GAPS_IN_SOME_BY_GROUPS = 203;
    
	public static final int MISSING_TIME_ID = 301;
	
	public static final int DIFFERENT_TIME_INTERVAL = 302;
	
	public static final int INVALID_TIME_INTERVAL =303;

	public static final int MISSING_DEPENDENT_VARIABLE = 304;
	
	public static final int TIME_INTERVAL_UNKNOWN = 305;
	
	public static final int INTERVAL_INVALID_WITH_BY_VARIABLES = 306;
	
	public static final int UNSPECIFIED_INTERVAL_EXCEPTION = 307;
	
	public static final int DUPLICATE_PROJECT = 310;
	
	public static final int INVALID_PROJECT_NAME = 311;
	
	public static final int WRONG_PROJECT_STAGE = 312;
	
	public static final int ACCUMULATION_OPTION_UNKNOWN = 313;

	public static final int DATA_INCONSISTENT_WITH_INTERVAL = 314;

	public static final int TIME_VALUES_NOT_SUPPORTED = 315;

	public static final int PROJECT_DOES_NOT_EXIST = 316;
	
    public static final int TIMEID_PROCEDURE_FAILED = 317;
    	
	public static final int MULTIPLE_INTERVALS_DETECTED = 318;

    public static final int TIMEID_PROCEDURE_FAILED_IN_SOME_BYGROUPS = 319;

	public static final int NO_OUTPUT_AND_NO_LOG = 320;
}
