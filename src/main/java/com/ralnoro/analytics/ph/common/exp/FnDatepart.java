/*
 * Evaluates a function that keeps only the calendar date of its single argument, building a new
 * calendar through LiteralDate instead of changing the argument's.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.Calendar;

public class FnDatepart extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnDatepart(Token tok) {
    super(tok);
  }

  /**
   * Truncates to midnight of the same day in the argument's own zone, keeping year, month and day.
   */
  protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    Calendar result = null;
    Calendar cal = left().getDateValue(cxt);
    try {
      result = LiteralDate.createCalendar(this, getText(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),0, 0, 0, cal.getTimeZone());
    } catch (SemanticException ex) {
      // Wrapped because this method declares only EvaluationException.
      throw new EvaluationException(ex);
    }

    return result;

  }
}
