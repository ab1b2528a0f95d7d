/*
 * Implements Return by exception. Compilation types the node from its optional value expression.
 * Execution evaluates that value and throws it, with its expected type, inside a
 * ReturnEvaluationException.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.ReturnEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

/*
 * Parse tree node for Return expression.
 */
public class StmReturn extends ParseTree {
  private static final long serialVersionUID = 1L;

  public StmReturn(Token tok) {
    super(tok);
  }

  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    ParseTree left = left(true);
    if (null != left) {
      ParseTreeType leftType = left.getDataType();
      setDataType(leftType);
      // The expected type comes from the context's current return type; when returnTypePeek gives
      // null, the value's own type is kept, so an INT expression then expects INT.
      ParseTreeType expectedType = cxt.returnTypePeek();
      if (expectedType == null) {
        expectedType = leftType;
      }
      left().setExpectedType(expectedType);
      setExpectedType(expectedType);
    } else {
      setDataType(ParseTreeType.VOID);
    }
    return getDataType();
  }

  @Override
  public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
    Object value = null;
    ParseTreeType type = null;
    ParseTree left = left(true);
    if (null != left) {
      value = left.execSelf(cxt);
      type = left.getExpectedType();
    }
    // A bare Return throws with both type and value null.
    throw new ReturnEvaluationException(type, value);
  }
}
