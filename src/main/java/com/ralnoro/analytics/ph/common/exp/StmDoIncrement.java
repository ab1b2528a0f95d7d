/*
 * Type-checks and drives the header of an iterative Do loop. At compile time, the first child is
 * the loop variable, which must be an LValue. The next two children are start and stop, and an
 * optional step follows stop as its sibling; all four are expected to be INT. Execution is split
 * across calls that a loop driver makes in order: init evaluates the bounds once and assigns start
 * to the variable, then testBoundary and increment run on each pass using the returned
 * PreloopValues. execSelf is unsupported, so the node runs only through those three methods.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.LValueExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

/*
 * Parse tree node for Iterative Do variable increment statement
 *   example:
 *      Do x = 0 To 20 By 2
 */
public class StmDoIncrement extends ParseTree {
  private static final long serialVersionUID = 1L;

  public StmDoIncrement(Token tok) {
    super(tok);
  }

  private ParseTree _idNode;
  private ParseTree _startValueNode;
  private ParseTree _stopValueNode;
  private ParseTree _incrementNode;

  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    _idNode = left();
    if (!(_idNode instanceof LValue)) {
      throw new LValueExpectedSemanticException(_idNode);
    }

    _idNode.setExpectedType(ParseTreeType.INT);

    _startValueNode = right();
    _startValueNode.setExpectedType(ParseTreeType.INT);

    _stopValueNode = third();
    _stopValueNode.setExpectedType(ParseTreeType.INT);

    // The step is optional, so it is read as the sibling after the stop node rather than by
    // position; null means no By clause.
    _incrementNode = (ParseTree)_stopValueNode.getNextSibling();
    if (null != _incrementNode) {
      _incrementNode.setExpectedType(ParseTreeType.INT);
    }

    return setDataType(ParseTreeType.VOID);
  }

  /**
   * Holds start, stop and step as evaluated once in init, so later changes to their source
   * expressions do not move the loop bounds.
   */
  public static class PreloopValues {
    private final long _start;
    private final long _stop;
    private final long _increment;
    PreloopValues(long start, long stop, long increment) {
      _start = start;
      _stop = stop;
      _increment = increment;
    }
  }

  public PreloopValues init(ParseTreeExecutionContext cxt) throws EvaluationException {
    long start = _startValueNode.getLongValue(cxt);
    long stop = _stopValueNode.getLongValue(cxt);
    // With no By clause the step defaults to 1. A zero step is rejected because the variable would
    // never change and testBoundary would keep giving the same answer.
    long increment = null == _incrementNode ? 1 : _incrementNode.getLongValue(cxt);
    if (increment == 0) {
      throw new RDMAssertionException("Iterative Do increment value may not be 0.");
    }

    LValue lhs = (LValue)_idNode;
    lhs.setValue(cxt, new Long(start));

    return new PreloopValues(start, stop, increment);
  }

  public boolean testBoundary(PreloopValues boundaryValues, ParseTreeExecutionContext cxt) throws EvaluationException {
    long currentValue = _idNode.getLongValue(cxt);
    // The step's sign picks the direction, and the bound is inclusive. With Do x = 0 To 20 By 2,
    // passes run for 0, 2, ..., 20 and the test fails at 22; with 20 To 0 By -2 it fails at -2.
    if (boundaryValues._increment > 0) {
      return currentValue <= boundaryValues._stop;
    } else {
      return currentValue >= boundaryValues._stop;
    }
  }

  public void increment(PreloopValues boundaryValues, ParseTreeExecutionContext cxt) throws EvaluationException {
    // Reads the variable's current value instead of a saved counter, so an assignment to it inside
    // the loop body changes the next value.
    long newValue = _idNode.getLongValue(cxt) + boundaryValues._increment;
    LValue lhs = (LValue)_idNode;
    lhs.setValue(cxt, new Long(newValue));
  }

  @Override
  public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
    throw new UnsupportedOperationException();
  }
}
