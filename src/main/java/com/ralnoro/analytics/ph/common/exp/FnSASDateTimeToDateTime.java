package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.DateTimeRangeException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.util.SASDateTime;
import com.ralnoro.analytics.ph.common.util.TimeUnit;

import java.util.Calendar;

/**
 * Converts a SAS datetime value to a standard Java Calendar instance.
 *
 */
public class FnSASDateTimeToDateTime extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;

   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnSASDateTimeToDateTime(Token tok)
   {
      super(tok);
   }
   
   //------------------------------------------------------------------------
   // FunctionCallBuiltin implementation 
   //------------------------------------------------------------------------
   @Override
   protected Calendar getDateValue(ParseTreeExecutionContext cxt)throws EvaluationException 
   {
      //get DateTime out from the argument passed to the function
      double arg = left().getDoubleValue(cxt);
      //create a SASDateTime object by using the seconds value of the argument
      SASDateTime sasDT;
      try {
         // The argument is read as a count of seconds on the SAS datetime scale.
         sasDT = new SASDateTime(arg, TimeUnit.SECONDS );
         return sasDT.calendarValue();
      } catch (DateTimeRangeException ex) {
         // A value outside the range SASDateTime accepts reaches callers as an evaluation error
         // that carries the original cause.
         throw new EvaluationException(ex);
      }
   }
}
