package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * Searches for a string within another string and returns the position of the first character of the string if found.
 *
 */
public class FnStringIndex
   extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;
   
   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnStringIndex(Token tok)
   {
      super(tok);
   }
   
   //------------------------------------------------------------------------
   // FnStringIndex implementation 
   //------------------------------------------------------------------------
   @Override
   protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      // Stays 0 when either string is null, when the search string is empty, or when there is no
      // match (-1 + 1). Example: "abc" and "c" give 3.
      long rtnval = 0;
      //get strings to check for index
      String ls = left().getStringValue(cxt);
      String rs = right().getStringValue(cxt);
      //Check that neither is null and the searched string is not empty
      if ( ls!=null && rs!=null && 0 != rs.length() ) {
         //perform index
         //SAS function returns a base of 1, and java a base of 0.
         //Hence, we need to add 1 to the value returned by Java, in
         //order to get the function acting correclty.
         rtnval = ls.indexOf(rs) + 1;
      }  
      return rtnval;
   }
}
