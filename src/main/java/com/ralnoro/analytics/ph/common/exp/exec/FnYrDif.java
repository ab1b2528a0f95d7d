package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;

/**
 * long dst = fnYrDif(date, date)
 * 
 * this function returns the number of whole years between 2 dates.
 * Examples:
 * Jul 4, 2006, Jun 4, 2007   ==> year diff=0
 * Jul 4, 2006, Jul 4, 2007   ==> year diff=1
 * Jul 4, 2006, Sep 4, 2007   ==> year diff=1
 * 
 *
 */
public class FnYrDif extends FunctionCallBuiltin
{
    private static final long serialVersionUID = 1L;

    public FnYrDif(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        Calendar calLeft = getArg(1).getDateValue(cxt);
        Calendar calRight = getArg(2).getDateValue(cxt);
        
        // The plain year difference can be one too large; it is adjusted below for the day within
        // the year.
        int diff = calRight.get(Calendar.YEAR) - calLeft.get(Calendar.YEAR);
        
        // a year is only counted once the day in the year has been reached
        if ( diff != 0 )
        {
            // For Jul 4, 2006 (day 185) and Jun 4, 2007 (day 155), 155 < 185, so the difference
            // drops from 1 to 0. Time of day is ignored.
            int rhsDayInYr = calRight.get(Calendar.DAY_OF_YEAR);
            int lhsDayInYr = calLeft.get(Calendar.DAY_OF_YEAR);

            if ( diff > 0 && rhsDayInYr < lhsDayInYr )
                --diff;
            else if ( diff < 0 && lhsDayInYr < rhsDayInYr )
                ++diff;
        }

        return diff;
    }
}
