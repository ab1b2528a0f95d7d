/*
 * Returns the current time of day as a TimeValue. The zone is chosen the same way as for the
 * current date-time: the client zone from the context, or the zone named by the optional first
 * argument.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.util.Calendar;
import java.util.TimeZone;

public class FnCurrentTime extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnCurrentTime(Token tok) {
    super(tok);
  }

  protected TimeValue getTimeValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    TimeZone tz = LiteralDate.getTimeZone(getText(), 1, cxt.getClientTimeZoneID());
    if (null != left(true)) {
      tz = LiteralDate.getTimeZone(getText(), 1, left().getStringValue(cxt)); 
    }

    Calendar curDate = TimeUtilities.getCurrentTime(tz);

    // Seconds since midnight are paired with the zone offset in seconds. For 14:30:05 in a UTC+2
    // zone, the result is 14*3600+30*60+5 = 52205 and 7200. The offset is taken at the current
    // instant, so daylight saving is included.
    return new TimeValue((curDate.get(Calendar.HOUR_OF_DAY) * 3600) + (curDate.get(Calendar.MINUTE) * 60) + (curDate.get(Calendar.SECOND)), (tz.getOffset(curDate.getTimeInMillis()) / 1000));

  }
}
