package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.ArgumentInvalidEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.InvalidEscapeSequenceEvaluationException;

/**
 * boolean dst = fnStringLike(any, any [, char])
 * 
 *
 */
public class FnStringLike extends FunctionCallBuiltin
{
    private static final long serialVersionUID = 1L;

    public FnStringLike(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        String stringToSearch = getArg(1).getStringValue(cxt);
        String matchPattern = getArg(2).getStringValue(cxt);
        String escapeString = null;

        ExecutableTree escapeArg = getOptionalArg(3);
        if (null != escapeArg)
            escapeString = getArg(3).getStringValue(cxt);

        return validateAndMatch(stringToSearch, matchPattern, escapeString);
    }
    
    /**
     * Implements LIKE matching: '_' matches one character, '%' matches zero or more, and an
     * optional one-character escape makes the next pattern character literal.
     */
    public static boolean validateAndMatch( String stringToSearch, String matchPattern, String escapeString ) throws EvaluationException
    {
        // The escape argument must be exactly one character long.
        if (null != escapeString && escapeString.length() != 1)
            throw new ArgumentInvalidEvaluationException("like", 3, escapeString);
        
        // An empty pattern is rejected as an invalid second argument.
        if ( matchPattern.length() == 0 )
            throw new ArgumentInvalidEvaluationException("like", 2, matchPattern);
        
        // a pattern ending in an unpaired escape character is an invalid escape sequence
        if ( null != escapeString )
            for ( int i = 0; i < matchPattern.length(); i++ )
                if ( matchPattern.charAt( i ) == escapeString.charAt(0) && ++i == matchPattern.length() )
                    throw new InvalidEscapeSequenceEvaluationException("like", 2, matchPattern);
    
        // The pattern has already been checked not to end in an unpaired escape character, so
        // getMatchChar's trailing-escape assertion is not reached from this path.
        return match( stringToSearch, matchPattern, escapeString==null ? null : new Character( escapeString.charAt(0) ) );
    }

    /**
     * A string cursor with a single mark, used to rewind the pattern during '%' matching.
     */
    private static class SimpleStringReader
    {
        private final String _str;
        private final int _length;
        private int _next = 0;
        private int _mark = 0;

        public SimpleStringReader(String value)
        {
            super();
            _str = value;
            _length = value.length();
        }
        
        /**
         * Returns the next char as 0..65535, or -1 once the string is exhausted.
         */
        public int read()
        {
            if ( _next >= _length )
                return -1;
            return _str.charAt(_next++);
        }
        
        public void mark()
        {
            _mark = _next;
        }
        
        public void reset()
        {
            _next = _mark;
        }
        
        /**
         * unread pushes back the previously-read character ...
         */
        public void unread()
        {
            // Stepping back before the first character is treated as an internal error.
            if ( _next == 0 )
                throw new RTDMException("Pushback requested past start of buffer");
            
            --_next;
        }
    }
    
    private static boolean match( String stringToSearch, String matchPattern, Character escapeChar ) throws EvaluationException
    {
        SimpleStringReader inStrm = new SimpleStringReader( stringToSearch );
        SimpleStringReader matchStrm = new SimpleStringReader( matchPattern );

        int inChar = 0;
        // This sentinel can equal neither a char value nor -1. Until a '%' has been seen, any
        // mismatched literal therefore fails at once.
        int firstMatchChar = -7;    // init to an invalid char
        for ( int matchChar; ; )
        {
            matchChar = getMatchChar( matchStrm, escapeChar );
            if ( matchChar == MATCH_ONE )
            {
                inChar = inStrm.read();
            }
            else if ( matchChar == MATCH_MANY )
            {
                // The pattern element after '%' decides where in the input the search resumes.
                matchChar = getMatchChar(matchStrm, escapeChar);
                // '_' right after '%' consumes one input char, as "%_" matches the same as "_%"
                while ( matchChar == MATCH_ONE || matchChar == MATCH_MANY )
                {
                    if ( matchChar == MATCH_ONE && inStrm.read() == -1 )
                        return false;
                    matchChar = getMatchChar(matchStrm, escapeChar);
                }

                // a trailing % matches the rest of the input
                if ( -1 == matchChar )
                    return true;

                // Stepping back one pattern character puts the mark on the literal's own
                // character. The read below then moves past it again.
                matchStrm.unread();
                matchStrm.mark();
                
                matchStrm.read();   // re-read the match char ...
                
                // This remembers the first literal after the latest '%', so a later mismatch
                // can restart the match from the mark.
                firstMatchChar = matchChar;

                // The input is scanned forward to the next occurrence of that literal; -1 means it
                // does not occur.
                inChar = matchNextCharInSequence( inStrm, matchChar );
                inStrm.mark();
            }
            else
            {
                // note that this code does handle a literal that is an escaped match character
                
                inChar = inStrm.read();
                // the pattern is used up: it matches only if the input is also fully consumed
                if ( -1 == matchChar && -1 == inChar )
                    return true;
                if ( inChar != matchChar )
                {
                    if ( firstMatchChar < 0 )
                        return false;
                    
                    // if the match fails and we had started a pattern (firstMatchChar set), 
                    // then re-start the match at the letter after the last start char
                    inStrm.reset();
                    matchStrm.reset();
                    matchStrm.read();   // re-read the match char ...
                    inChar = matchNextCharInSequence( inStrm, firstMatchChar );
                    inStrm.mark();
                }
            }

            // if we failed to locate the char we were looking for, 
            // no point in figuring that out in a later iteration ...
            if ( -1 == inChar )
                return false;
        }
    }
    
    /**
     * Negative codes cannot collide with char values (0..65535) or with the -1 end marker.
     */
    private static int MATCH_ONE = -2;
    private static int MATCH_MANY = -3;
    
    /**
     * getMatchChar might return 
     *     -1 ==> end of stream
     *     -2 ==> matches exactly one
     *     -3 ==> matches zero or more
     */
    private static int getMatchChar( SimpleStringReader strm, Character escapeChar )
    {
        int curChar = strm.read();
        if ( curChar == -1 )
            return -1;
        if ( null != escapeChar && curChar == escapeChar.charValue() )
        {
            curChar = strm.read();
            if ( curChar == -1 )
                throw new RDMAssertionException("Trailing escape character in match string");
            return curChar;
        }
        else if ( curChar == '_' )
            return MATCH_ONE;
        else if ( curChar == '%' )
        {
            /* read out any duplicate % signs; we will treat them as a single sign */
          int nextChar;
          // A run of '%' is collapsed into one MATCH_MANY, e.g. "a%%%b" reads as a, MATCH_MANY, b.
          // The first non-'%' is pushed back for the next call.
          while ( (nextChar = strm.read()) != -1 )
              if ( nextChar != '%' )
              {
                  strm.unread();
                  break;
              }
          return MATCH_MANY;
        }
        else
            return curChar;
    }

    /**
     * Consumes input up to and including the first occurrence of nextChar. Returns -1 and leaves
     * the input exhausted if it is never found.
     */
    private static int matchNextCharInSequence( SimpleStringReader inStrm, int nextChar )
    {
        for ( int inChar; (inChar = inStrm.read()) != -1; )
        {
            if ( inChar == nextChar )
                return inChar;
        }
        
        return -1;
    }
}
