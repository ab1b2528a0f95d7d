package com.ralnoro.analytics.forecasting;

/**
 * Exception class for time interval errors.
 */

public class TimeIntervalException extends ForecastingException {

	/** Error code indicates the time interval instance could not be created. */
    public static final int COULD_NOT_CREATE_INTERVAL  = 1;
    /** Error code indicates all days were defined as weekends, and hence no further day intervals are defined. */
    public static final int ALL_DAYS_DEFINED_AS_WEEKEND = 2;

    /** Error code indicates the interval parameter is invalid. */
    public static final int INVALID_INTERVAL = 3;
    
    /** Error code indicates that a non-simple time interval is invalid is use. */
    public static final int NOT_SIMPLE_INTERVAL = 4;
    
    /** Error code indicates that a date/time argument is not doing the right thing. */
    public static final int DATE_TIME_UNKNOWN = 5;
    
    public static final String INTERNAL_MSG = "The time interval is invalid.";
	
    
	/**
	 * Error code returned by getCode. The constructors that take an int code set only this field;
	 * setCode also sets the inherited code.
	 */
	protected int _code;
    
    public TimeIntervalException(int code) {
    	super(INTERNAL_MSG, 0, null);
    	_code = code;
    }
    
   
    public TimeIntervalException(int code, Throwable t) {
    	super(t);
    	_code = code;
    }
    

    public TimeIntervalException(int code, String msg) {
    	super(msg, 0, null);
    	_code = code;
    }
    
    
    public TimeIntervalException(String msg, int messageKey, String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	}

	public TimeIntervalException(Throwable t) {
		super(t);
	}

	public TimeIntervalException(String msg, int messageKey, String[] messageArgs, Exception root) {
		super(msg, messageKey, messageArgs, root);
	}

	public TimeIntervalException(String msg, int messageKey, String[] messageArgs, Exception root, int code) {
		super(msg, messageKey, messageArgs, root);
		// Runs after super(...), so both code fields end up holding the given value.
		setCode(code);
	}

	public TimeIntervalException(String msg, int code) {
		super(msg, 0, null);
		setCode(code);
	}

	/**
	 * Leaves the code at 0, which matches none of the constants above.
	 */
	public TimeIntervalException() {
	}

	@Override
	public int getCode() {
		return _code;
	}

	/**
	 * Keeps the inherited code field and _code equal.
	 */
	@Override
	public void setCode(int code) {
		this.code = code;
		_code = code;
	}
}
