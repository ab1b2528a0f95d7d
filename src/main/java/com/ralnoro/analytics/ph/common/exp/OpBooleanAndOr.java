/*
 * Evaluates a two-operand boolean node whose behaviour is chosen by its token type. At compile
 * time both children are made to expect BOOL. At run time, types 50 and 51 each evaluate the right
 * child only when the left one does not settle the result.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

public class OpBooleanAndOr extends ParseTree
{
  private static final long serialVersionUID = 1;

  public OpBooleanAndOr(Token tok)
  {
    super(tok);
  }

  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException
  {
    checkNumArgs(2);
    ParseTree lhs = left();
    ParseTree rhs = right();
    lhs.setExpectedType(ParseTreeType.BOOL);
    rhs.setExpectedType(ParseTreeType.BOOL);
    return setDataType(ParseTreeType.BOOL);
  }

  protected boolean getBooleanValue(ParseTreeExecutionContext cxt)
    throws EvaluationException
  {
    int op = getType();
    if (op == 50) {
      // For type 50, a false left operand returns false at once, and the right child is never
      // evaluated.
      boolean val1 = left().getBooleanValue(cxt);
      if (!val1)
        return false;
      return val1 && right().getBooleanValue(cxt);
    }
    if (op == 51) {
      boolean bVal = false;
      try {
        bVal = left().getBooleanValue(cxt);
      }
      catch (NullValueEvaluationException ex)
      {
        // a null left operand counts as false
      }

      // For type 51, a true left operand is returned without touching the right child; otherwise
      // the result is the right child's value, including any exception it throws.
      return bVal ? bVal : right().getBooleanValue(cxt);
    }
    throw new RDMAssertionException("Unsupported binary boolean operation");
  }
}

// vim: expandtab:sw=2:ts=2
