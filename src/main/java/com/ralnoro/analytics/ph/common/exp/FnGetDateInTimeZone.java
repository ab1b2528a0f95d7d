/*
 * Returns the date argument expressed in the zone named by the second argument. Date literals go
 * through FnDateNew.getValueForLiteral, which rebuilds their clock fields directly in the new
 * zone. Other expressions are handled by getValueForVariable. That method rebuilds the fields in
 * the argument's own zone, and only then sets the new zone on the copy.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.Calendar;
import java.util.TimeZone;

public class FnGetDateInTimeZone extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnGetDateInTimeZone(Token tok) {
    super(tok);
  }

  protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    ParseTree dateArg = left();

    String newTimeZoneID = right().getStringValue(cxt);
    TimeZone newTimeZone = LiteralDate.getTimeZone(getText(), 2, newTimeZoneID);
    if (dateArg instanceof LiteralDate) {
      return FnDateNew.getValueForLiteral(this, dateArg.getDateValue(cxt), newTimeZone);
    } else {
      return getValueForVariable(dateArg.getDateValue(cxt), newTimeZone);
    }

  }

  private Calendar getValueForVariable(Calendar cal, TimeZone timeZone) {
    Calendar result = null;
    try {
      // The copy is built from the source fields in the source's own zone, so the input Calendar
      // is never modified.
      result = LiteralDate.createCalendar(this, getText(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), cal.getTimeZone());
    } catch (SemanticException ex) {
      throw new EvaluationException(ex);
    }
    result.setTimeZone(timeZone);
    return result;
  }
}
