/*
 * Converts its single argument to a double. String arguments are parsed as decimal text; any other
 * type is delegated to the argument node's own FLOAT conversion.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

public class FnToFloat extends FunctionCallBuiltin {
	private static final long serialVersionUID = 1L;
	
	public FnToFloat( Token tok ){
		super( tok );
	}
	
    @Override
    protected double getDoubleValue( ParseTreeExecutionContext cxt ) throws EvaluationException {
        ParseTree argNode = left();
        
        if( argNode.getDataType() == ParseTreeType.STRING ){
            String stringVal = argNode.getStringValue(cxt);
            try {
                double retVal = Double.parseDouble(stringVal);
                return retVal;
            } catch (NumberFormatException ex){
            	// Unparseable text such as "abc" becomes a null-value evaluation error carrying
            	// the node text and the parse failure.
            	throw new NullValueEvaluationException( getText(), ex );
            }
        } else {
            return (Double)argNode.execAs( cxt, ParseTreeType.FLOAT );
        }
    }
}
