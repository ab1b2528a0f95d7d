/*
 * Returns part of its first argument, starting at the 1-based position in the second argument and
 * running to the end or for the length in the optional third argument.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnSubstring extends FunctionCallBuiltin {

   private static final long serialVersionUID = 1L;

   public FnSubstring(Token tok) {
      super(tok);
   }

   protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      String stringVal = left().getStringValue(cxt);
      int stringValLen = stringVal.length();
      long startNdx = right().getLongValue(cxt) - 1;
      // The start must lie within 1 to the string's length, so an empty string always fails here.
      if (startNdx < 0 || startNdx >= stringValLen) {
         throw new ArgumentOutOfRangeEvaluationException("substr", 2,
               Long.toString(startNdx + 1), Long.toString(1), Long.toString(stringValLen));
      }
      long lengthToGet = stringValLen - startNdx;
      ParseTree thirdArg = third(true);
      if (thirdArg != null) {
         long argVal = thirdArg.getLongValue(cxt);
         // A length outside 1 to the remaining count is ignored rather than rejected: "hello" from
         // 2 with 3 gives "ell", and with 10 gives "ello".
         if (argVal > 0 && argVal <= lengthToGet) {
            lengthToGet = argVal;
         }
      }
      return new String(stringVal.substring((int) startNdx, (int) (startNdx + lengthToGet)));
   }

}
