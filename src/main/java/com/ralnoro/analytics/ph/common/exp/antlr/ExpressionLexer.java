package com.ralnoro.analytics.ph.common.exp.antlr;

import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.CharStreamIOException;
import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;
import antlr.RecognitionException;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads expression text into the tokens that ExpressionParser takes, with the type codes of
 * ExpressionLexerTokenTypes. Keywords match without regard to case. Each token carries the line
 * and column (both from 1) where it starts. White space and comments (slash-star to star-slash,
 * and double slash to the end of the line) are skipped.
 * <ul>
 * <li>names: a letter or underscore, then letters, digits and underscores; a period between two
 * such parts joins them (table.column);</li>
 * <li>numbers: digits are UNSINT, digits with a fraction or an exponent are UNSNUM, 0x and hex
 * digits are UNSHEXINT; a lone period is PERIOD, the missing value;</li>
 * <li>strings in single or double quotes, a doubled quote standing for one; a d or dt right
 * after the closing quote makes a date literal, a t a time literal;</li>
 * <li>operators: = assigns; == EQ, != ^= ~= and &lt;&gt; NE, &lt; &lt;= &gt; &gt;= compare; &amp; and &amp;&amp; are AND, | is OR,
 * || concatenates; ! ^ ~ are NOT; ** is the power.</li>
 * </ul>
 */
public class ExpressionLexer implements TokenStream, ExpressionLexerTokenTypes
{
    private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();

    static
    {
        // Every quoted literal of the grammar's token names, except the two literal types.
        String[] names = ExpressionParser._tokenNames;
        for (int type = 0; type < names.length; type++)
        {
            String name = names[type];
            if (name.length() > 2 && name.startsWith("\"") && name.endsWith("\"")
                && type != DATE_TYPE && type != TIME_TYPE)
            {
                KEYWORDS.put(name.substring(1, name.length() - 1), Integer.valueOf(type));
            }
        }
    }

    private final Reader _in;
    private int _la = -2;   // one character of look-ahead, -2 before the first read
    private int _la2 = -2;  // the character after it
    private int _line = 1;
    private int _column = 1;

    public ExpressionLexer(Reader in)
    {
        _in = in;
    }

    private int peek() throws IOException
    {
        if (_la == -2)
        {
            _la = _in.read();
        }
        return _la;
    }

    private int peek2() throws IOException
    {
        peek();
        if (_la2 == -2)
        {
            _la2 = _la == -1 ? -1 : _in.read();
        }
        return _la2;
    }

    private int read() throws IOException
    {
        int c = peek();
        _la = _la2;
        _la2 = -2;
        if (c == '\n')
        {
            _line++;
            _column = 1;
        }
        else if (c != -1)
        {
            _column++;
        }
        return c;
    }

    /**
     * The i-th character not yet read (1 or 2), as a character scanner gives it; the end of the
     * input is CharScanner.EOF_CHAR.
     */
    public char LA(int i) throws CharStreamException
    {
        try
        {
            int c = i == 1 ? peek() : peek2();
            return c == -1 ? CharScanner.EOF_CHAR : (char) c;
        }
        catch (IOException e)
        {
            throw new CharStreamIOException(e);
        }
    }

    public Token nextToken() throws TokenStreamException
    {
        try
        {
            skipWhiteSpaceAndComments();
            int line = _line;
            int column = _column;
            Token tok = readToken();
            tok.setLine(line);
            tok.setColumn(column);
            return tok;
        }
        catch (IOException e)
        {
            throw new TokenStreamIOException(e);
        }
    }

