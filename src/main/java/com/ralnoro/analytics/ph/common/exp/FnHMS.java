/*
 * Builds a TimeValue from hour, minute and second arguments. They are placed in that order into an
 * array for LiteralTime.computeAbsoluteSeconds. No range check happens here.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnHMS extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnHMS(Token tok) {
    super(tok);
  }

  protected TimeValue getTimeValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    long[] timeParts = new long[3];

    timeParts[0] = left().getLongValue(cxt); 
    timeParts[1] = right().getLongValue(cxt);
    timeParts[2] = third().getLongValue(cxt);

    return new TimeValue(LiteralTime.computeAbsoluteSeconds(timeParts));
  }
}
