/*
 * Rounds the first argument to the nearest multiple of an optional second argument, or to the
 * nearest whole number when the second argument is absent.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * Returns a numeric value rounded to the nearest multiple of a given round-off value.
 *
 */
public class FnRound
   extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;
   
   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnRound(Token tok)
   {
      super(tok);
   }

   //------------------------------------------------------------------------
   // ParseTreeEvaluator implementation 
   //------------------------------------------------------------------------
   /** @see com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin#getDoubleValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
    */
   @Override
   protected double getDoubleValue(ParseTreeExecutionContext cxt)throws EvaluationException
   {
      if ( null == right(true) ) {
         // Math.round rounds halves upward, so -2.5 gives -2 in this branch.
         return Math.round(left().getDoubleValue(cxt));
      } else {
         double valueToRound = left().getDoubleValue(cxt);
         double roundingUnit = right().getDoubleValue(cxt);
         double sign = valueToRound<0 ? -1 : 1;
         // Shifting by half a unit away from zero, then flooring positives and ceiling negatives,
         // rounds halves away from zero. For example, 7.3 with unit 0.5 gives floor(15.1)=15, so
         // 7.5, and -2.5 with unit 1 gives ceil(-3)=-3.
         double multiple = valueToRound<0 ? Math.ceil( (valueToRound + sign * roundingUnit / 2) / roundingUnit ) :
            Math.floor( (valueToRound + sign * roundingUnit / 2) / roundingUnit );
         return roundingUnit * multiple;
      }
   }

}
