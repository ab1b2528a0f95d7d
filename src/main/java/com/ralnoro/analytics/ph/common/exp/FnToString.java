/*
 * Renders any argument value as text. The argument is evaluated untyped and a null result shows as
 * ".". Lists become braced, space-separated items, calendars use the local XML time format, and
 * other values use their toString.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.util.Calendar;
import java.util.List;

public class FnToString extends FunctionCallBuiltin {
	private static final long serialVersionUID = 1L;
	
	public FnToString( Token tok ){
		super( tok );
	}
	
    @Override
    protected String getStringValue( ParseTreeExecutionContext cxt ) throws EvaluationException{
        ParseTree argNode = left();
        Object argObj = null;
        
        try {
            argObj = argNode.execSelf( cxt );
        } catch (NullValueEvaluationException ex) {
        	// Treated as a null argument.
        }

        return anyToString( argObj );
    }

    /**
     * Recursive, so nested lists nest braces: a list of 1 and a list of 2 and 3 renders "{ 1 { 2 3
     * } }", and an empty list renders "{ }".
     */
    private String anyToString( Object arg ){
        if( null == arg ){
            return ".";
        } else if( arg instanceof List<?> ){
            StringBuffer buf = new StringBuffer();
            buf.append("{");
            for( Object curObj : (List<?>) arg ){
                // Each element, including a null one shown as ".", is preceded by one space.
                buf.append( " " + anyToString( curObj ) );
            }
            buf.append( " }" );
            return buf.toString();
        } else {
            return scalarToString( arg );
        }
    }

    private String scalarToString( Object arg ){
        
        if( arg instanceof Calendar ){
            return TimeUtilities.formatXMLTimeLocal((Calendar) arg);
        } else {
            return arg.toString();
        }
    }
}
