package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * Implements the conversion of a value to a boolean.
 * Strings "true" and "yes" (ignoring case) are true, any other string is false.
 */
public class FnToBoolean extends FunctionCallBuiltin {
	private static final long serialVersionUID = 1L;
	
	public FnToBoolean( Token tok ){
		super( tok );
	}
	
    @Override
    protected boolean getBooleanValue( ParseTreeExecutionContext cxt ) throws EvaluationException{
        ParseTree argNode = left();
        // Only string arguments are matched by text, with no trimming, so " yes" is false; any
        // other string is false rather than an error.
        if( argNode.getDataType() == ParseTreeType.STRING ){
            String stringVal = argNode.getStringValue(cxt);
            if( stringVal.equalsIgnoreCase("true")){
                return true;  
            } else if( stringVal.equalsIgnoreCase("yes")){
                return true;  
            } else {
                return false;    
            }
        } else {
            // Non-string arguments use the generic conversion to BOOL.
            return (Boolean)argNode.execAs( cxt, ParseTreeType.BOOL );
        }
    }


}
