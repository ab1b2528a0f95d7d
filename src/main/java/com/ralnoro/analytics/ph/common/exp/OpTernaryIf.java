package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

/**
 * Conditional node with three children: condition, value if true, value if false.
 */
public class OpTernaryIf extends ParseTree {

  private static final long serialVersionUID = 1L;

  /**
   * The three fields are filled only in computeNodeType, so execSelf works only after compilation.
   */
  private ParseTree _condition;
  private ParseTree _ifTrue;
  private ParseTree _ifFalse;

  public OpTernaryIf(Token tok) {
    super(tok);
  }


  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {

    // Set the Expected Types for the child nodes based on type of condition and If True node.

    // Condition must resolve to a BOOL.
    _condition = left();
    _condition.setExpectedType(ParseTreeType.BOOL);

    // Get the If-True node's type. It resolves to the expected type of the If-False node.
    _ifTrue = right();
    ParseTreeType ifTrueType = _ifTrue.getDataType();

    _ifFalse = third();
    // The false branch is coerced to the true branch's type, so the true branch alone sets the
    // node's type.
    _ifFalse.setExpectedType(ifTrueType);

    // This node's final output is the same as the type of If-True/IF-False nodes.
    return setDataType(ifTrueType);
  }


  @Override
  public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
    // Only the chosen branch is evaluated; the other branch never runs.
    return _condition.getBooleanValue(cxt) ? _ifTrue.execSelf(cxt) : _ifFalse.execSelf(cxt);

  }

}
