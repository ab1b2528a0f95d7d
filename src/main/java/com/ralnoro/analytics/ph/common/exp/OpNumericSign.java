/*
 * Applies a unary plus or minus to a single numeric operand and keeps that operand's type, so
 * negating an INT stays INT and negating a FLOAT stays FLOAT. The token type selects the sign in
 * both getters, and plus passes the operand's value through unchanged.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NumericSignDataTypeInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

public class OpNumericSign extends ParseTree {

  private static final long serialVersionUID = 1L;


  public OpNumericSign(Token tok) {
    super(tok);
  }


  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    ParseTreeType leftType = left().getDataType();
    // Array types are rejected before the numeric test, and the error is reported against the
    // operand node rather than against this one.
    if (leftType.isArray() || (!leftType.isFloat() && !leftType.isInt())) {
      throw new NumericSignDataTypeInvalidSemanticException(left(), leftType);
    } else {
      setDataType(leftType);
      return leftType;
    }
  }


  @Override
  protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    int op = getType();
    if (op == 113) { /* negative sign */
      return -left().getLongValue(cxt);
    } else if (op == 114) { /* positive sign */
      return left().getLongValue(cxt);
    } else {
      // Reached only for a token type other than the two signs handled above.
      throw new RDMAssertionException("Invalid numeric sign operation");
    }
  }


  @Override
  protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    int op = getType();
    if (op == 113) { /* negative sign */
      // Negating a double only flips its sign bit, so 0.0 becomes -0.0 and NaN stays NaN.
      return -left().getDoubleValue(cxt);
    } else if (op == 114) { /* positive sign */
      return left().getDoubleValue(cxt);
    } else {
      throw new RDMAssertionException("Invalid numeric sign operation");
    }
  }


}
