/*
 * Builds a date-time from a date argument by replacing its hour, minute and second with arguments
 * two to four. An optional fifth argument names a zone for the result. All arguments are evaluated
 * first, then the time parts are range-checked, then a copy of the date is modified. The
 * argument's own Calendar is left untouched.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;
import java.util.TimeZone;

public class FnDHMS extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnDHMS(Token tok) {
    super(tok);
  }

  protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    Calendar datetime = left().getDateValue(cxt);
    long hours = right().getLongValue(cxt);
    long minutes = third().getLongValue(cxt);
    // The fourth and fifth arguments are reached by walking siblings from the third. The fourth is
    // required and the fifth is optional.
    ParseTree fourth = (ParseTree) third().getNextSibling();
    if (fourth == null) {
      throw new RDMAssertionException("Fourth argument not supplied");
    }
    long seconds = fourth.getLongValue(cxt);
    String timeZoneID = null;
    ParseTree fifth = (ParseTree) fourth.getNextSibling();
    if (null != fifth) {
      timeZoneID = fifth.getStringValue(cxt);
    }

    // Checks run in order of hours, minutes, then seconds, and only the first bad value is
    // reported, with its argument position. For example, hours 24 fails as argument 2 with range 0
    // to 23.
    if ((hours < 0) || (hours > 23)) {
      throw new ArgumentOutOfRangeEvaluationException(getText(), 2, Long.toString(hours), Long.toString(0L), Long.toString(23L));
    } else if ((minutes < 0) || (minutes > 59)) {
      throw new ArgumentOutOfRangeEvaluationException(getText(), 3, Long.toString(minutes), Long.toString(0L), Long.toString(59L));
    } else if ((seconds < 0) || (seconds > 59)) {
      throw new ArgumentOutOfRangeEvaluationException(getText(), 4, Long.toString(seconds), Long.toString(0L), Long.toString(59L));
    }

    // Cloning keeps the caller's Calendar, which may be shared, unchanged.
    Calendar result = (Calendar) datetime.clone();
    result.set(Calendar.HOUR_OF_DAY, (int) hours);  
    result.set(Calendar.MINUTE, (int) minutes);
    result.set(Calendar.SECOND, (int) seconds);
    // The fields were set before the zone change, and no time has been computed since. The new
    // zone therefore interprets the same date and clock reading.
    if (null != timeZoneID) {
      TimeZone timeZone = LiteralDate.getTimeZone(getText(), 5, timeZoneID);
      result.setTimeZone(timeZone);
    }
    // Forces the Calendar to compute its time from the fields and zone now, before the value is
    // returned.
    result.getTimeInMillis();

    return result;
  }
}
