/*
 * Evaluates to a newly constructed RTDMTable on each call, ignoring children and context, so every
 * evaluation yields a distinct table object.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableNew extends FunctionCallBuiltinTable
{
	private static final long serialVersionUID = 1L;

   public FnTableNew(Token tok)
   {
      super(tok);
   }

   @Override
   protected RTDMTable getTableValue(ParseTreeExecutionContext cxt)
      throws EvaluationException
   {
      return new RTDMTable();
   }
}
