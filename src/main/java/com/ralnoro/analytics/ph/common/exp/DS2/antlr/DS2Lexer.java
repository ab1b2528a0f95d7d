/*
 * Tokenizes DS2 method source for DS2Parser. The constructor reads the whole reader into one
 * string, and tokens are then cut from it by a position that only moves forward. peek and read are
 * the only access to that text; read also tracks the line and column that nextToken stamps on each
 * token. A read failure is kept and thrown from nextToken rather than from the constructor.
 */
package com.ralnoro.analytics.ph.common.exp.DS2.antlr;

import antlr.CommonToken;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads DS2 source into the tokens that DS2Parser takes, with the type codes of DS2TokenTypes.
 * Keywords match without regard to case. White space, new lines and comments (slash-star to
 * star-slash) are skipped.
 * <ul>
 * <li>names: a letter or underscore, then letters, digits and underscores (ID); a name in double
 * quotes is a delimited name (ID, the quotes kept, a doubled quote standing for one);</li>
 * <li>strings in single quotes: CHAR_STRING; digits: UNSINT;</li>
 * <li>( ) , ; are LPAREN, RPAREN, COMMA, SEMI; any other character is EXTRA_STUFF.</li>
 * </ul>
 * mark() gives the offset in the input of the next character not yet read, so that a caller can
 * cut the source at a token.
 */
public class DS2Lexer implements TokenStream, DS2TokenTypes
{
    /**
     * Upper-case spellings mapped to token types; names are upper-cased before lookup, so case
     * does not matter. CHAR and CHARACTER, INT and INTEGER keep separate codes here, and the
     * parser folds each pair into one type.
     */
    private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();

    static
    {
        KEYWORDS.put("PACKAGE", PACKAGE);
        KEYWORDS.put("ENDPACKAGE", ENDPACKAGE);
        KEYWORDS.put("METHOD", METHOD);
        KEYWORDS.put("RETURNS", RETURNS);
        KEYWORDS.put("IN_OUT", IN_OUT);
        KEYWORDS.put("BIGINT", TYPE_BIGINT);
        KEYWORDS.put("BINARY", TYPE_BINARY);
        KEYWORDS.put("CHAR", TOK_CHAR1);
        KEYWORDS.put("CHARACTER", TOK_CHAR2);
        KEYWORDS.put("DATE", TYPE_DATE);
        KEYWORDS.put("DOUBLE", TYPE_DOUBLE);
        KEYWORDS.put("FLOAT", TYPE_FLOAT);
        KEYWORDS.put("INT", TOK_INTEGER1);
        KEYWORDS.put("INTEGER", TOK_INTEGER2);
        KEYWORDS.put("NCHAR", TYPE_NCHAR);
        KEYWORDS.put("NVARCHAR", TYPE_NVARCHAR);
        KEYWORDS.put("REAL", TYPE_REAL);
        KEYWORDS.put("SMALLINT", TYPE_SMALLINT);
        KEYWORDS.put("TIME", TYPE_TIME);
        KEYWORDS.put("TIMESTAMP", TYPE_TIMESTAMP);
        KEYWORDS.put("TINYINT", TYPE_TINYINT);
        KEYWORDS.put("VARBINARY", TYPE_VARBINARY);
        KEYWORDS.put("VARCHAR", TYPE_VARCHAR);
    }

    private final String _text;
    private final IOException _readError;
    private int _pos;
    private int _line = 1;
    private int _column = 1;

    /**
     * Reads to the end of the input in chunks of 4096 characters. The IOException is caught so
     * construction always succeeds; text read before the failure is kept, but nextToken throws the
     * stored error on every call.
     */
    public DS2Lexer(Reader in)
    {
        StringBuilder buf = new StringBuilder();
        IOException readError = null;
        try
        {
            char[] chunk = new char[4096];
            for (int n = in.read(chunk); n != -1; n = in.read(chunk))
            {
                buf.append(chunk, 0, n);
            }
        }
        catch (IOException e)
        {
            readError = e;
        }
        _text = buf.toString();
        _readError = readError;
    }

    /** The offset in the input of the next character not yet read. */
    public int mark()
    {
        return _pos;
    }

