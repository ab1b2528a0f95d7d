/*
 * Extracts one number from a date or time argument, chosen by the function type: day of month,
 * month, year, hour, minute, second, weekday or quarter. Time arguments take a separate path that
 * supports only hour, minute and second, computed from a count of seconds. For dates, an optional
 * second argument names a time zone. The calendar is switched to that zone to read the field and
 * switched back in a finally block.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.TimeValue;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;
import java.util.TimeZone;

public class FnDateUnary extends FunctionCallBuiltin
{
    private static final long serialVersionUID = 1L;

    public FnDateUnary( AbstractTreeFactory factory, CompiledTree inVal )
    {
        super( factory, inVal );
    }

    /**
     * @see com.ralnoro.analytics.ph.common.exp.exec.ExecutableTree#getLongValue(com.ralnoro.analytics.ph.common.exp.exec.ParseTreeExecutionContext)
     */
    @Override
    protected long getLongValue( ParseTreeExecutionContext cxt ) throws EvaluationException
    {
        // Get the type of argument 1
        ParseTreeType argType = getArg( 1 ).getDataType();
        
        // Time values carry no calendar, so they are handled before any date argument is read.
        if ( argType == ParseTreeType.TIME )
        {
            return timeValue( cxt );
        }
        
        long result = 0;
        Calendar cal = getArg( 1 ).getDateValue( cxt );
        
        TimeZone oldTimeZone = null;
        ExecutableTree arg2 = getOptionalArg( 2 );
        if ( null != arg2 )
        {
            String newTimeZoneID = getArg( 2 ).getStringValue( cxt );
            TimeZone newTimeZone = LiteralDate.getTimeZone( newTimeZoneID, getText(), 2 );
            // resetTimeZone changes the argument's calendar object itself, and the previous zone
            // is kept so it can be restored.
            oldTimeZone = resetTimeZone( newTimeZone, cal );
        }
        try 
        {
           if ( _fnType == FunctionType.DAY )
           {
              // Fields are read in whatever zone the calendar now holds, so the same instant can
              // give a different day or hour once the optional zone is applied.
              result = cal.get( Calendar.DAY_OF_MONTH );
           }
           else if ( _fnType == FunctionType.MONTH )
           {
              result = cal.get( Calendar.MONTH ) + 1; // +1 for JAN = 1 .. DEC = 12
           }
           else if ( _fnType == FunctionType.YEAR )
           {
              result = cal.get( Calendar.YEAR );
           }
           else if ( _fnType == FunctionType.HOUR )
           {
              result = cal.get( Calendar.HOUR_OF_DAY );
           }
           else if ( _fnType == FunctionType.MINUTE )
           {
              result = cal.get( Calendar.MINUTE );
           }
           else if ( _fnType == FunctionType.SECOND )
           {
              result = cal.get( Calendar.SECOND );
           }
           else if ( _fnType == FunctionType.WEEKDAY )
           {
              // Returns Calendar.DAY_OF_WEEK unchanged: 1 for Sunday through 7 for Saturday.
              result = cal.get( Calendar.DAY_OF_WEEK );
           }
           else if ( _fnType == FunctionType.QTR )
           {
              // qtr takes the 0-based Calendar month, not the adjusted month used above.
              result = qtr( cal.get( Calendar.MONTH ) );
           }
           else
           {
              // This should never happen; this class should be instantiated only for the supported functions.
              throw new RDMAssertionException( "Unsupported Date operation" );
           }
        }
        finally
        {
           // This runs even when a branch throws, so the calendar is never left in the temporary
           // zone.
           if ( null != oldTimeZone )
           {
              cal.setTimeZone( oldTimeZone );
           }
        }
            
        return result;
    }
    
    /**
     * Splits the client seconds count into clock parts. For 3725 seconds, hour gives 3725/3600 =
     * 1, minute gives (3725 % 3600)/60 = 2, and second gives 3725 % 60 = 5. Hour is not reduced
     * modulo 24.
     */
    private long timeValue( ParseTreeExecutionContext cxt ) throws EvaluationException
    {
        TimeValue timeValue = getArg( 1 ).getTimeValue(cxt);
        long result = timeValue.getClientSeconds();
        // Only hour, minute and second are defined for time values; other function types fall
        // through to the assertion below.
        if ( _fnType == FunctionType.HOUR )
        {
            result = result / 3600;
        }
        else if ( _fnType == FunctionType.MINUTE )
        {
            result = result % 3600;
            result = result / 60;
        }
        else if ( _fnType == FunctionType.SECOND )
        {
            result = result % 60;
           
        }
        else
        {
            // This should never happen; this class should be instantiated only for the supported functions.
            throw new RDMAssertionException( "Unsupported Time operation" );
        }
  
        return result;
    }
    
    /**
     * Returns the zone the calendar had before the change, so the caller can undo it.
     */
    private TimeZone resetTimeZone( TimeZone newTimeZone, Calendar cal )
    {
        TimeZone oldTimeZone = cal.getTimeZone();
        cal.setTimeZone( newTimeZone );
        return oldTimeZone;
    }
    
    /**
     * Maps a 0-based Calendar month to quarters 1 to 4, three months each; for example,
     * Calendar.MAY gives 2.
     */
    protected static int qtr( int month )
    {
        int qtr = 0;
        switch( month )
        {
            case Calendar.JANUARY:
            case Calendar.FEBRUARY:
            case Calendar.MARCH:
                 qtr = 1;
                 break;

            case Calendar.APRIL:
            case Calendar.MAY:
            case Calendar.JUNE:
                 qtr = 2;
                 break;

            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.SEPTEMBER:
                 qtr = 3;
                 break;

            case Calendar.OCTOBER:
            case Calendar.NOVEMBER:
            case Calendar.DECEMBER:
                 qtr = 4;
                 break;

            default:
                 throw new RDMAssertionException( "Invalid month constant" );                 
        }
        
       return qtr;
    }
}
