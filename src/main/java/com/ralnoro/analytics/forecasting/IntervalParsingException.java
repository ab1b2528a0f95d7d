package com.ralnoro.analytics.forecasting;

public class IntervalParsingException extends TimeIntervalException
{
	/**
	 * Each code is an index into TYPE_MSG and must match the position of its prefix. A code
	 * outside 0 to 5 makes the (String,int) and (int,int) constructors throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public final static int INVALID_BASE_TYPE = 0;
	public final static int INVALID_WEEKEND_DAYS = 1;
	public final static int INVALID_MULTIPLIER = 2;
	public final static int INVALID_SHIFT = 3;
	public final static int INVALID_ALIGNMENT = 4;
	public final static int INVALID_DATE_TIME = 5;
	private static final String[] TYPE_MSG = { "Invalid base interval ", "Invalid weekend days ", "Invalid multiplier ", "Invalid shift ", "Invalid alignment ", "Invalid date-time " };
	protected int code = 0;

	/**
	 *
	 * Construct an exception with a given message, key and argument array.
	 *
	 * @param msg Exception message
	 * @param messageKey Properties key for the localized message.
	 * @param messageArgs an array of strings that is used to substitute into the message.
	 * The array can be empty, but must of course not be null.
	 */

	public IntervalParsingException(String msg,
				       int messageKey,
				       String[] messageArgs)
	{
		super(msg, messageKey, messageArgs);
	}

	/**
	 *
	 * Construct an exception from another, existing exception.
	 *
	 * @param t Existing exception
	 */

	public IntervalParsingException(Throwable t)
	{
		super(t);
	}
	/**
	 * The message is the prefix plus msg; for example, INVALID_MULTIPLIER with "x" gives "Invalid
	 * multiplier x".
	 */
	public IntervalParsingException(String msg, int code){
            super(TYPE_MSG[code] + msg, 0, null );
            setCode(code);
        }
        /**
         * Numeric form; for example, msg 7 with INVALID_SHIFT gives "Invalid shift 7".
         */
        public IntervalParsingException(int msg, int code){
            super(TYPE_MSG[code] + Integer.toString(msg), 0, null );
            setCode(code);
        }
        public IntervalParsingException(String msg,
				       int messageKey,
				       String[] messageArgs,
				       Exception root)
        {
		// code stays 0 here, which is the same as INVALID_BASE_TYPE.
		super(msg, messageKey, messageArgs, root);
	}
        public IntervalParsingException(String msg,
				       int messageKey,
				       String[] messageArgs,
				       Exception root, int code)
        {
		super(msg, messageKey, messageArgs, root);
                setCode(code);
	}
        public int getCode(){
            return(code);
        }
        public void setCode(int code){
            this.code = code;
        }
        
}
