package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.DateTimeRangeException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.util.SASDateTime;
import com.ralnoro.analytics.ph.common.util.TimeUnit;

import java.util.Calendar;

/**
 * Converts a SAS date value to a standard Java Calendar instance.
 *
 */
public class FnSASDateToDateTime extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;

   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnSASDateToDateTime(Token tok)
   {
      super(tok);
   }
   
   //------------------------------------------------------------------------
   // FunctionCallBuiltin implementation 
   //------------------------------------------------------------------------
   @Override
   protected Calendar getDateValue(ParseTreeExecutionContext cxt)throws EvaluationException 
   {
      //get SAS Date out from the argument passed to the function
      double arg = left().getDoubleValue(cxt);
      //create a SASDateTime object by using the days value of the argument
      SASDateTime sasDT;
      try {
         // Unlike the datetime conversion, the argument here counts days, not seconds.
         sasDT = new SASDateTime(arg, TimeUnit.DAYS );
         return sasDT.calendarValue();
      } catch (DateTimeRangeException ex) {
         // A value outside the range SASDateTime accepts reaches callers as an evaluation error
         // that carries the original cause.
         throw new EvaluationException(ex);
      }
   }
}
