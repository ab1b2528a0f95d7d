/*
 * Evaluates to its first argument in lower case, using String.toLowerCase, whose result follows
 * the JVM's default locale.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnStringLowercase extends FunctionCallBuiltin {

   private static final long serialVersionUID = 1L;

   public FnStringLowercase(Token tok) {
      super(tok);
   }

   protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      return left().getStringValue(cxt).toLowerCase();
   }

}
