package com.ralnoro.analytics.ets.common.interval;

/**
 * Thrown whenever a parsing error occurs while parsing a SAS interval name to
 * get the type, alignment, offset and period.
 * 
 */
public class IntervalParsingException
    extends Exception
{

    /**
     * Constructs an <code>IntervalParsingException</code> with no detail
     * message.
     */
    public IntervalParsingException()
    {
        // Checked, so callers of parse and the parsing constructors must handle it. setWeekendDays
        // throws it with a message from the bundle.
        super();
    }

    /**
     * Constructs an <code>IntervalParsingException</code> with the specified
     * detail message.
     * 
     * @param s
     *            The detail message.
     */
    public IntervalParsingException(String s)
    {
        super(s);
    }

}
