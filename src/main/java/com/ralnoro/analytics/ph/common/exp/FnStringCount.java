package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnStringCount 
   extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;
   
   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnStringCount(Token tok)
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
      //Retrieve arguments and isolate flags and trim based on modifiers
      String stringToSearch = left().getStringValue(cxt);
      String stringToFind = right().getStringValue(cxt);
      // With no third argument, no modifiers apply.
      String modifiers = new String();
      
      ParseTree third = third(true);
      if ( null != third ) {
         modifiers = third.getStringValue(cxt);
      }
      
      // Uses FnStringFind's modifier parsing: 'i' ignores case, and 't' trims both strings.
      FnStringFind.Modifiers findMods = new FnStringFind.Modifiers(modifiers);
      if ( findMods.m_ignoreCase ) {
         //convert strings to lowercase
         stringToSearch = stringToSearch.toLowerCase();
         stringToFind = stringToFind.toLowerCase();
      }
      // Trimming comes before the empty check below, so under 't' a search string of only blanks
      // yields 0.
      if ( findMods.m_trimBlanks ) {
         //Trim both strings
         stringToSearch = stringToSearch.trim();
         stringToFind = stringToFind.trim();
      }
      
      //an empty search string never advances the position below
      if ( stringToFind.length() == 0 ) {
         return 0;
      }
      
      //count the occurrences of the stringToFind in the stringToSearch
      int pos = 0;
      int count = 0;
      while( (pos = stringToSearch.indexOf(stringToFind,pos))!=-1){
         // Moving past the whole match counts non-overlapping occurrences: "aaaa" holds "aa"
         // twice, not three times.
         pos += stringToFind.length();
         count++;
      }
      
      return (long)count;
   }
}