    /**
     * Returns -1 past the end, a value no character has, so loops that test the next character
     * stop at the end without separate bounds checks.
     */
    private int peek(int ahead)
    {
        return _pos + ahead < _text.length() ? _text.charAt(_pos + ahead) : -1;
    }

    /**
     * Returns -1 without moving at the end. A newline starts the next line at column 1; every
     * other character, a carriage return included, moves one column.
     */
    private int read()
    {
        int c = peek(0);
        if (c == -1)
        {
            return c;
        }
        _pos++;
        if (c == '\n')
        {
            _line++;
            _column = 1;
        }
        else
        {
            _column++;
        }
        return c;
    }

    public Token nextToken() throws TokenStreamException
    {
        if (_readError != null)
        {
            throw new TokenStreamIOException(_readError);
        }
        skipWhiteSpaceAndComments();
        // The position is taken after skipping, so each token reports the line and column of its
        // own first character.
        int line = _line;
        int column = _column;
        Token tok = readToken();
        tok.setLine(line);
        tok.setColumn(column);
        return tok;
    }

    private void skipWhiteSpaceAndComments() throws TokenStreamException
    {
        while (true)
        {
            int c = peek(0);
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f')
            {
                read();
            }
            else if (c == '/' && peek(1) == '*')
            {
                // prev starts at 0 so the star of the opener cannot close the comment:
                // slash-star-slash keeps scanning, while slash-star-star-slash ends it. Comments
                // do not nest.
                read();
                read();
                int prev = 0;
                while (true)
                {
                    int cur = read();
                    if (cur == -1)
                    {
                        throw error("Unterminated comment");
                    }
                    if (prev == '*' && cur == '/')
                    {
                        break;
                    }
                    prev = cur;
                }
            }
            else
            {
                return;
            }
        }
    }

    /**
     * The position reported is the current one, which for an unterminated comment or string is the
     * end of the input.
     */
    private TokenStreamException error(String message)
    {
        return new TokenStreamRecognitionException(new RecognitionException(message, null, _line, _column));
    }

    private Token readToken() throws TokenStreamException
    {
        int c = peek(0);
        if (c == -1)
        {
            // Each call at the end returns a new EOF token, so asking again keeps giving EOF.
            return new CommonToken(Token.EOF_TYPE, "<EOF>");
        }
        int start = _pos;
        if (Character.isLetter(c) || c == '_')
        {
            while (Character.isLetterOrDigit(peek(0)) || peek(0) == '_')
            {
                read();
            }
            String text = _text.substring(start, _pos);
            // The whole name is looked up, so Varchar is TYPE_VARCHAR while varchar2 is an ID.
            Integer keyword = KEYWORDS.get(text.toUpperCase(Locale.ENGLISH));
            return new CommonToken(keyword == null ? ID : keyword.intValue(), text);
        }
        if (Character.isDigit(c))
        {
            // Only digits are taken: 12.5 becomes UNSINT 12, EXTRA_STUFF for the point, then
            // UNSINT 5.
            while (Character.isDigit(peek(0)))
            {
                read();
            }
            return new CommonToken(UNSINT, _text.substring(start, _pos));
        }
        if (c == '"' || c == '\'')
        {
            read();
            // The token text keeps its quotes. A doubled quote stays in the text and the scan goes
            // on, so 'it''s' is one CHAR_STRING; a newline inside is allowed and counted by read.
            while (true)
            {
                int cur = read();
                if (cur == -1)
                {
                    throw error("Unterminated string");
                }
                if (cur == c)
                {
                    if (peek(0) != c)
                    {
                        break;
                    }
                    read();
                }
            }
            return new CommonToken(c == '"' ? ID : CHAR_STRING, _text.substring(start, _pos));
        }
        read();
        String text = String.valueOf((char) c);
        switch (c)
        {
        case '(':
            return new CommonToken(LPAREN, text);
        case ')':
            return new CommonToken(RPAREN, text);
        case ',':
            return new CommonToken(COMMA, text);
        case ';':
            return new CommonToken(SEMI, text);
        // Brackets end up here as EXTRA_STUFF, which the parser scans for array specifications.
        default:
            return new CommonToken(EXTRA_STUFF, text);
        }
    }
}
