/*
 * Provides static helpers for a function-call expression language. A tokenizer splits text such as
 * eq(${Region},'West') into tokens. Predicates then classify a token as a paren, bracket, quoted
 * constant or one of several $-prefixed brace-wrapped references, and builders and extractors
 * convert those references to and from their inner names. pullNextToken and pushBackToken let a
 * caller consume the token list from its head and return a token to it, giving one token of
 * lookahead. The class also holds epsilon-tolerant comparison formulas in the same syntax, and
 * reports parse problems as severe ParseError entries through addError; all fields are constants
 * and all methods static, so no state is shared.
 */
package com.ralnoro.bidata.query;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public class AbstractExpressionParser
{
    /**
     * The comma separates arguments but, unlike the four paren and bracket characters, is never
     * emitted as a token.
     */
    public static final char COMMA_SEPARATOR_CHAR = ',';
    public static final char SINGLE_QUOTE_CHAR = '\'';
    public static final char OPEN_PAREN_CHAR = '(';
    public static final char CLOSE_PAREN_CHAR = ')';
    public static final char DOLLAR_SIGN_CHAR = '$';
    public static final char OPEN_CURLYBRACE_CHAR = '{';
    public static final char CLOSE_CURLYBRACE_CHAR = '}';
    public static final char OPEN_BRACKET_CHAR = '[';
    public static final char CLOSE_BRACKET_CHAR = ']';
    public static final String OPEN_BRACKET_STRING = "[";
    public static final String CLOSE_BRACKET_STRING = "]";

    public static final String OPEN_PAREN_STRING = "(";
    public static final String CLOSE_PAREN_STRING = ")";
    /**
     * Message pieces for parse errors; addError puts WHILE_PARSING between the warning string and
     * the expression.
     */
    public final static String WHILE_PARSING = " while parsing :";
    public final static String UNKNOWN_OPERATOR = "Unknown operator:";
    public final static String UNCLOSED_PAREN = "Unclosed parenthesis";
    public final static String UNEXPECTED_TOKEN = "Unexpected token:";

    /**
     * Modifier words matched by isModifierUnbin and isModifierBin.
     */
    public final static String UNBIN_STRING = "raw";
    public final static String BIN_STRING = "binned";


    /**
     * Tolerant equality is true when OPERAND_ONE equals OPERAND_TWO, or when their sum is not
     * missing and the absolute difference is at most EPSILON or at most EPSILON times the larger
     * magnitude. Example with EPSILON 0.001: 1000 and 1000.5 differ by 0.5, which is above 0.001
     * but below 0.001*1000.5≈1.0, so they count as equal.
     */
    public static final String EQ_WITH_EPSILON_EQUATION_STRING = "or(eq(OPERAND_ONE,OPERAND_TWO),and(not(ismissing(plus(OPERAND_ONE,OPERAND_TWO)))or(le(abs(minus(OPERAND_ONE,OPERAND_TWO)),EPSILON),le(abs(minus(OPERAND_ONE,OPERAND_TWO)), times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO))))))" + ")";

    /**
     * The negation of the equality formula by De Morgan: the operands are unequal, and either the
     * sum is missing or the difference exceeds both the absolute and the relative tolerance.
     */
    public static final String NE_WITH_EPSILON_EQUATION_STRING = "and(ne(OPERAND_ONE,OPERAND_TWO),or(ismissing(plus(OPERAND_ONE,OPERAND_TWO)),and(gt(abs(minus(OPERAND_ONE,OPERAND_TWO)),EPSILON),gt(abs(minus(OPERAND_ONE,OPERAND_TWO)), times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO))))))" + ")";

    /**
     * LE and GE widen the bound by the absolute or the relative tolerance, and either one
     * suffices, hence or. LT and GT demand a margin beyond both, hence and. Example with EPSILON
     * 0.01: lt(5, 5.005) fails because 5 is not below 5.005-0.01=4.995.
     */
    public static final String LE_WITH_EPSILON_EQUATION_STRING = "or(le(OPERAND_ONE,plus(OPERAND_TWO,EPSILON)),le(OPERAND_ONE, plus(OPERAND_TWO,times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO))))))";
    public static final String LT_WITH_EPSILON_EQUATION_STRING = "and(lt(OPERAND_ONE,minus(OPERAND_TWO,EPSILON)),lt(OPERAND_ONE, minus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO))))))";
    public static final String GE_WITH_EPSILON_EQUATION_STRING = "or(ge(OPERAND_ONE,minus(OPERAND_TWO,EPSILON)),ge(OPERAND_ONE, minus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO))))))";
    public static final String GT_WITH_EPSILON_EQUATION_STRING = "and(gt(OPERAND_ONE,plus(OPERAND_TWO,EPSILON)),gt(OPERAND_ONE, plus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO))))))";

    /**
     * Inclusive range: the GE form against OPERAND_TWO and the LE form against OPERAND_THREE,
     * joined by and.
     */
    public static final String BETWEEN_WITH_EPSILON_EQUATION_STRING =
    "and(or(ge(OPERAND_ONE,minus(OPERAND_TWO,EPSILON)),ge(OPERAND_ONE, minus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO)))))),or(le(OPERAND_ONE,plus(OPERAND_THREE,EPSILON)),le(OPERAND_ONE, plus(OPERAND_THREE, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_THREE)))))))";

    /**
     * Exclusive range built from the GT and LT forms, so a value within tolerance of either bound
     * falls outside it.
     */
    public static final String BETWEEN_EXCLUDING_BOUNDS_WITH_EPSILON_EQUATION_STRING =
    "and(and(gt(OPERAND_ONE,plus(OPERAND_TWO,EPSILON)),gt(OPERAND_ONE, plus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO)))))),and(lt(OPERAND_ONE,minus(OPERAND_THREE,EPSILON)),lt(OPERAND_ONE, minus(OPERAND_THREE, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_THREE)))))))";

    /**
     * Outside-inclusive: the LE form on the lower bound or the GE form on the upper one, so values
     * within tolerance of a bound also qualify.
     */
    public static final String OUTSIDE_INCLUDING_BOUNDS_WITH_EPSILON_EQUATION_STRING =
    "or(or(le(OPERAND_ONE,plus(OPERAND_TWO,EPSILON)),le(OPERAND_ONE, plus(OPERAND_TWO,times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO)))))),or(ge(OPERAND_ONE,minus(OPERAND_THREE,EPSILON)),ge(OPERAND_ONE, minus(OPERAND_THREE, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_THREE)))))))";

    /**
     * Outside-exclusive: the LT form below OPERAND_TWO or the GT form above OPERAND_THREE, each
     * needing a margin beyond both tolerances.
     */
    public static final String OUTSIDE_EXCLUDING_BOUNDS_WITH_EPSILON_EQUATION_STRING =
    "or(and(lt(OPERAND_ONE,minus(OPERAND_TWO,EPSILON)),lt(OPERAND_ONE, minus(OPERAND_TWO, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_TWO)))))),and(gt(OPERAND_ONE,plus(OPERAND_THREE,EPSILON)),gt(OPERAND_ONE, plus(OPERAND_THREE, times(EPSILON, max(abs(OPERAND_ONE),abs(OPERAND_THREE)))))))";



    /**
     * Removes and returns the head of the list, so the list must be mutable; a null or empty list
     * gives null.
     */
    public static String pullNextToken(List<String> tokenList) {
        String result = null;

        if (tokenList != null && tokenList.size() > 0) {
            result = tokenList.get(0);
            tokenList.remove(0);
        }

        return result;
    }


    /**
     * Reinserts the token at the head, so the next pullNextToken returns it again; a null list or
     * null token is ignored.
     */
    public static void pushBackToken(List<String> tokenList, String token) {
        if (tokenList != null && token != null) {
            tokenList.add(0,token);
        }
    }

    /**
     * Splits an expression into tokens without evaluating it. Parentheses and brackets become
     * tokens of their own. Commas end the current token but are never emitted. Quoted strings keep
     * their quotes, and a doubled quote is kept doubled. Whitespace outside quotes and identifiers
     * is not kept.
     * Example: eq(${Region},'O''Brien') gives eq, (, ${Region}, 'O''Brien', ). Null or empty input
     * gives an empty list.
     */
    public static List<String> parseStringIntoTokens(String line,
                                                     DataErrorHandlerInterface dataErrorHandler) {
        List<String> tokensFoundList = new ArrayList<String>();

        //
        // if line is null, then we have nothing to do
        //
        if (line != null && line.length() > 0) {
            StringBuffer currentToken = new StringBuffer();
            // These two flags pick the branch for each character; inside either mode, separators
            // and whitespace are copied rather than acted on.
            boolean inQuotedString = false;
            boolean inIdentifierString = false;


            for (int charIndex = 0; charIndex < line.length(); charIndex++) {
                char currentChar = line.charAt(charIndex);
                // The quote test comes first, so a quote toggles quoted mode even inside a ${...}
                // identifier.
                if (currentChar == SINGLE_QUOTE_CHAR) {
                    currentToken.append(currentChar);

                    if (inQuotedString) {
                        //
                        // if we are in a quoted string and we find another single
                        // quote character, it might either be the end of the quoted
                        // string or it might be an escaped single quote character.
                        // To determine this, we have to look ahead to the next character
                        //
                        boolean escapedQuote = false;
                        // At the last character there is nothing to look ahead at, so a quote
                        // there always closes the string.
                        if (charIndex + 1 < line.length()) {
                            char nextChar = line.charAt(charIndex + 1);

                            // A doubled quote is an escape: both quotes are appended and the
                            // second is skipped, so quoted mode stays on; for 'O''Brien' the token
                            // stays open through the B.
                            if (nextChar == SINGLE_QUOTE_CHAR) {
                                // escaped single quote
                                escapedQuote = true;

                                //
                                // since were escaping the single quote, append it to
                                // currentToken
                                //
                                currentToken.append(currentChar);

                                //
                                // since we looked ahead inside of this loop, we need to
                                // skip the next character in addition to skipping over the
                                // current character
                                //
                                charIndex += 1;
                            }
                        }

                        // A lone quote closes the string without flushing the token, so the token
                        // ends at the next separator or at the end of input.
                        if (!escapedQuote) {
                            inQuotedString = false;
                        }
                    }
                    else {
                        inQuotedString = true;
                    }
                }
                else if (inIdentifierString && currentChar == CLOSE_CURLYBRACE_CHAR) {
                    //
                    // if we are in a dataitem identifier string and we find a close
                    // curlybrace then it is the end of the dataitem identifier string
                    //
                    currentToken.append(currentChar);
                    // A close brace ends the identifier and flushes it at once, with its $ and
                    // braces, so ${Sales Date} becomes one token that keeps its space.
                    tokensFoundList.add(currentToken.toString());
                    currentToken = new StringBuffer();
                    inIdentifierString = false;
                }
                else if (!inQuotedString && currentChar == DOLLAR_SIGN_CHAR) {
                    // A $ outside quotes starts identifier mode without flushing earlier text.
                    // From then on commas, parens and spaces are copied until a close brace, so
                    // $xref{a,b} stays a single token.
                    currentToken.append(currentChar);
                    inIdentifierString = true;
                }
                else if (isSeparatorCharacter(currentChar) && !inQuotedString
                         && !inIdentifierString) {
                    // Pending text is flushed before the separator is handled, so eq( yields eq
                    // and then (.
                    if (currentToken.length() > 0) {
                        tokensFoundList.add(currentToken.toString());
                        currentToken = new StringBuffer();
                    }

                    // Parens and brackets become one-character tokens. A comma passes
                    // isSeparatorCharacter but not isTokenCharacter, so it only ends the token.
                    if (isTokenCharacter(currentChar)) {
                        currentToken.append(currentChar);
                        tokensFoundList.add(currentToken.toString());
                        currentToken = new StringBuffer();
                    }
                }
                else if (inQuotedString || inIdentifierString) {
                    // Inside quotes or an identifier, every remaining character, whitespace
                    // included, is kept verbatim.
                    currentToken.append(currentChar);
                }
                else if (!Character.isWhitespace(currentChar)) {
                    // Outside quotes and identifiers, whitespace is dropped without ending the
                    // token, so the input not x becomes the single token notx.
                    currentToken.append(currentChar);
                }
            }

            // Leftover text is emitted rather than reported, so an unclosed quote such as 'abc
            // comes back as the final token 'abc.
            if (currentToken.length() > 0) {
                tokensFoundList.add(currentToken.toString());
            }
        }

        return tokensFoundList;
    }


    /**
     * ORs isSignificantParseCharacter over every character with no early exit; null or empty input
     * gives false. $ and braces are not in that set, so ${x} returns false.
     */
    public static boolean containsSignificantParseCharacter(String value) {
        boolean result = false;

        if (value != null) {
            for (int index = 0; index < value.length(); index++) {
                result |= isSignificantParseCharacter(value.charAt(index));
            }
        }

        return result;
    }


    /**
     * Covers the separators, the quote and all whitespace, which are the characters the tokenizer
     * splits on, toggles on or drops.
     */
    public static boolean isSignificantParseCharacter(char character) {
        boolean result = false;

        if (character == COMMA_SEPARATOR_CHAR) {
            result = true;
        }
        else if (character == OPEN_PAREN_CHAR) {
            result = true;
        }
        else if (character == CLOSE_PAREN_CHAR) {
            result = true;
        }
        else if (character == SINGLE_QUOTE_CHAR) {
            result = true;
        }
        else if (character == OPEN_BRACKET_CHAR) {
            result = true;
        }
        else if (character == CLOSE_BRACKET_CHAR) {
            result = true;
        }
        else if (Character.isWhitespace(character)) {
            result = true;
        }

        return result;
    }

    public static boolean isOpenBracket(String token) {
        boolean result = false;

        if (token != null) {
            if (token.equals(OPEN_BRACKET_STRING)) {
                result = true;
            }
        }

        return result;
    }


    public static boolean isCloseBracket(String token) {
        boolean result = false;

        if (token != null) {
            if (token.equals(CLOSE_BRACKET_STRING)) {
                result = true;
            }
        }

        return result;
    }


    /**
     * Ends the current token outside quotes and identifiers; isTokenCharacter is this same set
     * minus the comma.
     */
    public static boolean isSeparatorCharacter(char character) {
        boolean result = false;

        if (character == COMMA_SEPARATOR_CHAR) {
            result = true;
        }
        else if (character == OPEN_PAREN_CHAR) {
            result = true;
        }
        else if (character == CLOSE_PAREN_CHAR) {
            result = true;
        }
        else if (character == OPEN_BRACKET_CHAR) {
            result = true;
        }
        else if (character == CLOSE_BRACKET_CHAR) {
            result = true;
        }

        return result;
    }


    public static boolean isTokenCharacter(char character) {
        boolean result = false;

        if (character == OPEN_PAREN_CHAR) {
            result = true;
        }
        else if (character == CLOSE_PAREN_CHAR) {
            result = true;
        }
        else if (character == OPEN_BRACKET_CHAR) {
            result = true;
        }
        else if (character == CLOSE_BRACKET_CHAR) {
            result = true;
        }

        return result;
    }

    public static boolean isCloseParen(String value) {
        boolean result = false;

        if (value != null) {
            if (value.equals(CLOSE_PAREN_STRING)) {
                result = true;
            }
        }

        return result;
    }


    public static boolean isOpenParen(String value) {
        boolean result = false;

        if (value != null) {
            if (value.equals(OPEN_PAREN_STRING)) {
                result = true;
            }
        }

        return result;
    }


    /**
     * The token is trimmed first, so surrounding spaces are allowed. Only the prefix and a
     * trailing close brace are checked, not the text between them.
     */
    public static boolean isBraceWrappedItem(String prefix, String token) {
        boolean result = false;

        if (token != null) {
            token = token.trim();
            if (token.startsWith(prefix) && token.endsWith("}")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isTimeframeDataItemIdentifier(String token) {
        boolean isTimeframe = isBraceWrappedItem("${tf", token);
        return isTimeframe;
    }

    public static boolean isDataItemIdentifier(String token) {
        // Timeframe is tested first because every ${tf...} token also starts with ${. So
        // ${tfMonth} gives false here, ${Region} gives true, and any name that begins with tf
        // counts as a timeframe.
        if (isTimeframeDataItemIdentifier(token)) {
            return false;
        }
        else {
            return isBraceWrappedItem("${", token);
        }
    }

    public static boolean isExternalColumnIdentifier(String token) {
        return isBraceWrappedItem("$xref{", token);
    }

    public static boolean isFormat(String token) {
        return isBraceWrappedItem("$SASFormat{", token);
    }

    public static boolean isInformat(String token) {
        return isBraceWrappedItem("$SASInformat{", token);
    }


    public static String extractFormat(String token) {
        return extractBraceWrappedItem("$SASFormat{", token);
    }

    public static String extractInformat(String token) {
        return extractBraceWrappedItem("$SASInformat{", token);
    }

    /**
     * Only the first and last characters are checked, so embedded doubled quotes are accepted; a
     * null token is not allowed.
     */
    public static boolean isStringConstant(String token) {
        if (token.startsWith("'") && token.endsWith("'")) {
            return true;
        }
        return false;
    }


    /**
     * Strips ${ and the closing brace without checking the prefix, so ${tfMonth} yields tfMonth.
     */
    public static String extractDataItemReference(String token) {
        return extractBraceWrappedItem("${", token);
    }

    public static String extractExternalColumnReference(String token) {
        return extractBraceWrappedItem("$xref{", token);
    }


    public static String makeExternalColumnIdentifier(String token) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("$xref{");
        stringBuilder.append(token);
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

    /**
     * Builds the same ${...} form as makeDataItemIdentifier; the result counts as a timeframe only
     * if the token itself begins with tf.
     */
    public static String makeTimeframeDataItemIdentifier(String token) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("${");
        stringBuilder.append(token);
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

    public static String makeDataItemIdentifier(String token) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("${");
        stringBuilder.append(token);
        stringBuilder.append("}");

        return stringBuilder.toString();
    }


    /**
     * Compares the modifier with raw through EqualsUtil; isModifierBin does the same with binned.
     */
    public static boolean isModifierUnbin(String modifier) {
        return EqualsUtil.areEquals(modifier, UNBIN_STRING);
    }

    public static boolean isModifierBin(String modifier) {
        return EqualsUtil.areEquals(modifier, BIN_STRING);
    }

    /**
     * The prefix only supplies a length and is never compared with the token, so a correct result
     * needs the matching is-test to pass first.
     */
    public static String extractBraceWrappedItem(String prefix, String token) {
        String result = "";

        if (token != null && prefix != null) {
            token = token.trim();
            // At least one character must lie between prefix and brace. ${Region} has length 9,
            // which is more than 3, giving substring(2, 8) = Region; ${} has length 3 and returns
            // the empty string, as do null inputs.
            if (token.length() > prefix.length() + 1) {
                //
                // + 1 is for the closed brace character at the end of the token
                //
                result = token.substring(prefix.length(), token.length() - 1);
            }
        }

        return result;
    }


    /**
     * adds an error to the provided DataErrorHandler. If the
     * DataErrorHandler is null, then there is nothing to do
     *
     * @param dataErrorHandler:
     *            the DataErrorHandler that will track the error. If null,
     *            there is nothing to do
     * @param warningString;
     *            this string will be prefixed to the message in the resulting
     *            DataError, so it should contain a warning symbol. Typically it
     *            is something like:
     *
     *            disk: Warning: ((Log generated by QL) A syntax error
     *            has occurred. The text input cannot be parsed due to open
     *            parentheses while parsing: ...
     *
     * @param originalExpression:
     *            the expression from the query definition that caused this
     *            error ie: ${Sales Date}>2007/1/1
     */
    public static void addError(DataErrorHandlerInterface dataErrorHandler,
                                String warningString,
                                String originalExpression)
    {
        if (dataErrorHandler != null)
        {
            // Builds a severe ParseError whose message is the warning, WHILE_PARSING and the
            // expression joined, for example Unclosed parenthesis while parsing :eq(a.
            DataError dataError = new DataError(ErrorLevel.Severe,
                                                ErrorType.ParseError, new Exception(
                                                                                    warningString
                                                                                            + WHILE_PARSING
                                                                                            + originalExpression));
            dataErrorHandler.addError(dataError);
        }
    }
}
