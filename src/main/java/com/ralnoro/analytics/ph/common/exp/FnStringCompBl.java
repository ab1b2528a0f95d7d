/*
 * Collapses each run of consecutive space characters in the string argument into a single space.
 * Other characters, tabs included, are copied unchanged.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnStringCompBl 
   extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;
   
   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnStringCompBl(Token tok)
   {
      super(tok);
   }

   //------------------------------------------------------------------------
   // FunctionCallBuiltin implementation 
   //------------------------------------------------------------------------
   /** @see com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin#getStringValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
    */
   @Override
   protected String getStringValue(ParseTreeExecutionContext cxt)throws EvaluationException
   {
      //parse input string
      String inStr = left().getStringValue(cxt);
      
      //iterate through the string to compress the blanks
      StringBuffer buf = new StringBuffer();
      // inBlank records whether the previous character was a space, and only the first space of a
      // run is appended, so "  a   b " becomes " a b ". Leading and trailing runs shrink to one
      // space rather than being removed.
      boolean inBlank = false;
      for( int i = 0; i<inStr.length();i++) {
         char curChar = inStr.charAt(i);
         if (curChar!=' '){
            inBlank = false;
            buf.append(curChar);
         } else {
            if ( !inBlank ) {
               //If not in white space, then append it
               buf.append(curChar);
            }
            inBlank = true;
         }
      }
      
      //Return stringified version
      return buf.toString();
   }
}
