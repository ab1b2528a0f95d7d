/*
 * Negates its single child: computeNodeType makes the child expect BOOL and types the node as
 * BOOL, and getBooleanValue returns the inverse of the child's boolean value.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

public class OpBooleanNot extends ParseTree
{
  private static final long serialVersionUID = 1;

  public OpBooleanNot(Token tok)
  {
    super(tok);
  }

  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException
  {
    ParseTree lhs = left();
    lhs.setExpectedType(ParseTreeType.BOOL);
    return setDataType(ParseTreeType.BOOL);
  }

  protected boolean getBooleanValue(ParseTreeExecutionContext cxt)
    throws EvaluationException
  {
    return !left().getBooleanValue(cxt);
  }
}

// vim: expandtab:sw=2:ts=2
