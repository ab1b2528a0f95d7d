/*
 * Reports a failure in time-interval work as a ForecastingException plus an integer code from the
 * constants below. Constructors either take a message directly or derive one from the code through
 * getDetailMessage. _code mirrors the inherited code field: setCode keeps both in step, and
 * getCode reads _code.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

import java.text.MessageFormat;

public class TimeIntervalException extends ForecastingException{
   
    private static final long serialVersionUID = 1L;
    /**
     * Codes run from 1 to 9. Constructors that take no code leave _code at 0, which matches no
     * constant.
     */
    public static final int COULD_NOT_CREATE_INTERVAL=1;
    public static final int ALL_DAYS_DEFINED_AS_WEEKEND=2;
    public static final int INVALID_INTERVAL=3;
    public static final int NOT_SIMPLE_INTERVAL=4;
    public static final int DATE_TIME_UNKNOWN=5;
    public static final int INVALID_CUSTOM_INTERVAL=6;
    public static final int INTERVAL_OWNER_NOT_SET=7;
    public static final int CALCULATION_FAILED_WITH_CUSTOM_INTERVAL=8;
    public static final int CALCULATION_FAILED_WITH_INTERVAL=9;
    
	protected int _code;
    
	public static final String INTERNAL_MSG="The time interval is invalid.";
    
    public TimeIntervalException(int code){
        // Passing null arguments means CALCULATION_FAILED_WITH_CUSTOM_INTERVAL gets its generic
        // text here rather than the formatted one.
        super(getDetailMessage(code, null), 0, null);
        _code= code;
    }
    
    /**
     * Maps a code to a fixed text and falls back to INTERNAL_MSG for unknown codes; only
     * CALCULATION_FAILED_WITH_CUSTOM_INTERVAL uses the arguments.
     */
    private static String getDetailMessage(int code, Object[] messageArgs) {
    	String msg = null;
    	switch(code) {
    	case COULD_NOT_CREATE_INTERVAL:
    		msg = "Could not create interval";
    		break;
    	case ALL_DAYS_DEFINED_AS_WEEKEND:
    		msg = "All days are defined as weekend days";
    		break;
    	case INVALID_INTERVAL:
    		msg = "Not a valid time interval";
    		break;
    	case NOT_SIMPLE_INTERVAL:
    		msg = "The operation requires a simple interval";
    		break;
    	case DATE_TIME_UNKNOWN:
    		msg = "Not known whether the interval is date or date-time";
    		break;
    	case INVALID_CUSTOM_INTERVAL:
    		msg = "Not a valid custom interval";
    		break;
    	case INTERVAL_OWNER_NOT_SET:
    		msg = "Owner of interval is not set";
    		break;
    	case CALCULATION_FAILED_WITH_CUSTOM_INTERVAL:
    		if(messageArgs != null) {
    			// The arguments fill {0} as the interval name, {1} as the start and {2} as the
    			// period count, so {"Q", "start", "4"} reads "Custom interval Q cannot be used to
    			// calculate a date 4 periods from start. ..."
    			msg = MessageFormat.format("Custom interval {0} cannot be used to calculate a date {2} periods from {1}. The custom interval data set may need to be extended.", messageArgs);
    		}
    		else {
    			msg = "Custom interval cannot be used to calculate date.";
    		}
    		break;
    	case CALCULATION_FAILED_WITH_INTERVAL:
    		msg = "Calculation failed with specified interval";
    		break;
    	default:
    		msg = INTERNAL_MSG;
    	}
    	return msg;
    }
     
    public TimeIntervalException(int code, Throwable t){
    	super(t);
    	// This assigns _code directly rather than through setCode, so getCode reports the code
    	// while the inherited field keeps whatever the superclass set.
    	_code = code;
    }    
    
    public TimeIntervalException(int code, String msg){
        super(msg,0, null);
        _code= code;
    }
     
    public TimeIntervalException(String msg, int messageKey, String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	}    
    
    public TimeIntervalException(Throwable t){
    	super(t);
    }
    
    public TimeIntervalException(ForecastingException fe){
    	super(fe);
    }
    
    public TimeIntervalException(String msg, int messageKey, String[] messageArgs,	Exception root) {
		super(msg, messageKey, messageArgs, root);
	}

	public TimeIntervalException(String msg, int messageKey, String[] messageArgs, Exception root, int code ) {
		super(msg, messageKey, messageArgs, root);
		setCode( code );
	}

	public TimeIntervalException( int messageKey, String[] messageArgs, int code ) {
		// The message is built from the code and the same arguments are passed on, so the
		// custom-interval case comes out formatted.
		super( TimeIntervalException.getDetailMessage( code, messageArgs ), messageKey, messageArgs );
        setCode( code );
	}
	
	public TimeIntervalException(String msg, int code )
	{
        super(msg,0, null);
        setCode( code );
	}
	
	public TimeIntervalException()
	{}

	@Override
	public int getCode(){
        return _code;
    }

	@Override
	public void setCode(int code) {
		// Writes the inherited field and the local copy together so that both agree.
		this.code = code;
		_code = code;
	}
    
    
}
