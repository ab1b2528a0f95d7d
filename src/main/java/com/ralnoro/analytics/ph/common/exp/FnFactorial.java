/*
 * Computes n! as a long, multiplying through OpNumericBinary.multSafe. A negative argument raises
 * an out-of-range error naming "fact" and argument 1. Overflow handling is left to multSafe.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.IntegerOverflowEvaluationException;

public class FnFactorial extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnFactorial(Token tok) {
    super(tok);
  }

  // If the arguments are natural numbers (actually integers),
  // FACT should produce integral results except in cases of 
  // underflow or overflow.

  protected long getLongValue(ParseTreeExecutionContext cxt)
      throws EvaluationException {

    long arg = left().getLongValue(cxt);

    return factorial(arg);

  }

  protected static long factorial(long arg)
    throws ArgumentOutOfRangeEvaluationException,
           IntegerOverflowEvaluationException {

    if (arg < 0) {
      throw new ArgumentOutOfRangeEvaluationException("fact", 1, 
          Long.toString(arg), Long.toString(1L), "n");
    }

    // 0! is 1. For 1, the loop below does not run, so 1 is also returned.
    if (arg == 0) {
      return 1L;
    }

    long retVal = 1L;

    // For arg 5, retVal goes 2, 6, 24, 120. 20! still fits in a long, but 21! does not.
    for (long curVal = 2; curVal <= arg; curVal++) {
      retVal = OpNumericBinary.multSafe(retVal, curVal);
    }

    return retVal;

  }
}
