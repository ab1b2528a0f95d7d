/*
 * Evaluates to its first argument with trailing blanks removed; leading blanks stay, so "  ab  "
 * becomes "  ab".
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnStringTrim extends FunctionCallBuiltin {

   private static final long serialVersionUID = 1L;

   public FnStringTrim(Token tok) {
      super(tok);
   }

   protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      String arg = left().getStringValue(cxt);
      return trim(arg);
   }

   protected static String trim(String arg) {
      // Empty input, or input not ending in ' ', is returned unchanged; only ' ' is removed, not
      // other whitespace.
      if (arg.length() == 0 || arg.charAt(arg.length() - 1) != ' ') {
         return arg;
      }
      StringBuffer val = new StringBuffer(arg);
      for (int ii = val.length() - 1; ii >= 0 && val.charAt(ii) == ' '; --ii) {
         val.deleteCharAt(ii);
      }
      return val.toString();

   }

}
