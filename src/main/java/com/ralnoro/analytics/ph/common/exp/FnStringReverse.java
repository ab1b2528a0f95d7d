/*
 * Evaluates to its first argument with its chars in reverse order, built by walking indices from
 * the last down to the first; an empty string gives an empty string.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnStringReverse extends FunctionCallBuiltin {

   private static final long serialVersionUID = 1L;

   public FnStringReverse(Token tok) {
      super(tok);
   }

   protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      String inStr = left().getStringValue(cxt);
      StringBuffer buf = new StringBuffer(inStr.length());
      for (int i = inStr.length(); i > 0; i--)
         buf.append(inStr.charAt(i - 1));
      return buf.toString();
   }

}
