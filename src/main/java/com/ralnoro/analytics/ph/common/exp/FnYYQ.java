/*
 * Builds the date for a year and quarter, with an optional third argument naming the time zone
 * that otherwise comes from the client context.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;
import java.util.TimeZone;

public class FnYYQ extends FunctionCallBuiltin {
	private static final long serialVersionUID = 1L;
	
	public FnYYQ( Token tok ){
		super( tok );
	}
	
    @Override
    protected Calendar getDateValue( ParseTreeExecutionContext cxt ) throws EvaluationException{
        long year = left().getLongValue(cxt);
        long quarter = right().getLongValue(cxt);
        year = LiteralDate.rangeCheckYear(  (int)year, "yyq", 1 );
        // The range error names argument 2 with bounds 1 and 4, so a quarter of 0 or 5 fails here.
        if( quarter < 1 || quarter > 4 ){
            throw new ArgumentOutOfRangeEvaluationException( "yyq", 2, Long.toString(quarter), Long.toString(1), Long.toString(4) );
        }
        
        TimeZone tz = LiteralDate.getTimeZone( getText(), 3, cxt.getClientTimeZoneID() );
        // The client zone is replaced only when a third argument is present.
        if( null != third( true ) ){
            tz = LiteralDate.getTimeZone(getText(), 3, third().getStringValue(cxt));
        }
        
        return DateTimeFunctions.yyq((int)year, (int)quarter, tz );
    }
}
