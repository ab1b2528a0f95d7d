package com.ralnoro.analytics.forecasting;

/**
 * Maps numeric interval detection codes to message keys. getMessage returns the key, not the msg
 * text passed to a constructor.
 */
public class IntervalDetectionException extends ForecastingException
{
    /**
     * These defaults match code 307, so an exception built without a code still reports a matching
     * key and code.
     */
    private String _message = "UnidentifiedIntervalError";
    private int _code = 307;
    private String _timeIdName = "";

    /**
     * msg reaches the superclass, but getMessage reports the key derived from code; for example,
     * code 21 gives DuplicateIdValues.
     */
    public IntervalDetectionException(String msg, int code, String timeIdName)
    {
        super(msg, 0, null);
        setCode(code);
        setMessage(code);
        // A null timeIdName keeps the default empty string.
        setTimeIdName(timeIdName);
    }
	/**
	 *
	 * Construct an exception with a given message, key and argument array,
	 * plus a root exception. The full stack trace will be printed
	 * automatically if <tt>printStackTrace</tt> gets called, or if it
	 * is invoked from the system outer layer.
	 *
	 * @param msg Exception message
	 * @param messageKey Properties key for the localized message.
	 * @param messageArgs an array of strings that is used to substitute into the message.
	 * The array can be empty, but must of course not be null.
	 * @param root Root exception
	 */

	public IntervalDetectionException(String msg,
				       int messageKey,
				       String[] messageArgs,
				       Exception root)
	{
            super(msg, messageKey, messageArgs, root);
            // Only the code is set here; the message stays at the default
            // UnidentifiedIntervalError, which is the key for 307.
            setCode(307);
	}
    public IntervalDetectionException(String msg,
				       int messageKey,
				       String[] messageArgs,
				       Exception root, int code)
	{
            super(msg, messageKey, messageArgs, root);
            setCode(code);
            setMessage(code);
	}
    public IntervalDetectionException(String msg,
				       int messageKey,
				       String[] messageArgs,
				       int code)
	{
            super(msg, messageKey, messageArgs, code);
            setCode(code);
        setMessage(code);
	}

	/**
	 *
	 * Construct an exception from another, existing exception.
	 *
	 * @param t Existing exception
	 */

	public IntervalDetectionException(Throwable t)
	{
            // Keeps the defaults, code 307 and its key.
            super(t);
	}
    public int getCode(){
        return _code;
    }
    public String getTimeIdName(){
        return (_timeIdName);
    }
    public void setTimeIdName(String timeIdName){
        if (timeIdName != null){
            _timeIdName = timeIdName;
        }
    }
    public void setCode(int code){
        _code = code;
    }
    /**
     * Overrides Throwable.getMessage, so callers always see the stored key instead of the text
     * given to super.
     */
    public String getMessage(){
        return _message;
    }
    private void setMessage(int code){
        _message = getMessage(code);
    }
    /**
     * Unlisted codes fall back to UnableToDetermineInterval, the same key as code 2; for example,
     * 999 yields it.
     */
    public static String getMessage(int code){
        String message = "";
        switch (code) {
            case 1:
                message = "IdContainsGaps";
                break;
            case 2:
                message = "UnableToDetermineInterval";
                break;
            case 10:
                message = "MissingIdValues";
                break;
            case 20:
                message = "IdValuesNotSorted";
                break;
            case 21:
                message = "DuplicateIdValues";
                break;
            case 30:
                message = "FewerThanThreeIdValues";
                break;
            case 102:
                message = "InvalidDataSetName";
                break;
            case 103:
                message = "DataSetOpenFailure";
                break;
            case 104:
                message = "IdVariableNotFound";
                break;
            case 105:
                message = "IdVariableWrongType";
                break;
            case 106:
                message = "ErrorReadingDataSet";
                break;
            case 200:
                message = "BadIntervalName";
                break;
            case 203:
                message = "GapsInSomeByGroups";
                break;
            case 307:
                message = "UnidentifiedIntervalError";
                break;
            default:
                message = "UnableToDetermineInterval";
                break;
        }
        return (message);
    }
}
