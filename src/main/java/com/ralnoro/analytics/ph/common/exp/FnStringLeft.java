package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * Returns a left-aligned value where the leading blanks in the argument are moved to the end.
 *
 */
public class FnStringLeft
   extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;

   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnStringLeft(Token tok)
   {
      super(tok);
   }

   //------------------------------------------------------------------------
   // FnStringLeft implementation 
   //------------------------------------------------------------------------
   
   @Override
   protected String getStringValue(ParseTreeExecutionContext cxt)throws EvaluationException
   {
      String strVal = left().getStringValue(cxt);
      
      // Empty strings and strings without a leading blank are returned unchanged.
      if( strVal.length() == 0 || strVal.charAt(0) != ' ')
         return strVal;
      
      // Total length is kept: "  ab" becomes "ab  ".
      StringBuffer val = new StringBuffer(strVal);
      
      //first we count the blanks left in a string so later we can add
      //the corrent number of blanks to the right of the string
      int nBlanks = 0;
      
      //We adjust the bellow loop so it loops for the same amount of times as
      //the string has lenght.
      for(int ii=0; ii<strVal.length() && val.charAt(0)==' '; ii++) {
         // The ii bound ends the loop once an all-blank string is emptied, before charAt(0) would
         // throw on the empty buffer; "   " comes back as three blanks.
         val.deleteCharAt(0);
         nBlanks++;
      }
      
      //Now we add the blanks to the right of the string based on nBlanks.
      while (nBlanks>0){
         val.append(" ");
         nBlanks--;
      }
      
      return val.toString();
   }
}
