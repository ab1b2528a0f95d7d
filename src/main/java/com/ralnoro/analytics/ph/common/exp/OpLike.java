/*
 * Matches the left string against the right pattern string by delegating to
 * FnStringLike.validateAndMatch with a null third argument, and inverts the result when the NOT
 * flag is set. At compile time both children are made to expect STRING, and the node is typed
 * BOOL.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

public class OpLike extends ParseTree
{
  private static final long serialVersionUID = 1;
  private boolean _hasNotModifier = false;

  public void setNotModifier(boolean value)
  {
    _hasNotModifier = value;
  }

  public OpLike(Token tok)
  {
    super(tok);
  }

  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException
  {
    ParseTree lhs = left();
    lhs.setExpectedType(ParseTreeType.STRING);
    right().setExpectedType(ParseTreeType.STRING);
    checkNumArgs(2);
    setDataType(ParseTreeType.BOOL);
    return ParseTreeType.BOOL;
  }

  protected boolean getBooleanValue(ParseTreeExecutionContext cxt)
    throws EvaluationException
  {
    boolean isLike = FnStringLike.validateAndMatch(left().getStringValue(cxt), right().getStringValue(cxt), null);
    // Example: when the NOT flag is set, a string that matches its pattern returns false.
    return _hasNotModifier ? !isLike : isLike;
  }
}

// vim: expandtab:sw=2:ts=2
