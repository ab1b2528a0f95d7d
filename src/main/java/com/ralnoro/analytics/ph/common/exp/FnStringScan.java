/*
 * Splits its first argument into words at any delimiter character and returns the word at the
 * 1-based position given by the second argument, with negative positions counting from the end.
 * The optional third argument replaces the default delimiter set.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.ArrayList;
import java.util.List;

public class FnStringScan extends FunctionCallBuiltin {

   private static final long serialVersionUID = 1L;

   public FnStringScan(Token tok) {
      super(tok);
   }

   protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      String stringToSearch = left().getStringValue(cxt);
      long matchPosition = right().getLongValue(cxt);
      ParseTree third = third(true);
      String delimiters = null != third ? third().getStringValue(cxt)
            : new String(" .<(+&!$*);^-/,%|");
      // Runs of delimiters, and delimiters at either end, produce no empty words because split
      // adds a word only when curWord is not empty: "a,,b " gives [a, b].
      List<String> words = split(stringToSearch, delimiters);
      // A zero position, or one beyond the word count in either direction, returns a single blank
      // instead of failing.
      if (0 == matchPosition || Math.abs(matchPosition) > words.size()) {
         return new String(" ");
      }
      if (matchPosition < 0) {
         // -1 maps to the last word: with 3 words, 3 + (-1) + 1 = 3; the int cast below holds
         // because the position is at most the word count.
         matchPosition = (words.size() + matchPosition + 1);
      }
      return words.get((int) matchPosition - 1);
   }

   private List<String> split(String stringToSearch, String delimiters) {
      List<String> words = new ArrayList<String>();
      StringBuffer curWord = new StringBuffer();
      for (int curNdx = 0; curNdx < stringToSearch.length(); ++curNdx) {
         char curChar = stringToSearch.charAt(curNdx);
         if (delimiters.indexOf(curChar) == -1) {
            curWord.append(curChar);
            continue;
         }
         if (0 != curWord.length()) {
            words.add(curWord.toString());
            curWord.setLength(0);
         }
      }
      if (0 != curWord.length()) {
         words.add(curWord.toString());
      }
      return words;
   }


}
