/*
 * Right-aligns its first argument within its own length by moving every trailing blank to the
 * front, so "ab  " becomes "  ab".
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnStringRight extends FunctionCallBuiltin {

   private static final long serialVersionUID = 1L;

   public FnStringRight(Token tok) {
      super(tok);
   }

   protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      String strVal = left().getStringValue(cxt);
      // Only ' ' counts as a blank; empty input, or input without a trailing blank, is returned
      // unchanged.
      if (strVal.length() == 0 || strVal.charAt(strVal.length() - 1) != ' ') {
         return strVal;
      }
      StringBuffer val = new StringBuffer(strVal);
      int nBlanks = 0;
      for (int ii = val.length() - 1; ii >= 0 && val.charAt(ii) == ' '; --ii) {
         val.deleteCharAt(ii);
         ++nBlanks;
      }
      for (; nBlanks > 0; --nBlanks) {
         val.insert(0, ' ');
      }
      return val.toString();
   }

}
