package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.text.StringCharacterIterator;

public class FnN extends FunctionCallBuiltin 
{
	private static final long serialVersionUID = 1L;
	
	// ..................................................................................................

	/**
	 * ports N, MISSING, NMISS
	 * 
	 * @param tok parsed token
	 */
	public FnN(Token tok) 
	{
		super(tok);
	}
	
	@Override
	protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException 
    {
		// MISSING accepts any data type, so it evaluates its single argument directly. N and NMISS
		// go through the numeric traverser.
		if (_fnType == FnType.MISSING) {
			return fnMissing(cxt);
		}
		
		ArgValueTraverser traverser = new ArgValueTraverser(ValueTraverser.ValuesAreDouble.False, (ParseTree)getFirstChild(), cxt);
		return getLongValue(_fnType, traverser);
    }
	
	// ----------------------------------------------------------------------------------------------

	/**
	 * Return count of numeric N and NMISS args. MISSING is handled separately because it can be used with all data types.
	 * 
	 * @param fnType enum indicating function selector
	 * @param traverser parsed tree traverser
	 * @return value
	 */
	
	protected static long getLongValue(FnType fnType, ValueTraverser traverser)
	{
		ArgValueVisitor visitor = new ArgValueVisitor();
		// Missing values must reach the visitor, or NMISS would always count zero.
		traverser.traverse(fnType, visitor, true);	// NOTE: including missing value (no munging)
		return dispatch(fnType, visitor);
	}
	
	private static long dispatch(FnType fnType, ArgValueVisitor visitor)
	{
		if (fnType == FnType.NMISS) {
			return visitor.getNMissing();
		}
		else if (fnType == FnType.N) {
			return visitor.getNValues();
		}
		else {
			throw new RDMAssertionException("Invalid operation");
		}
	}
	
	// ----------------------------------------------------------------------------------------------

	protected long fnMissing(ParseTreeExecutionContext cxt) throws EvaluationException
	{	
		Object objVal = null;
		try {
			// A NullValueEvaluationException while evaluating the argument is how a missing value
			// appears, so MISSING returns 1.
			objVal = left().execSelf(cxt);
		}
		catch (NullValueEvaluationException ex) {
			return 1;
		}
		// A string is missing only when it is empty or all spaces, e.g. "   " gives 1 and " a"
		// gives 0. Only the space character counts as blank.
		if (objVal instanceof String) {	// scan the string for a non-blank character.  return false if find one
			String strVal = (String)objVal;
			StringCharacterIterator it = new StringCharacterIterator(strVal);
			for(char curChar=it.first(); curChar!=StringCharacterIterator.DONE; curChar=it.next()) {
				if (curChar != ' ') {
					return 0;
				}
			}
			return 1;
		}
		// Any non-string value that evaluated without an exception counts as present.
		return 0;
	}

}
