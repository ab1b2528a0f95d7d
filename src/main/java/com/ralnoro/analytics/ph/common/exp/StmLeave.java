/*
 * Implements Leave as control flow by exception. Compilation rejects it unless some enclosing
 * scope in the compile context is an iterative Do, and executing it throws
 * LeaveEvaluationException, which unwinds evaluation to whatever catches it.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.LeaveContinueMisplacedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.LeaveEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

/*
 * Parse tree node for Leave.
 */
public class StmLeave extends ParseTree {
  private static final long serialVersionUID = 1L;

  public StmLeave(Token tok) {
    super(tok);
  }

  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    return setDataType(ParseTreeType.VOID);
  }

  @Override
  protected void parentFirstErrorCheck(ParseTreeCompileContext cxt) throws SemanticException {
    // The test asks whether the compile scope contains an iterative Do anywhere, so a Leave nested
    // in an If block inside a loop still passes.
    if (!cxt.scopeContains(ParseTreeCompileContext.Scope.ITERATIVE_DO)) {
      throw new LeaveContinueMisplacedSemanticException(this);
    }
  }

  @Override
  protected Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
    throw new LeaveEvaluationException();
  }
}
