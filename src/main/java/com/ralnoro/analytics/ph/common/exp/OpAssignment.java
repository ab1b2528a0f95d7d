/*
 * Type-checks and runs an assignment node whose left child must be an LValue and whose right child
 * supplies the value. At compile time computeNodeType rejects the node when the context forbids
 * writes, checks that array and scalar sides agree and that the right side stays within the
 * dimension limit the LValue reports, then makes the right child expect the left type. At run time
 * execSelf evaluates the right child first, stores the value through the LValue and returns that
 * same value as the node's result.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.ArrayExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.LValueExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.OneDArrayExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.ScalarExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.WriteOperationsInvalidSemanticException;

public class OpAssignment extends ParseTree
{
  private static final long serialVersionUID = 1;

  public OpAssignment(Token tok)
  {
    super(tok);
  }

  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException
  {
    if (cxt.getWriteOperationsOption() == ParseTreeCompileContext.WriteOperations.INVALID)
      throw new WriteOperationsInvalidSemanticException(this);
    ParseTree lhs = left();
    if (!(lhs instanceof LValue))
      throw new LValueExpectedSemanticException(this);

    ParseTreeType lhsType = lhs.getDataType();
    ParseTree rhs = right();
    ParseTreeType rhsType = rhs.getDataType();
    // A NULL right side may be assigned to an array target; any other non-array right side is
    // rejected.
    if ((lhsType.isArray()) && (!rhsType.isArray()) && (!(rhsType == ParseTreeType.NULL)))
      throw new ArrayExpectedSemanticException(rhs);
    if ((!lhsType.isArray()) && (rhsType.isArray()))
      throw new ScalarExpectedSemanticException(rhs);
    checkNumArgs(2);

    // The right child takes the target's type as its expected type, so the value execSelf later
    // stores is read as the target's type.
    rhs.setExpectedType(lhsType);
    int maxDimensions = ((LValue)lhs).getMaxDimensions(cxt);
    int rhsDimensions = rhs.getDimensions();
    // Example: an LValue allowing 1 dimension with a 2-dimensional right side gets the
    // one-dimension error, and a limit of 0 gets the scalar error; any other limit that is
    // exceeded ends in an assertion.
    if (rhsDimensions > maxDimensions) {
      if (maxDimensions ==0) {
        throw new ScalarExpectedSemanticException(rhs);
      }
      if (maxDimensions ==1) {
        throw new OneDArrayExpectedSemanticException(rhs);
      }
      throw new RDMAssertionException("Invalid max dimensions for LValue");
    }

    setDataType(lhsType);
    return lhsType;
  }

  public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException
  {
    LValue lhs = (LValue) left();
    ParseTree rhs = right();
    // The right side is evaluated before assignTo, so the value stored and the value returned are
    // the same object.
    Object newVal = execForAssignment(rhs, cxt);
    lhs.assignTo(cxt, newVal);
    return newVal;
  }

  /**
   * Literal arrays and literal dates use their own assignment-specific evaluation; every other
   * node goes through execAndAllowNull.
   */
  protected static Object execForAssignment(ParseTree rhs, ParseTreeExecutionContext cxt) throws EvaluationException {
    if ((rhs instanceof LiteralArray)) {
      return ((LiteralArray)rhs).execForAssignment(cxt);
    }
    if ((rhs instanceof LiteralDate)) {
      return ((LiteralDate)rhs).execForAssignment(cxt);
    }
    return execAndAllowNull(rhs, cxt);
  }
}

// vim: expandtab:sw=2:ts=2
