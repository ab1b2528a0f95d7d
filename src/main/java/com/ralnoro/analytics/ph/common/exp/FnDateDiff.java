/*
 * Returns the difference between two date arguments in days. It delegates to FnIntCK.getLongValue
 * with the interval "DAY", the first argument as the start and the second as the end.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;

public class FnDateDiff extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnDateDiff(Token tok) {
    super(tok);
  }

  protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      
    Calendar calLeft = left().getDateValue(cxt);
    Calendar calRight = right().getDateValue(cxt);

    // Use FnIntCK to compute days diff
    
    return FnIntCK.getLongValue("DAY", calLeft, calRight);
  }
}
