package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnStringFind
   extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;
   
   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnStringFind(Token tok)
   {
      super(tok);
   }
   
   /**
    * Parses a modifier string: 'i' or 'I' ignores case, 't' or 'T' trims; any other character is
    * skipped.
    */
   protected static class Modifiers {
      protected boolean m_ignoreCase = false;
      protected boolean m_trimBlanks = false;
      
      //------------------------------------------------------------------------
      // constructors
      //------------------------------------------------------------------------
      public Modifiers(String spec){
         //iterate through input string to check for modifiers, ie i, I, t or T
         for( int ndx = 0; ndx<spec.length();ndx++){
            int ch = spec.charAt(ndx);
            switch( ch ) {
               case 'i' : case 'I' :
                  //set that strings should ignore case
                  m_ignoreCase = true;
                  break;
               case 't' : case 'T' :
                  //set that strings should be trimmed
                  m_trimBlanks = true;
                  break;
            }
         }
      }
   }
   
   //------------------------------------------------------------------------
   // FunctionCallBuiltin implementation 
   //------------------------------------------------------------------------
   /** @see com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin#getLongValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
    */
   @Override
   protected long getLongValue(ParseTreeExecutionContext cxt)throws EvaluationException
   {
      
      //Retrieve the strings, the modifiers and the start position of the search
      String stringToSearch = left().getStringValue(cxt);
      String stringToFind = right().getStringValue(cxt);
      String modifiers = new String();
      long userStartPos = 1;
      
      //The third argument, if there, is either the modifiers or the start position
      ParseTree third = third(true);
      // Arguments three and four may come in either order, and the type of the third decides how
      // each is read.
      if ( null != third ) {
         ParseTreeType fourthExpectedType = null;
         ParseTreeType dtThird = third.getDataType(); 
         //Check for modifiers or start Position
         if ( dtThird.isString()) {
            modifiers = third.getStringValue(cxt);
            //If third is a modifier, then the fourth must be a number
            fourthExpectedType = ParseTreeType.INT;
         } else {
            userStartPos = third.getLongValue(cxt);
            //If third is a number, then the fourth must be a string
            fourthExpectedType = ParseTreeType.STRING;
         }
         //retrieve the fourth parameter, if exists then as modifier or start position
         ParseTree fourth = (ParseTree)third.getNextSibling();
         if ( null != fourth ) {
            // A fourth argument is read as the other kind from the third.
            if( fourthExpectedType.isString() ) {
               modifiers = fourth.getStringValue(cxt);
            } else if ( fourthExpectedType.isInt() ) {
               userStartPos = fourth.getLongValue(cxt);
            }
         }
      }
      
      Modifiers findMods = new Modifiers(modifiers);
      if ( findMods.m_ignoreCase ) {
         //convert strings to lowercase
         stringToSearch = stringToSearch.toLowerCase();
         stringToFind = stringToFind.toLowerCase();
      }
      if ( findMods.m_trimBlanks ) {
         //Trim both strings
         stringToSearch = stringToSearch.trim();
         stringToFind = stringToFind.trim();
      }
     
      //if start position is 0 then return 0
      if ( userStartPos == 0 ) {
         return 0;
      }

      // A miss leaves -1, which the final +1 turns into 0. Example: "abcabc" searched for "bc"
      // from 3 starts at index 2, finds index 4 and returns 5.
      long foundNdx = 0;
      //If greater than zero then increase from that point to search
      if ( userStartPos > 0 ) {
         //adjust search start position, as an specified position of 1, would translate to a startNdx of 0.
         int startNdx = ((int)userStartPos - 1);
         //Retrieve found index of the index of.
         foundNdx = stringToSearch.indexOf(stringToFind, startNdx );
      } else {
         //Then search from the end...
         int endNdx = ((int)-userStartPos - 1);
         //Verify if the end position lies beyond the end of the stringToSearch string
         if ( endNdx > stringToSearch.length() - 1) {
            // A backward start beyond the end of the string searches the whole string.
            foundNdx = stringToSearch.lastIndexOf(stringToFind);
         } else {
            //create string which starts from 0 to end, and search in it
            String newStringToSearch = stringToSearch.substring(0, endNdx+1);
            // The match must lie wholly within the first |start| characters: "abcabc", "bc", start
            // -4 keeps "abca", finds index 1 and returns 2.
            foundNdx = newStringToSearch.lastIndexOf(stringToFind);
         }
      }
            
      return foundNdx + 1;
   }
}
