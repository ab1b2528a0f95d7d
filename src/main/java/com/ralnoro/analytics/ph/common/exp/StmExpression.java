/*
 * Wraps an expression used as a statement: the node itself compiles as VOID, and executing it
 * evaluates its single child.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

/*
 * Parse tree node for Expression Statement (base statement, followed by ';').
 */
public class StmExpression extends ParseTree {
  private static final long serialVersionUID = 1L;

  public StmExpression(Token tok) {
    super(tok);
  }

  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    return setDataType(ParseTreeType.VOID);
  }

  @Override
  public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
    // The child's result is handed back unchanged even though the statement's own compiled type
    // stays VOID.
    return left().execSelf(cxt);
  }
}
