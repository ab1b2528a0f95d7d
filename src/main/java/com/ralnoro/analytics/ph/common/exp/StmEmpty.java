/*
 * Represents a statement that does nothing: it compiles with type VOID, and executing it returns
 * null without reading or changing the execution context.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

/*
 * Parse tree node for Empty Statement (base statement, followed by ';').
 */
public class StmEmpty extends ParseTree {
  private static final long serialVersionUID = 1L;

  public StmEmpty(Token tok) {
    super(tok);
  }

  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    return setDataType(ParseTreeType.VOID);
  }

  @Override
  public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
    return null;
  }
}
