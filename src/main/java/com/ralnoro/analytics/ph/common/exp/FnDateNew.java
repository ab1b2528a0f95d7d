/*
 * The first argument must be a date literal, which is enforced at compile time. At run time its
 * year, month, day, hour, minute and second are rebuilt in the zone named by the second argument.
 * The same clock reading then denotes that zone's instant. getValueForLiteral is shared with
 * FnGetDateInTimeZone.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.LiteralExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.Calendar;
import java.util.TimeZone;

/*
  Generate a date value from a date literal, converted into the specified time zone.
  */

public class FnDateNew extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnDateNew(Token tok) {
    super(tok);
  }

  protected void doFunctionCompileValidation(ParseTreeCompileContext cxt) throws SemanticException {

    // Rejecting non-literals during compile validation means evaluation never sees a computed date
    // here.
    if (!(left() instanceof LiteralDate)) {
      throw new LiteralExpectedSemanticException(this, ParseTreeType.DATE);
    }

  }

  protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    ParseTree dateArg = left();
    String newTimeZoneID = right().getStringValue(cxt);
    // The 2 is the argument position used in any error that LiteralDate.getTimeZone raises.
    TimeZone newTimeZone = LiteralDate.getTimeZone(getText(), 2, newTimeZoneID);

    return getValueForLiteral(this, dateArg.getDateValue(cxt), newTimeZone);
  }

  protected static Calendar getValueForLiteral(ParseTree node, Calendar cal, TimeZone timeZone) {
    Calendar result = null;
    try {
      // Fields are read in the source Calendar's own zone, and milliseconds are not carried over.
      result = LiteralDate.createCalendar(node, node.getText(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), timeZone);
    } catch (SemanticException ex) {
      // createCalendar reports problems as a SemanticException, which is wrapped so that
      // evaluation callers see an EvaluationException.
      throw new EvaluationException(ex);
    }
    return result;
  }
}
