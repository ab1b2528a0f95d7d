/*
 * Converts its single argument to a long. Strings are tried as integer text first and then as
 * decimal text, and non-string arguments use the argument node's INT conversion.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

public class FnToInt extends FunctionCallBuiltin {
	private static final long serialVersionUID = 1L;
	
	public FnToInt( Token tok ){
		super( tok );
	}
	
    @Override
    protected long getLongValue( ParseTreeExecutionContext cxt ) throws EvaluationException {
        ParseTree argNode = left();
        
        if( argNode.getDataType() == ParseTreeType.STRING ){
            String stringVal = argNode.getStringValue(cxt);
            long retVal; 
            try {
                retVal = Long.parseLong(stringVal);
            } catch (NumberFormatException pe){
                // Text that Long.parseLong rejects gets a second chance as a double, so "4.0e1"
                // yields 40.0 converted through ParseTreeConverter.doubleToLong.
                try {
                    double dblVal = Double.parseDouble(stringVal);
                    retVal = ParseTreeConverter.doubleToLong(dblVal);
                } catch (NumberFormatException ex ) {
                    // The reported cause is the first, integer parse failure.
                    throw new NullValueEvaluationException( getText(), pe );
                }
            }
            return retVal;
        } else {
            return (Long)argNode.execAs( cxt, ParseTreeType.INT );
        }
    }
}
