/*
 * Filters the first argument character by character against a list of characters. By default each
 * listed character is removed, and when the optional modifiers argument contains k or K only
 * listed characters are kept. With no second argument the list is a single space, so the default
 * call strips spaces.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * Removes or keeps the listed characters in a string.
 *
 */
public class FnStringCompress
   extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;
   
   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnStringCompress(Token tok)
   {
      super(tok);
   }

   //------------------------------------------------------------------------
   // ParseTreeEvaluator implementation 
   //------------------------------------------------------------------------
   /** @see com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin#getStringValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
    */
   @Override
   protected String getStringValue(ParseTreeExecutionContext cxt)throws EvaluationException
   {
      StringBuffer result = new StringBuffer();
      
      String inStr = left().getStringValue(cxt);

      ParseTree right = right(true);
      // An empty list removes nothing, and with the k modifier it keeps nothing.
      String charList = null != right ? right().getStringValue(cxt) : " ";
      
      ParseTree third = third(true);
      String modifiers = null != third ? third().getStringValue(cxt) : null;
      
      // exclude is true unless the modifiers contain 'k' or 'K'. Other modifier letters have no
      // effect here.
      boolean exclude = modifiers == null || (-1 == modifiers.indexOf('k') && -1 == modifiers.indexOf('K'));

      //Remove the listed characters, or keep only them when the 'k' modifier is given
      for( int i = 0; i<inStr.length();i++) {
         char curChar = inStr.charAt(i);
         // For example, "a-b c" with list "-" gives "ab c", and with modifiers "k" it gives "-".
         if ( exclude && (-1 == charList.indexOf(curChar)) || 
              !exclude && (-1 != charList.indexOf(curChar)) ) 
         {
            result.append(curChar);
         }
      }
      
      return result.toString();
   }
}