    private void skipWhiteSpaceAndComments() throws IOException, TokenStreamException
    {
        while (true)
        {
            int c = peek();
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f')
            {
                read();
            }
            else if (c == '/' && peek2() == '*')
            {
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
            else if (c == '/' && peek2() == '/')
            {
                while (peek() != -1 && peek() != '\n')
                {
                    read();
                }
            }
            else
            {
                return;
            }
        }
    }

    private TokenStreamException error(String message)
    {
        return new TokenStreamRecognitionException(new RecognitionException(message, null, _line, _column));
    }

    private static Token token(int type, String text)
    {
        return new CommonToken(type, text);
    }

    private Token readToken() throws IOException, TokenStreamException
    {
        int c = peek();
        if (c == -1)
        {
            return token(Token.EOF_TYPE, "<EOF>");
        }
        if (Character.isLetter(c) || c == '_')
        {
            return readName();
        }
        if (Character.isDigit(c) || (c == '.' && Character.isDigit(peek2())))
        {
            return readNumber();
        }
        if (c == '\'' || c == '"')
        {
            return readString();
        }
        read();
        switch (c)
        {
        case '+': return token(OP_PLUS, "+");
        case '-': return token(OP_MINUS, "-");
        case '/': return token(OP_DIV, "/");
        case '*':
            if (peek() == '*')
            {
                read();
                return token(OP_POWER, "**");
            }
            return token(OP_MUL, "*");
        case '=':
            if (peek() == '=')
            {
                read();
                return token(EQ, "==");
            }
            return token(OP_EQ, "=");
        case '!':
        case '^':
        case '~':
            if (peek() == '=')
            {
                read();
                return token(NE, (char) c + "=");
            }
            return token(NOT, String.valueOf((char) c));
        case '<':
            if (peek() == '=')
            {
                read();
                return token(LE, "<=");
            }
            if (peek() == '>')
            {
                read();
                return token(NE, "<>");
            }
            return token(LT, "<");
        case '>':
            if (peek() == '=')
            {
                read();
                return token(GE, ">=");
            }
            return token(GT, ">");
        case '&':
            if (peek() == '&')
            {
                read();
                return token(AND, "&&");
            }
            return token(AND, "&");
        case '|':
            if (peek() == '|')
            {
                read();
                return token(CONCAT, "||");
            }
            return token(OR, "|");
        case '?': return token(OP_Q, "?");
        case ':': return token(COLON, ":");
        case ';': return token(SEMI, ";");
        case ',': return token(COMMA, ",");
        case '.': return token(PERIOD, ".");
        case '(': return token(LPAREN, "(");
        case ')': return token(RPAREN, ")");
        case '{': return token(LBRACE, "{");
        case '}': return token(RBRACE, "}");
        case '[': return token(LBRACKET, "[");
        case ']': return token(RBRACKET, "]");
        default:
            throw error("Unexpected character '" + (char) c + "'");
        }
    }

    private static boolean isNamePart(int c)
    {
        return c != -1 && (Character.isLetterOrDigit(c) || c == '_');
    }

    private Token readName() throws IOException
    {
        StringBuilder sb = new StringBuilder();
        while (true)
        {
            while (isNamePart(peek()))
            {
                sb.append((char) read());
            }
            if (peek() == '.' && (Character.isLetter(peek2()) || peek2() == '_'))
            {
                sb.append((char) read());
                continue;
            }
            break;
        }
        String text = sb.toString();
        Integer keyword = KEYWORDS.get(text.toUpperCase(Locale.ENGLISH));
        return token(keyword == null ? ID : keyword.intValue(), text);
    }

    private Token readNumber() throws IOException, TokenStreamException
    {
        StringBuilder sb = new StringBuilder();
        if (peek() == '0' && (peek2() == 'x' || peek2() == 'X'))
        {
            sb.append((char) read()).append((char) read());
            while (peek() != -1 && Character.digit(peek(), 16) >= 0)
            {
                sb.append((char) read());
            }
            return token(UNSHEXINT, sb.toString());
        }
        boolean isFloat = false;
        while (peek() != -1 && Character.isDigit(peek()))
        {
            sb.append((char) read());
        }
        if (peek() == '.' && !Character.isLetter(peek2()))
        {
            isFloat = true;
            sb.append((char) read());
            while (peek() != -1 && Character.isDigit(peek()))
            {
                sb.append((char) read());
            }
        }
        if (peek() == 'e' || peek() == 'E')
        {
            int next = peek2();
            if (Character.isDigit(next) || next == '+' || next == '-')
            {
                isFloat = true;
                sb.append((char) read());
                if (peek() == '+' || peek() == '-')
                {
                    sb.append((char) read());
                }
                if (!Character.isDigit(peek()))
                {
                    throw error("Malformed exponent in " + sb);
                }
                while (peek() != -1 && Character.isDigit(peek()))
                {
                    sb.append((char) read());
                }
            }
        }
        return token(isFloat ? UNSNUM : UNSINT, sb.toString());
    }

    private Token readString() throws IOException, TokenStreamException
    {
        int quote = read();
        StringBuilder sb = new StringBuilder().append((char) quote);
        while (true)
        {
            int c = read();
            if (c == -1)
            {
                throw error("Unterminated string");
            }
            sb.append((char) c);
            if (c == quote)
            {
                if (peek() == quote)
                {
                    sb.append((char) read());
                    continue;
                }
                break;
            }
        }
        // A suffix makes a date, datetime or time literal; the token keeps it in its text.
        int s1 = peek();
        if (s1 == 'd' || s1 == 'D')
        {
            int s2 = peek2();
            if (s2 == 't' || s2 == 'T')
            {
                if (!isNamePartAfter(2))
                {
                    sb.append((char) read()).append((char) read());
                    return token(DATE_TYPE, sb.toString());
                }
            }
            else if (!isNamePart(s2))
            {
                sb.append((char) read());
                return token(DATE_TYPE, sb.toString());
            }
        }
        else if ((s1 == 't' || s1 == 'T') && !isNamePart(peek2()))
        {
            sb.append((char) read());
            return token(TIME_TYPE, sb.toString());
        }
        return token(STRING_LITERAL, sb.toString());
    }

    /** Whether a name character follows a two-character suffix; the reader is marked for it. */
    private boolean isNamePartAfter(int n) throws IOException
    {
        // Only two characters of look-ahead are kept, so a third is read through a mark.
        if (!_in.markSupported())
        {
            return false;
        }
        _in.mark(1);
        int c = _in.read();
        _in.reset();
        return isNamePart(c);
    }
}
