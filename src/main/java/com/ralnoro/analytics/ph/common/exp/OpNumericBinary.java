/*
 * Types and evaluates the four binary arithmetic operators, chosen by the node's token type.
 * computeNodeType runs first and fixes the result type from both operands: INT only when both are
 * INT, and FLOAT when either is FLOAT, in which case the INT side is given FLOAT as its expected
 * type. At run time getLongValue and getDoubleValue choose integer or floating evaluation from the
 * operand types, not from which getter was called, so two INT operands always take the
 * overflow-checked long path. The public static addSafe and multSafe helpers throw
 * IntegerOverflowEvaluationException instead of letting a long wrap.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.BinaryOpTypesIncompatibleSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.IntegerOverflowEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

public class OpNumericBinary extends ParseTree {

  private static final long serialVersionUID = 1L;

  public OpNumericBinary(Token tok) {
    super(tok);
  }

  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    // left() and right() are both read below, so the operand count is checked first.
    checkNumArgs(2);

    ParseTreeType dtLeft = left().getDataType();
    ParseTreeType dtRight = right().getDataType();
    if (dtLeft == ParseTreeType.INT && dtRight == ParseTreeType.INT) {
      setDataType(ParseTreeType.INT);
    } else if (dtLeft == ParseTreeType.FLOAT && dtRight == ParseTreeType.FLOAT) {
      setDataType(ParseTreeType.FLOAT);
    } else if (dtLeft == ParseTreeType.INT && dtRight == ParseTreeType.FLOAT) {
      // Mixed INT and FLOAT widens to FLOAT, and the value returned by setDataType becomes the INT
      // operand's expected type; e.g. 2 + 1.5 is typed FLOAT and gives 3.5.
      left().setExpectedType(setDataType(ParseTreeType.FLOAT));
    } else if (dtLeft == ParseTreeType.FLOAT && dtRight == ParseTreeType.INT) {
      right().setExpectedType(setDataType(ParseTreeType.FLOAT));
    } else {
      // Any other pairing, such as a STRING or BOOL operand, is rejected at typing time, before
      // any evaluation.
      throw new BinaryOpTypesIncompatibleSemanticException(this, dtLeft, dtRight);
    }

    return getDataType();
  }

  @Override
  protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    ParseTreeType dtLeft = left().getDataType();
    ParseTreeType dtRight = right().getDataType();

    if (dtLeft == ParseTreeType.INT && dtRight == ParseTreeType.INT) {
      /* No conversion needed */
      return computeIntegerValue(cxt);
    } else {
      // A FLOAT operand on either side means the arithmetic is done in double and then narrowed
      // through ParseTreeConverter.doubleToLong.
      double result = computeDoubleValue(cxt);
      return ParseTreeConverter.doubleToLong(result);
    }
  }

  @Override
  protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    ParseTreeType dtLeft = left().getDataType();
    ParseTreeType dtRight = right().getDataType();

    if (dtLeft == ParseTreeType.INT && dtRight == ParseTreeType.INT) {
      // Two INT operands still use long arithmetic with overflow checks before widening, so 7 / 2
      // yields 3.0, not 3.5.
      long result = computeIntegerValue(cxt);
      return ParseTreeConverter.longToDouble(result);
    } else {
      return computeDoubleValue(cxt);
    } /* End non-integer value processing */

  }

  private double computeDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    double lval = left().getDoubleValue(cxt);
    double rval = right().getDoubleValue(cxt);
    int op = getType();
    if (op == 94) { /* plus */
      return lval + rval;
    } else if (op == 95) { /* minus */
      return lval - rval;
    } else if (op == 96) { /* divide */
      // A divisor of 0.0 or -0.0 throws NullValueEvaluationException instead of yielding an
      // infinity or NaN; plus, minus and multiply are not range-checked here, so a double overflow
      // just yields an infinity.
      if (rval == 0) throw new NullValueEvaluationException(null);
      return lval / rval;
    } else if (op == 90) { /* multiply */
      return lval * rval;
    } else {
      // Reached only when the token type matches none of the four operations above.
      throw new RDMAssertionException("Unsupported numeric binary operation");
    }
  }

  private long computeIntegerValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    long lval = left().getLongValue(cxt);
    long rval = right().getLongValue(cxt);
    int op = getType();
    if (op == 94) { /* plus */
      return addSafe(lval, rval);
    } else if (op == 95) { /* minus */
      // -Long.MIN_VALUE is Long.MIN_VALUE again, so that subtrahend cannot go through addSafe.
      if (rval == Long.MIN_VALUE) {
        // lval - MIN_VALUE equals lval + 2^63, which fits in a long only when lval is negative: -1
        // - MIN_VALUE gives MAX_VALUE, while 0 - MIN_VALUE would be 2^63 and throws.
        if (lval >= 0) throw new IntegerOverflowEvaluationException(lval + " - " + rval, 1);
        return lval - rval;
      }
      // For every other subtrahend negation is exact, so subtraction reuses the addition overflow
      // check.
      return addSafe(lval, -rval);
    } else if (op == 96) { /* divide */
      // A zero divisor throws here, so Java's ArithmeticException for long division is never
      // reached; other quotients truncate toward zero.
      if (rval == 0) throw new NullValueEvaluationException(null);
      return lval / rval;
    } else if (op == 90) { /* multiply */
      return multSafe(lval, rval);
    } else {
      throw new RDMAssertionException("Unsupported numeric binary operation");
    }
  }


  /** Returns the sum of a and b, or throws IntegerOverflowEvaluationException if the result is out of range.
   * @throws IntegerOverflowEvaluationException if the operation overflows/underflows */
  public static long addSafe(long a, long b) throws IntegerOverflowEvaluationException {
    // Each bound is computed by a subtraction that cannot itself overflow, because a is positive
    // in the first test and negative in the second. E.g. a = 5 and b = MAX_VALUE - 4 fails the
    // first test and throws with 1; too small a sum throws with 2. Operands of opposite sign, or a
    // zero operand, skip both tests.
    if (a > 0 && b > Long.MAX_VALUE - a)
      throw new IntegerOverflowEvaluationException(a + " + " + b, 1);
    else if (a < 0 && b < Long.MIN_VALUE - a)
      throw new IntegerOverflowEvaluationException(a + " + " + b, 2);
    return a + b;
  }

  /** Returns the product of a and b, or throws IntegerOverflowEvaluationException if the result is out of range.
   * @throws IntegerOverflowEvaluationException if the operation overflows/underflows */
  public static long multSafe(long a, long b) throws IntegerOverflowEvaluationException {
    // A zero operand returns at once, so the double estimate below is only formed for two non-zero
    // operands.
    if (a == 0 || b == 0)
      return 0;

    // The product is estimated in double, which keeps its sign and magnitude but may be rounded
    // near the long limits.
    double result = (double)a * (double)b;
    // A rounded result of exactly 2^63 is ambiguous, so the wrapped long product decides: a = 2^62
    // and b = 2 give 2^63, and a * b wraps to MIN_VALUE, which is negative, so it throws. A result
    // below -2^63 throws with 2.
    if (ParseTree.doubleIsOutOfRange(result))
      throw new IntegerOverflowEvaluationException(a + " * " + b, 1);
    else if (result > +9223372036854775808.0 || (result == +9223372036854775808.0 && a * b < 0)) /* +2^63 */
      throw new IntegerOverflowEvaluationException(a + " * " + b, 1);
    else if (result < -9223372036854775808.0) /* -2^63 */
      throw new IntegerOverflowEvaluationException(a + " * " + b, 2);

    return a * b;
  }
}
