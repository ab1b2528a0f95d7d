/*
 * Implements a LIKE-style match in which '_' stands for any one character, '%' for any run of
 * characters, and an optional one-character escape makes the next pattern character literal.
 * doFunctionCompileValidation checks literal pattern and escape arguments once. getBooleanValue
 * evaluates the arguments and hands them to validateAndMatch, which repeats those checks on the
 * runtime values before calling match. match reads pattern tokens through getMatchChar and input
 * characters through matchAnyChar or matchSingleChar, and at each '%' recurses on the rest of the
 * pattern.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.ArgumentInvalidEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.ArgumentInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.InvalidEscapeSequenceEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.InvalidEscapeSequenceSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;

public class FnStringLike extends FunctionCallBuiltin {

   private static final long serialVersionUID = 1L;

   public FnStringLike(Token tok) {
      super(tok);
   }

   @Override
   protected void doFunctionCompileValidation(ParseTreeCompileContext cxt) throws SemanticException {
      // third(true) yields null when no escape argument is given; only a literal escape can be
      // checked here, and any other escape is checked later by validateAndMatch.
      ParseTree escapeArg = third(true);
      String escapeString = null;
      if (null != escapeArg && escapeArg instanceof LiteralString) {
         try {
            escapeString = third().getStringValue(null);
         } catch (EvaluationException ex) {
            throw new RDMAssertionException(
                  "Unexpected exception thrown by LiteralString.getStringValue()");
         }
         // The escape must be exactly one character, so both an empty escape and a two-character
         // one such as "!!" are reported against argument 3.
         if (escapeString.length() != 1) {
            throw new ArgumentInvalidSemanticException(this, 3, escapeString);
         }
      }
      ParseTree matchArg = right();
      // The pattern is checked here only when it is a literal; an empty pattern is reported
      // against argument 2.
      if (matchArg instanceof LiteralString) {
         String matchPattern = null;
         try {
            matchPattern = right().getStringValue(null);
         } catch (EvaluationException e) {
            throw new RDMAssertionException(
                  "Unexpected exception thrown by LiteralString.getStringValue()");
         }
         if (matchPattern.length() == 0) {
            throw new ArgumentInvalidSemanticException(this, 2, matchPattern);
         }
         // A pattern ending in an escape character that escapes nothing is rejected; "a!!" with
         // escape "!" ends in an escaped "!".
         if (escapeString != null && endsInEscape(matchPattern, escapeString.charAt(0))) {
            throw new InvalidEscapeSequenceSemanticException(this, 2, matchPattern);
         }
      }

   }

   @Override
   protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      // Every call evaluates all arguments, because escape or pattern expressions that are not
      // literals were not validated at compile time.
      String stringToSearch = left().getStringValue(cxt);
      String escapeString = null;
      ParseTree escapeArg = third(true);
      if (null != escapeArg) {
         escapeString = third().getStringValue(cxt);
      }
      String matchPattern = right().getStringValue(cxt);
      return validateAndMatch(stringToSearch, matchPattern, escapeString);
   }

   public static boolean validateAndMatch(String stringToSearch, String matchPattern,
         String escapeString) throws EvaluationException {
      // The escape length is checked first so that charAt(0) in the dangling-escape check always
      // has a character to read.
      if (null != escapeString && escapeString.length() != 1) {
         throw new ArgumentInvalidEvaluationException("like", 3, escapeString);
      }
      if (matchPattern.length() == 0) {
         throw new ArgumentInvalidEvaluationException("like", 2, matchPattern);
      }
      if (escapeString != null && endsInEscape(matchPattern, escapeString.charAt(0))) {
         throw new InvalidEscapeSequenceEvaluationException("like", 2, matchPattern);
      }
      return match(stringToSearch, matchPattern,
            escapeString == null ? null : new Character(escapeString.charAt(0)));
   }

   /**
    * @return true when the pattern's last escape character has no character after it to escape
    */
   private static boolean endsInEscape(String matchPattern, char escapeChar) {
      // i steps over an escape and the character it escapes together; with "a!" and escape '!', i
      // goes 0, 1, 3, and 3 past length 2 means the last escape had nothing to escape.
      int i = 0;
      while (i < matchPattern.length()) {
         i += matchPattern.charAt(i) == escapeChar ? 2 : 1;
      }
      return i > matchPattern.length();
   }

   /**
    * @return true when stringToSearch matches matchPattern
    */
   private static boolean match(String stringToSearch, String matchPattern, Character escapeChar)
         throws EvaluationException {
      // Walks the pattern once, consuming input as it goes; at a '%' the rest of the pattern is
      // tried against each remaining suffix of the input.
      boolean result = false;

      StringReader inStrm = new StringReader(stringToSearch);
      StringReader matchStrmRaw = new StringReader(matchPattern);
      // The pattern is wrapped in a PushbackReader so getMatchChar can return the character that
      // ends a run of '%'.
      PushbackReader matchStrm = new PushbackReader(matchStrmRaw);
      int inChar = 0;
      try {
         for (int matchChar; (matchChar = getMatchChar(matchStrm, escapeChar)) != -1;) {
            // '_' consumes one input character of any value; at end of input the read gives -1 and
            // the check below fails the match.
            if (matchChar == MATCH_ONE) {
               inChar = matchAnyChar(inStrm, matchChar);
            } else {
               if (matchChar == MATCH_MANY) {
                  // restPattern begins on a token boundary because getMatchChar consumes whole
                  // escape pairs; an empty rest means a trailing '%' that accepts any remaining
                  // input.
                  String restPattern = readRest(matchStrm);
                  if (restPattern.length() == 0) {
                     return true;
                  }
                  // Tries the rest of the pattern against every remaining suffix of the input.
                  String restInput = readRest(inStrm);
                  // Including i == length tries the empty suffix; for "abc" against "a%c",
                  // restInput is "bc", "bc" fails on 'b' and "c" matches.
                  for (int i = 0; i <= restInput.length(); i++) {
                     if (match(restInput.substring(i), restPattern, escapeChar)) {
                        return true;
                     }
                  }
                  return false;
               } else {
                  inChar = matchSingleChar(inStrm, matchChar);
               }
            }
            if (-1 == inChar) {
               return false;
            }
         }
         // Once the pattern is used up, the input must be too, so "abc" against "ab" is false.
         result = inStrm.read() == -1;
      } catch (IOException ex) {
         throw new EvaluationException(ex);
      }
      return result;
   }

   /**
    * Both codes are negative, so they never equal a character read from the pattern or the -1 end
    * marker.
    */
   private static int MATCH_ONE = -2;
   private static int MATCH_MANY = -3;

   /**
    * Reads the next pattern character, resolving escapes and the '_' and '%' wildcards.
    */
   private static int getMatchChar(PushbackReader strm, Character escapeChar) throws IOException {
      int curChar = strm.read();
      if (curChar == -1)
         return -1;
      // The escaped character is returned as its own code, so an escaped '_' or '%' is compared
      // literally instead of acting as a wildcard.
      if (null != escapeChar && curChar == escapeChar.charValue()) {
         curChar = strm.read();
         if (curChar == -1) {
            throw new RDMAssertionException("Trailing escape character in match string");
         }
         return curChar;
      }
      if (curChar == '_') {
         return MATCH_ONE;

      }
      if (curChar == '%') {
         int nextChar;
         // A run such as "%%x" collapses to one MATCH_MANY; the first non-'%' character is pushed
         // back so the next call reads it.
         while ((nextChar = strm.read()) != -1) {
            if (nextChar != '%') {
               strm.unread(nextChar);
               break;
            }
         }
         return MATCH_MANY;
      }
      return curChar;
   }

   private static int matchAnyChar(Reader inStrm, int matchChar) throws IOException {
      return inStrm.read();
   }

   private static int matchSingleChar(Reader inStrm, int matchChar) throws IOException {
      // Both a mismatch and end of input give -1, which match treats as failure.
      int inChar = inStrm.read();
      if (inChar != -1 && inChar == matchChar) {
         return inChar;
      }
      return -1;
   }

   /**
    * Reads whatever remains in the reader into a string.
    */
   private static String readRest(Reader strm) throws IOException {
      StringBuilder sb = new StringBuilder();
      for (int c; (c = strm.read()) != -1;) {
         sb.append((char) c);
      }
      return sb.toString();
   }

}
