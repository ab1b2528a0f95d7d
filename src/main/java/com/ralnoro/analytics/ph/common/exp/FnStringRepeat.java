/*
 * Evaluates to the first argument followed by as many further copies as the second argument gives,
 * so the result holds n + 1 copies.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnStringRepeat extends FunctionCallBuiltin {

   private static final long serialVersionUID = 1L;

   public FnStringRepeat(Token tok) {
      super(tok);
   }

   protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      String inStr = left().getStringValue(cxt);
      long nRepeats = right().getLongValue(cxt);
      // A negative count is reported as out of range, with 0 as its lower bound.
      if (nRepeats < 0) {
         throw new ArgumentOutOfRangeEvaluationException("repeat", 2, getText(),
               Long.toString(0), "n");
      }
      if (nRepeats == 0) {
         return inStr;
      }
      // The buffer starts with one copy and the loop appends nRepeats more, so "ab" with 2 gives
      // "ababab".
      StringBuffer buf = new StringBuffer(inStr);
      for (int i = 0; i < nRepeats; i++) {
         buf.append(inStr);
      }
      return buf.toString();
   }

}
