/*
 * Evaluates to its first argument with blanks removed from both ends; strip does the work and is
 * static, so it can be called without a node.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnStringStrip extends FunctionCallBuiltin {

   private static final long serialVersionUID = 1L;

   public FnStringStrip(Token tok) {
      super(tok);
   }

   /**
    * Removes only blanks from both ends; String.trim would remove every character up to U+0020.
    */
   protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      String val = left().getStringValue(cxt);
      return strip(val);
   }

   protected static String strip(String arg) {
      if (arg.length() == 0) {
         return arg;
      }
      // Strings with no blank at either end are returned as they are, without copying.
      if (arg.charAt(0) != ' ' && arg.charAt(arg.length() - 1) != ' ') {
         return arg;
      }
      StringBuffer val = new StringBuffer(arg);
      // An all-blank string is emptied by this loop, so the trailing loop does not run and the
      // result is "".
      while (val.length() > 0 && val.charAt(0) == ' ') {
         val.deleteCharAt(0);
      }
      for (int ii = val.length() - 1; ii >= 0 && val.charAt(ii) == ' '; --ii) {
         val.deleteCharAt(ii);
      }
      return val.toString();
   }

}
