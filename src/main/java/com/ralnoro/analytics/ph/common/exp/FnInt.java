package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.IntegerOverflowEvaluationException;

public class FnInt extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnInt(Token tok) {
    super(tok);
  }

  // INT returns the largest integer less than or equal to the 
  // returned value of the argument, for arguments greater than or 
  // equal to 0, and returns the smallest integer greater than or 
  // equal to the argument for arguments less than 0.

  protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    double arg = left().getDoubleValue(cxt);
    double dblResult;

    // Rounds toward zero: 3.7 gives 3 and -3.7 gives -3.
    if (arg >= 0) {
      dblResult = Math.floor(arg);
    } else {
      dblResult = Math.ceil(arg);
    }      

    // Values of about 9.22e18 or more in size do not fit in a long. Positive overflow is tagged 1
    // and negative overflow 2.
    if (dblResult >= 9223372036854775808.0) {
      throw new IntegerOverflowEvaluationException(Double.toString(dblResult), 1);
    } 

    if (dblResult < -9223372036854775808.0) {
      throw new IntegerOverflowEvaluationException(Double.toString(dblResult), 2);
    }

    return (long) dblResult;

  }
}
