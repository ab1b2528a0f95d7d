/*
 * Raises the left operand to the power of the right operand. Both operands must be INT or FLOAT,
 * and the result is typed FLOAT whatever their types, so 2 ^ 3 evaluates to 8.0. Only
 * getDoubleValue is overridden for evaluation.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.BinaryOpTypesIncompatibleSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

public class OpNumericPower extends ParseTree {

  private static final long serialVersionUID = 1L;


  public OpNumericPower(Token tok) {
    super(tok);
  }


  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    checkNumArgs(2);

    ParseTreeType dtLeft = left().getDataType();
    ParseTreeType dtRight = right().getDataType();
    if ((dtLeft == ParseTreeType.INT || dtLeft == ParseTreeType.FLOAT)
        && (dtRight == ParseTreeType.INT || dtRight == ParseTreeType.FLOAT)) {

      /* Pow function always returns a float */
      return setDataType(ParseTreeType.FLOAT);

    } else {
      // A non-numeric operand on either side, such as STRING or BOOL, is rejected at typing time.
      throw new BinaryOpTypesIncompatibleSemanticException(this, dtLeft, dtRight);
    }
  }


  @Override
  protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    double lval = left().getDoubleValue(cxt);
    double rval = right().getDoubleValue(cxt);
    // Math.pow does not throw: a negative base with a fractional exponent gives NaN, and a result
    // too large for a double gives infinity.
    return Math.pow(lval, rval);
  }


}
