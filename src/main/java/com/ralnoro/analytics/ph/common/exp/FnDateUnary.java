/*
 * Extracts one component of a date or time argument as a long, depending on the function type.
 * TIME arguments go to timeValue, which derives hour, minute or second from the client seconds.
 * Date arguments are read from the Calendar. An optional second argument names a zone, and the
 * Calendar is switched to that zone only while the field is read.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;
import java.util.TimeZone;

public class FnDateUnary extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnDateUnary(Token tok) {
    super(tok);
  }

  protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    ParseTreeType argType = left().getDataType();
    // The time branch ignores any zone argument, and DAY, MONTH, YEAR, WEEKDAY and QTR are
    // rejected there.
    if (argType == ParseTreeType.TIME) {
      return timeValue(cxt);
    }

    long result = 0;
    Calendar cal = left().getDateValue(cxt);
    TimeZone oldTimeZone = null;

    if (null != right(true)) {
      String newTimeZoneID = right().getStringValue(cxt);
      TimeZone newTimeZone = LiteralDate.getTimeZone(getText(), 2, newTimeZoneID);
      // This mutates the argument's own Calendar. The finally block restores the old zone even if
      // the field read throws.
      oldTimeZone = resetTimeZone(newTimeZone, cal);
    }
    try {
      if (_fnType == FnType.DAY) {
        result = cal.get(Calendar.DAY_OF_MONTH);
      } else if (_fnType == FnType.MONTH) {
        // Calendar months are zero-based, so March (2) becomes 3.
        result = cal.get(Calendar.MONTH) + 1;
      } else if (_fnType == FnType.YEAR) {
        result = cal.get(Calendar.YEAR);
      } else if (_fnType == FnType.HOUR) {
        result = cal.get(Calendar.HOUR_OF_DAY);
      } else if (_fnType == FnType.MINUTE) {
        result = cal.get(Calendar.MINUTE);
      } else if (_fnType == FnType.SECOND) {
        result = cal.get(Calendar.SECOND);
      } else if (_fnType == FnType.WEEKDAY) {
        // Calendar.DAY_OF_WEEK is 1 for Sunday through 7 for Saturday.
        result = cal.get(Calendar.DAY_OF_WEEK);
      } else if (_fnType == FnType.QTR) {
        result = qtr(cal.get(Calendar.MONTH));
      } else {
        throw new RDMAssertionException("Unsupported Date operation");
      }

    } finally {
      if (null != oldTimeZone) {
        cal.setTimeZone(oldTimeZone);
      }
    }
    return result;
  }

  private long timeValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    TimeValue timeValue = left().getTimeValue(cxt);
    // For 52205 client seconds, the hour is 52205/3600 = 14, the minute is (52205%3600)/60 =
    // 1805/60 = 30, and the second is 52205%60 = 5.
    long result = timeValue.getClientSeconds();
    if (_fnType == FnType.HOUR) {
      result = result / 3600;
    } else if (_fnType == FnType.MINUTE) {
      result = result % 3600;
      result = result / 60;
    } else if (_fnType == FnType.SECOND) {
      result = result % 60;
    } else {
      throw new RDMAssertionException("Unsupported Time operation");
    }
    return result;
  }

  private TimeZone resetTimeZone(TimeZone newTimeZone, Calendar cal) {
    TimeZone oldTimeZone = cal.getTimeZone();
    cal.setTimeZone(newTimeZone);
    return oldTimeZone;
  }

  /**
   * Maps a zero-based Calendar month to a quarter from 1 to 4. For example, 4 (May) gives 2, and
   * 11 gives 4. Any value outside 0 to 11 throws.
   */
  protected static int qtr(int month) {
    int qtr = 0;
    switch (month) {
    case 0:
    case 1:
    case 2:
      qtr = 1;
      break;
    case 3:
    case 4:
    case 5:
      qtr = 2;
      break;
    case 6:
    case 7:
    case 8:
      qtr = 3;
      break;
    case 9:
    case 10:
    case 11:
      qtr = 4;
      break;
    default: 
      throw new RDMAssertionException("Invalid month constant");
    }
    return qtr;
  }

}
