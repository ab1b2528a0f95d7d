/*
 * Evaluates COALESCE and COALESCEC by returning the first child argument, in sibling order, that
 * yields a usable value. A child that throws NullValueEvaluationException is skipped, and the walk
 * moves to the next sibling. The string variant also skips strings that are empty or made only of
 * spaces. If no child qualifies, a null-value exception reports a missing result.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

public class FnCoalesce extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnCoalesce(Token tok) {
    super(tok);
  }

  @Override
  protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    // Each getter serves only its own function type: COALESCE is numeric, and COALESCEC is
    // character.
    if (_fnType != FnType.COALESCE) {
      throw new RDMAssertionException("Invalid operation");
    }

    ParseTree curChild = (ParseTree) getFirstChild();
    while (curChild != null) {
      try {
        return curChild.getDoubleValue(cxt);
      } catch (NullValueEvaluationException ex) {
        // Go on..
      }
      curChild = (ParseTree) curChild.getNextSibling();
    }
    // This is reached when there are no children or every child was missing.
    throw new NullValueEvaluationException(null);
  }

  @Override
  protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    if (_fnType != FnType.COALESCEC) {
      throw new RDMAssertionException("Invalid operation");
    }

    ParseTree curChild = (ParseTree) getFirstChild();
    while (curChild != null) {
      try {
        String curVal = curChild.getStringValue(cxt);
        // The loop returns on the first non-space character, so "" and "   " fall through to the
        // next child. For children "", "  " and "ab", the result is "ab". Only ' ' counts as
        // blank, so a tab is treated as content.
        for (int ndx = 0; ndx < curVal.length(); ndx++) {
          if (curVal.charAt(ndx) != ' ') {
            return curVal;
          }
        }
      } catch (NullValueEvaluationException ex) {
        // Go on..
      }
      curChild = (ParseTree) curChild.getNextSibling();
    }
    throw new NullValueEvaluationException(null);
  }

}
