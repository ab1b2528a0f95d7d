/*
 * Converts a date argument to a day count through SASDateTime.getDays and returns it as a double.
 * A DateTimeRangeException from SASDateTime is rethrown as an EvaluationException.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.DateTimeRangeException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.util.SASDateTime;

import java.util.Calendar;

public class FnDateTimeToSASDate extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnDateTimeToSASDate(Token tok) {
    super(tok);
  }

  protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    Calendar arg = left().getDateValue(cxt);
    try {
      SASDateTime sasDT = new SASDateTime(arg);
      return (double) sasDT.getDays();
    } catch (DateTimeRangeException ex) {
      throw new EvaluationException(ex);
    }

  }
}
