/*
 * Extracts hour, minute and second from a date value as a TimeValue, together with the zone offset
 * in seconds at that instant. An optional second child names a time zone. The calendar is switched
 * to that zone for the read and restored in finally, leaving the first child's calendar with its
 * original zone even if reading fails.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;
import java.util.TimeZone;

public class FnTimepart
   extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;
	
   public FnTimepart(Token tok)
   {
      super(tok);
   }

   @Override
   protected TimeValue getTimeValue(ParseTreeExecutionContext cxt)
      throws EvaluationException
   {
	   TimeValue result = null;
	   Calendar cal = left().getDateValue(cxt);
	   TimeZone oldTimeZone = null;
	   
	   if (null != right(true)) {
		   TimeZone tz = LiteralDate.getTimeZone(getText(), 2, right().getStringValue(cxt));
		   oldTimeZone = resetTimeZone(tz, cal);
	   }
	   
	   try {
		   // getOffset returns milliseconds at the calendar's instant, including any daylight
		   // shift, so an offset of 3,600,000 ms becomes 3600 seconds.
		   long offsetInSeconds = cal.getTimeZone().getOffset(cal.getTimeInMillis()) / 1000;
		   result = new TimeValue(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), offsetInSeconds);
	   }
	   finally {
		   if (null != oldTimeZone)
			   cal.setTimeZone(oldTimeZone);
	   }

      return result;
   }
   
   private TimeZone resetTimeZone(TimeZone newTimeZone, Calendar cal ) {
	   TimeZone oldTimeZone = cal.getTimeZone();
	   cal.setTimeZone(newTimeZone);
	   return oldTimeZone;
   }
}
