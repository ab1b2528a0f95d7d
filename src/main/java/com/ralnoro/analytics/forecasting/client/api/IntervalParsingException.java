/*
 * Interval-parsing failure that carries an integer code. The code-based constructors prefix the
 * message with the TYPE_MSG entry for that code; the other constructors pass straight to the
 * parent, so the code keeps its initial INVALID_BASE_TYPE value.
 */
package com.ralnoro.analytics.forecasting.client.api;

public class IntervalParsingException
    extends TimeIntervalException
{
    // $ANALYSIS-LOGGING_IGNORE$
    private static final long serialVersionUID = 1L;

    /**
     * Each code is also an index into TYPE_MSG, so codes and entries must stay in the same order;
     * a code outside 0 to 6 makes those constructors throw ArrayIndexOutOfBoundsException.
     */
    public static final int INVALID_BASE_TYPE = 0;
    public static final int INVALID_WEEKEND_DAYS = 1;
    public static final int INVALID_MULTIPLIER = 2;
    public static final int INVALID_SHIFT = 3;
    public static final int INVALID_ALIGNMENT = 4;
    public static final int INVALID_DATE_TIME = 5;
    public static final int INVALID_CUSTOM_INTERVAL_NAME = 6;

    private static final String[] TYPE_MSG = {
        "Invalid base interval ",
        "Invalid weekend days ",
        "Invalid multiplier ",
        "Invalid shift ",
        "Invalid alignment ",
        "Invalid date-time ",
        "Invalid custom interval name "
    };

    protected int code = INVALID_BASE_TYPE;

    public IntervalParsingException(Throwable t)
    {
        super(t);
    }

    public IntervalParsingException(String msg, int code)
    {
        // Example: ("abc", INVALID_SHIFT) gives "Invalid shift abc", with message key 0 and null
        // arguments.
        super(TYPE_MSG[code] + msg, 0, null);
        setCode(code);
    }

    public IntervalParsingException(int msg, int code)
    {
        super(TYPE_MSG[code] + Integer.toString(msg), 0, null);
        setCode(code);
    }

    public IntervalParsingException(String msg, int messageKey, String[] messageArgs, Exception root)
    {
        super(msg, messageKey, messageArgs, root);
    }

    public IntervalParsingException(String msg, int messageKey, String[] messageArgs)
    {
        super(msg, messageKey, messageArgs);
    }

    @Override
    public int getCode()
    {
        return code;
    }

    @Override
    public void setCode(int code)
    {
        this.code = code;
    }
}
