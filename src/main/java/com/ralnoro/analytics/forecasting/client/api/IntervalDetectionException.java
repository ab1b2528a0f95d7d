/*
 * Carries the outcome of interval detection as a numeric code plus a short message key derived
 * from that code by the static getMessage(int). The code, key and arguments live in this class's
 * own fields and override the superclass getters. As a result, getMessage returns the key rather
 * than the text passed to super. The constructors differ in which of these fields they set.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * A specific ForecastingException implementation that encapsulates the disposition of the Interval Detection task.
 */
public class IntervalDetectionException extends ForecastingException {
 
	private static final long serialVersionUID = 1L;
	/**
	 * These defaults stay in place for constructors that never call setMessage. The root-cause
	 * constructor and the Throwable and ForecastingException wrappers therefore report
	 * UnidentifiedIntervalError.
	 */
	private String _message = "UnidentifiedIntervalError";
	private int _code       = 307;
	private String _timeIdName = "";
	private String[] _messageArgs = null;

	public IntervalDetectionException(String msg, int code, String timeIdName) {
		// Passes message key 0 and no arguments to the superclass, so the caller's msg is hidden
		// by the key derived from code.
		super(msg, 0, null);
		setCode(code); // before setMessage
		setMessage(code);
		setTimeIdName(timeIdName);
	}

	public IntervalDetectionException(String msg, int messageKey, String[] messageArgs, Exception root) {
		super(msg, messageKey, messageArgs, root);
		// No setMessage call here, so the message stays UnidentifiedIntervalError whatever
		// messageKey is.
		_code = 307;
		_messageArgs    = messageArgs;
	}

	public IntervalDetectionException(String msg, int messageKey, String [] messageArgs, Exception root, int code) {
		super(msg, messageKey, messageArgs, root);
		_code = code; // before setMessage
		setMessage(code);
		_messageArgs    = messageArgs;
	}
	
	public IntervalDetectionException(String msg, int messageKey, String [] messageArgs, int code) {
		super(msg, messageKey, messageArgs, code);
		_code     = code; // before setMessage
		setMessage(code);
		_messageArgs    = messageArgs;
	}

	public IntervalDetectionException(Throwable t) {
		super(t);
	}

	public IntervalDetectionException(ForecastingException fe) {
		super(fe);
	}


	@Override
	public int getCode() {
		return _code;
	}

	public String getTimeIdName() {
		return _timeIdName;
	}
	
	@Override
	public String[] getMessageArgs() {
		return _messageArgs;
	}

	/**
	 * A null name is ignored and the previous value is kept, which starts as the empty string.
	 */
	public void setTimeIdName(String timeIdName) {
		if ( timeIdName != null )
			_timeIdName = timeIdName;
	}
		

	@Override
	public void setCode(int code) {
		_code = code;
	}

	@Override
	public String getMessage() {
		return _message;
	}

	private void setMessage(int code) {
		_message = getMessage(code);
	}

	/**
	 * Maps a detection return code to a message key. For example, 105 yields IdVariableWrongType,
	 * while an unlisted code such as 5 falls to the default UnableToDetermineInterval.
	 */
	public static String getMessage(int code) {
		String message = "";
		
		switch (code) {
			case 1:
				message = "IdContainsGaps";
				break;
			case 2:
				message = "UnableToDetermineInterval";
				break;
			case 21:
				message = "DuplicateIdValues";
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
			case 105: // ID var is not either date or datetime
				message = "IdVariableWrongType";
				break;
			case 106:
				message = "ErrorReadingDataSet";
				break;
			case 200: // unknown interval
				message = "BadIntervalName";
				break;
			case 203:
				message = "GapsInSomeByGroups";
				break;			
			case 307:
				message = "UnidentifiedIntervalError";
				break;
			case 318:
				message = "MultipleIntervalsDetected";
				break;
			default:
				// some other undocumented error
				message = "UnableToDetermineInterval";
		}
		
		return message;
	}
	
	@Override
	public String toString() {
		
		// When message arguments are present, only the first is appended on a new line after the
		// key.
		return (_messageArgs == null ? _message : _message +  "\n" + _messageArgs[0]);
	}
}
