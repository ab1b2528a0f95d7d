/*
 * Returns the current date-time as a Calendar in a chosen time zone. By default that is the client
 * zone ID held by the execution context. An optional first argument names a zone that replaces it.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.util.Calendar;
import java.util.TimeZone;

public class FnCurrentDatetime extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnCurrentDatetime(Token tok) {
    super(tok);
  }

  protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    TimeZone tz = LiteralDate.getTimeZone(getText(), 1, cxt.getClientTimeZoneID());

    // Both zone IDs are resolved through LiteralDate.getTimeZone with argument position 1.
    if (null != left(true)) {
      tz = LiteralDate.getTimeZone(getText(), 1, left().getStringValue(cxt)); 
    }

    return TimeUtilities.getCurrentTime(tz);

  }
}
