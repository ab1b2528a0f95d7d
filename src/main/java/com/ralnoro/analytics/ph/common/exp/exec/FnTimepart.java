/*
 * Extracts hour, minute, second and the zone offset in seconds from a date argument into a
 * TimeValue. An optional second argument names a time zone in which to read those fields. The zone
 * is set on the argument's Calendar only for the read and restored in a finally block, so the
 * Calendar keeps its original zone even when the read throws.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.TimeValue;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * val dst = fnTimepart(date [,timezone])
 * 
 *
 */
public class FnTimepart extends FunctionCallBuiltin
{
    private static final long serialVersionUID = 1L;

    public FnTimepart(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    protected TimeValue getTimeValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        TimeValue result = null;
        
        Calendar cal = getArg(1).getDateValue(cxt);
        
        TimeZone oldTimeZone = null;
        // if timezone is present, set the parsed date's timezone to the specified timezone.
        if ( null != getOptionalArg(2) )
        {
            TimeZone tz = LiteralDate.getTimeZone( getArg(2).getStringValue(cxt), getText(), 2);
            oldTimeZone = resetTimeZone( tz, cal );
        }

        try
        {
            // Offset for this instant in milliseconds, divided to seconds; for example UTC+05:30
            // gives 19800000 ms, so 19800.
            long offsetInSeconds = cal.getTimeZone().getOffset( cal.getTimeInMillis() ) / 1000;
            result = new TimeValue( cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), offsetInSeconds );
        }
        finally
        {
            // oldTimeZone is set only when a zone argument was given, so nothing is restored
            // otherwise.
            if ( null != oldTimeZone )
                cal.setTimeZone(oldTimeZone);
        }
        return result;
    }
    
    /**
     * Returns the previous zone so the caller can put it back.
     */
    private TimeZone resetTimeZone( TimeZone newTimeZone, Calendar cal )
    {
        TimeZone oldTimeZone = cal.getTimeZone();
        cal.setTimeZone(newTimeZone);
        return oldTimeZone;
    }
}
