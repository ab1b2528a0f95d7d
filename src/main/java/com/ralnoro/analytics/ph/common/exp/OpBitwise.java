/*
 * Evaluates the built-in functions bnot, band, bor, bxor, blshift and brshift on unsigned 32-bit
 * values held in longs. The inherited _fnType selects the operation. Each operand must lie between
 * 0 and 4294967295; otherwise an out-of-range error names the function and the argument position.
 * Every result is masked back to the low 32 bits.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class OpBitwise extends FunctionCallBuiltin
{
  private static final long serialVersionUID = 1;

  public OpBitwise(Token tok)
  {
    super(tok);
  }


  protected long getLongValue(ParseTreeExecutionContext cxt)
    throws EvaluationException
  {
    // The largest unsigned 32-bit value, used as the inclusive upper bound for both operands.
    long maxValue = 4294967295L;
    long lval = left().getLongValue(cxt);
    if ((lval > maxValue) || (lval < 0L))
    {
      throw new ArgumentOutOfRangeEvaluationException(getFunctionName(), 1, left().getText(), Long.toString(0L), Long.toString(maxValue));
    }
    long rval=0;

    // BNOT takes a single operand, so the right child is read and range-checked only for the other
    // operations.
    if (_fnType != FnType.BNOT)
    {
      rval = right().getLongValue(cxt);
      if ((rval > maxValue) || (rval < 0L))
      {
        throw new ArgumentOutOfRangeEvaluationException(getFunctionName(), 2, right().getText(), Long.toString(0L), Long.toString(maxValue));
      }
    }

    if (_fnType == FnType.BNOT) {
      // The mask keeps the result non-negative: bnot(0) computes ~0 = -1, which masks to
      // 4294967295.
      return (~lval) & 0xFFFFFFFFL;
    }
    if (_fnType == FnType.BAND) {
      return (lval & rval) & 0xFFFFFFFFL;
    }
    if (_fnType == FnType.BOR) {
      return (lval | rval) & 0xFFFFFFFFL;
    }
    if (_fnType == FnType.BXOR) {
      return (lval ^ rval) & 0xFFFFFFFFL;
    }
    if (_fnType == FnType.BLSHIFT) {
      // Bits shifted past bit 31 are dropped by the mask; for example, blshift(2147483648, 1)
      // yields 0.
      return (lval << (int)rval) & 0xFFFFFFFFL;
    }
    if (_fnType == FnType.BRSHIFT) {
      // lval is non-negative at this point, so the arithmetic shift brings in zero bits.
      return (lval >> (int)rval) & 0xFFFFFFFFL;
    }
    throw new RDMAssertionException("Invalid operation");
  }

  private String getFunctionName()
  {
    if (_fnType == FnType.BNOT)
      return "bnot";
    if (_fnType == FnType.BAND)
      return "band";
    if (_fnType == FnType.BOR)
      return "bor";
    if (_fnType == FnType.BXOR)
      return "bxor";
    if (_fnType == FnType.BLSHIFT)
      return "blshift";
    if (_fnType == FnType.BRSHIFT) {
      return "brshift";
    }
    throw new RDMAssertionException("Invalid operation");
  }
}

// vim: expandtab:sw=2:ts=2
