package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;

/**
 * Implements the yrdif function.
 *
 */
public class FnYrDif extends FunctionCallBuiltin {
	private static final long serialVersionUID = 1L;

	public FnYrDif( Token tok ){
		super( tok );
	}
	
    @Override
    protected long getLongValue( ParseTreeExecutionContext cxt ) throws EvaluationException {
        Calendar calLeft = left().getDateValue(cxt);
        Calendar calRight = right().getDateValue(cxt);
        // This counts whole years from the left date to the right date and is negative when the
        // right date is earlier.
        int diff = calRight.get(Calendar.YEAR) - calLeft.get(Calendar.YEAR);
        if( diff != 0 ){
            int rhsDayInYr = calRight.get(Calendar.MONTH) * 32 + calRight.get(Calendar.DAY_OF_MONTH);
            int lhsDayInYr = calLeft.get(Calendar.MONTH) * 32 + calLeft.get(Calendar.DAY_OF_MONTH);
            // If the anniversary is not yet reached, one year is dropped: left June 15, right March
            // 1 three years later gives 3 - 1 = 2.
            if( diff > 0 && rhsDayInYr < lhsDayInYr ){
                --diff;
            } else if( diff < 0 && lhsDayInYr < rhsDayInYr ){
                ++diff;
            }
        }
        
        return diff;
    }

}
