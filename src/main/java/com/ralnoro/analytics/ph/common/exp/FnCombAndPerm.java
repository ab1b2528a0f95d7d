package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

public class FnCombAndPerm extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnCombAndPerm(Token tok) {
    super(tok);
  }

  // If the arguments are natural numbers (actually integers),
  // COMB should produce integral results except in cases of 
  // underflow or overflow.

  protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    long totalElements = left().getLongValue(cxt);
    long chosenElements = right().getLongValue(cxt);

    EvaluationException ex = null;
    if (totalElements  < 0 ) {
      ex = new ArgumentOutOfRangeEvaluationException(getFunctionName(), 1, Long.toString(totalElements), Long.toString(0L), "n");
    } else if ((chosenElements < 0) || (chosenElements > totalElements)) {
      ex = new ArgumentOutOfRangeEvaluationException(getFunctionName(), 2, Long.toString(chosenElements), Long.toString(1L), Long.toString(totalElements));
    }

    // If the value would not produce usable results, raise a warning 
    // and give a missing value as the result
    if (null != ex) {
      String msg = ex.getMessage();
      cxt.getSystemLogger().warn(msg);
      // Throwing NullValueEvaluationException is how a missing result is returned, so callers can
      // treat it as missing rather than as an error.
      throw new NullValueEvaluationException(msg);
    }


    if (_fnType == FnType.COMB) {
      return comb(totalElements, chosenElements);
    } 
    if (_fnType == FnType.PERM) {
      return perm(totalElements, chosenElements);
    }

    throw new RDMAssertionException("Invalid operation");
  }

  // comb(n,r) == perm(n,r)/r! == perm(n,r)/fact(r)
  private static long comb(long totalElements, long chosenElements) throws EvaluationException {

    // Build comb(n-k+i, i) for i = 1..k with k = min(r, n-r); each step is exact and never
    // exceeds the final result, e.g. comb(10,4): 7, 28, 84, 210.
    long k = Math.min(chosenElements, totalElements - chosenElements);
    long result = 1L;
    for (long i = 1L; i <= k; i++) {
      long g = gcd(result, i);
      result = OpNumericBinary.multSafe(result / g, (totalElements - k + i) / (i / g));
    }
    return result;

  }

  private static long gcd(long a, long b) {
    while (b != 0L) {
      long t = a % b;
      a = b;
      b = t;
    }
    return a;
  }

  // perm(10,4) == 10! / 6! == (10 * 9 * 8 * 7)
  private static long perm(long totalElements, long chosenElements) throws EvaluationException {

    return partialFactorial(totalElements - chosenElements + 1L, totalElements);

  }

  /**
   * Computes start * (start+1) * ... * end using multSafe. An empty range gives 1, as for r = 0
   * where start is n+1.
   */
  private static final long partialFactorial (long start, long end) throws EvaluationException {
    long result = 1L;

    for (long multiplier = start; multiplier <= end; multiplier++) {
      result = OpNumericBinary.multSafe(result, multiplier);
    }

    return result;

  }

  /**
   * This name goes into range error messages, and only COMB and PERM are valid here.
   */
  private String getFunctionName() {
    if (_fnType == FnType.COMB) {
      return "comb";
    } else if (_fnType == FnType.PERM) {
      return "perm";
    }
    throw new RDMAssertionException( "Invalid operation");
  }
}
