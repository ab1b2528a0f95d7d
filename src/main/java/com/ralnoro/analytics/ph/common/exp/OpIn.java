/*
 * Tests whether a scalar left child equals any of the sibling nodes that follow it, with an
 * optional NOT flag. computeNodeType walks those siblings to give each one the left child's type
 * and to count them, and it requires at least one. getBooleanValue walks the same chain and stops
 * at the first match.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.MinimumNumArgsSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.ScalarExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

public class OpIn extends ParseTree
{
  private static final long serialVersionUID = 1;
  private boolean _hasNotModifier = false;

  public void setNotModifier(boolean value)
  {
    _hasNotModifier = value;
  }

  public OpIn(Token tok)
  {
    super(tok);
  }

  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException
  {
    ParseTree lhs = left();
    ParseTreeType lhsType = lhs.getDataType();
    if (lhsType.isArray()) {
      throw new ScalarExpectedSemanticException(lhs);
    }
    ParseTree curNode = (ParseTree)lhs.getNextSibling();

    int nExtraArgs = 0;
    // The loop counts the siblings and sets each one's expected type in a single pass; with no
    // siblings, nExtraArgs stays 0 and the minimum check below fails.
    for (; curNode != null; nExtraArgs++) {
      curNode.setExpectedType(lhsType);
      curNode = (ParseTree)curNode.getNextSibling();
    }

    if (nExtraArgs < 1) {
      throw new MinimumNumArgsSemanticException(this, 1, nExtraArgs);
    }
    setDataType(ParseTreeType.BOOL);
    return ParseTreeType.BOOL;
  }

  protected boolean getBooleanValue(ParseTreeExecutionContext cxt)
    throws EvaluationException
  {
    ParseTree lhs = left();
    Object lhsValue = lhs.exec(cxt);

    ParseTree curNode = (ParseTree)lhs.getNextSibling();
    for (; curNode != null; curNode = (ParseTree)curNode.getNextSibling()) {
      Object curValue = curNode.exec(cxt);
      // Matching uses Object.equals on the executed values, so a match needs both sides to produce
      // equal objects of the same Java type; siblings after the first match are not evaluated.
      if (lhsValue.equals(curValue)) {
        return !_hasNotModifier;
      }
    }

    // Reached only when no sibling matched, giving false normally or true under NOT.
    return _hasNotModifier;
  }
}

// vim: expandtab:sw=2:ts=2
