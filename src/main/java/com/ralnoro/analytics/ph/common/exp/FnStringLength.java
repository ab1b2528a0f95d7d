package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * Serves LENGTH, LENGTHN and LENGTHC, which differ only in trimming and in the result for a string
 * that trims to empty.
 */
public class FnStringLength
   extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;

   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnStringLength(Token tok)
   {
      super(tok);
   }

   //------------------------------------------------------------------------
   // FunctionCallBuiltin implementation 
   //------------------------------------------------------------------------
   /** @see com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin#getLongValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
    */
   @Override
   protected long getLongValue(ParseTreeExecutionContext cxt)throws EvaluationException
   {
      //check the argument passed to the function
      String arg = left().getStringValue(cxt);
      
      // LENGTH counts the string after FnStringTrim.trim but never returns less than 1.
      if ( _fnType == FnType.LENGTH ) {
         //check arg and trim if necessary
         arg = FnStringTrim.trim(arg);
         if ( arg.length() == 0 ) {
            //if there as only blanks in the string, we must return 1, not 0.
            return 1;
         } else {
            //return length
            return arg.length();
         }
      } else if ( _fnType == FnType.LENGTHN ){
         //check value has at least a character or is blank, if is blank result is 0.
         arg = FnStringTrim.trim(arg);
         // Unlike LENGTH, a string that trims to empty gives 0 here.
         return arg.length();
      } else if ( _fnType == FnType.LENGTHC ){
         //This function returns the length of the values we pass, including trailing blanks
         return arg.length();
      } else {
         //this should never happen, just checking
         throw new RDMAssertionException("Unsupported string length operation");
      }
   }
}
