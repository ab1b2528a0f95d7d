/*
 * Logs a message to the user logger, taking either the message alone or a priority name followed
 * by the message. Compile validation checks a literal priority name against six accepted names; at
 * run time an unrecognised name falls back to DEBUG instead of failing. The message expression is
 * evaluated only when the logger is enabled for the chosen priority.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EnumArgumentInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class FnPrint extends FunctionCallBuiltin{

	private static final long serialVersionUID = 1L;

	/**
	 * Writes a message to the user logger, at an optional priority (default DEBUG).
	 * 
	 * @param tok parsed token
	 */
	public FnPrint(Token tok) {
		super(tok);
	}

    @Override
	protected void doFunctionCompileValidation(ParseTreeCompileContext cxt) throws SemanticException 
	{
		// A non-null second argument marks the two-argument form, in which the first argument is
		// the priority.
		boolean hasPriorityArg = null != right(true);
		if (hasPriorityArg) {
			ParseTree priorityNode = left();							// LiteralString containing priority text	---> prevalidate
			if (priorityNode instanceof LiteralString) {				// If it's not a literal string, we can't validate at compile time
				String priorityArg = priorityNode.getStringValue(null);
				Priority priority = stringToPriority(priorityArg);
				if (null == priority) {
					// The error reports argument position 1 along with the six accepted names.
					throw new EnumArgumentInvalidSemanticException(priorityNode, 1, priorityArg, "TRACE | DEBUG | INFO | WARN | ERROR | FATAL");
				}
			}
		}
    }

    @Override
	protected void getVoidValue(ParseTreeExecutionContext cxt) throws EvaluationException 
	{	
		boolean hasPriorityArg = null != right(true);
		// DEBUG stays in effect when the priority string matches no name, because only a non-null
		// match replaces it.
		Priority priority = Level.DEBUG;
		if (hasPriorityArg) {
			String priorityArg = left().getStringValue(cxt);
			Priority trialPriority = stringToPriority(priorityArg);
			if (null != trialPriority) {
				priority = trialPriority;
			}
		}
		
		Logger logger = cxt.getUserLogger();
		// Checking enablement first avoids evaluating the message expression when the log call
		// would discard it.
		if (logger.isEnabledFor(priority)) {
			// In the two-argument form the message is the second argument, otherwise it is the
			// only one.
			ParseTree argNode = (hasPriorityArg)?right():left();
			logger.log(priority, argNode.getStringValue(cxt));
		}
	}
	
	protected static Priority stringToPriority(String arg)
	{
		// Matching is exact and case-sensitive, so "debug" returns null.
		if (arg.equals("TRACE")) { return Level.TRACE; } 
		else if (arg.equals("DEBUG")) { return Level.DEBUG; }
		else if (arg.equals("INFO")) { return Level.INFO; }
		else if (arg.equals("WARN")) { return Level.WARN; }
		else if (arg.equals("ERROR")) { return Level.ERROR; }
		else if (arg.equals("FATAL")) { return Level.FATAL; }
		else return null;
	}
}
