package com.ralnoro.iquery.metadata.expr.iqtextparser;

import com.ralnoro.iquery.metadata.MetadataException;

import java.util.Locale;

/**
 * Parses the text of a predicate into {@link ParsedNode}s: comparisons
 * (<code>=, ==, EQ, &lt;&gt;, !=, ^=, NE, NEQ, &lt;, LT, &lt;=, LE, &gt;, GT, &gt;=, GE</code>) of two
 * operands, joined by AND and OR and negated by NOT where the caller allows it. Quoted literals,
 * <code>&lt;&lt;id&gt;&gt;</code> references and parenthesized parts of an operand are not split.
 */
public class NodeParser {

    private static final String[] SYMBOLS = { "<>", "!=", "^=", "<=", ">=", "==", "=", "<", ">" };
    private static final String[] WORDS = { "NEQ", "EQ", "NE", "LT", "LE", "GT", "GE" };

    /**
     * @param text the predicate text
     * @param allowAnd whether predicates may be joined by AND
     * @param allowOr whether predicates may be joined by OR
     * @param allowNot whether a predicate may be negated by NOT
     * @param allowOperand whether the whole text may be an operand that compares nothing
     * @throws MetadataException if the text is not such a predicate
     */
    public ParsedNode parsePredicate(String text, boolean allowAnd, boolean allowOr, boolean allowNot,
                                     boolean allowOperand)
    throws MetadataException {
        text = stripParentheses(text);
        int at = findWord(text, "OR");
        if (at >= 0) {
            check(allowOr, text);
            return new ParsedNode(ParsedNode.Kind.OR, null,
                parsePredicate(text.substring(0, at), allowAnd, allowOr, allowNot, allowOperand),
                parsePredicate(text.substring(at + 2), allowAnd, allowOr, allowNot, allowOperand));
        }
        at = findWord(text, "AND");
        if (at >= 0) {
            check(allowAnd, text);
            return new ParsedNode(ParsedNode.Kind.AND, null,
                parsePredicate(text.substring(0, at), allowAnd, allowOr, allowNot, allowOperand),
                parsePredicate(text.substring(at + 3), allowAnd, allowOr, allowNot, allowOperand));
        }
        if (findWord(text, "NOT") == 0) {
            check(allowNot, text);
            return new ParsedNode(ParsedNode.Kind.NOT, null,
                parsePredicate(text.substring(3), allowAnd, allowOr, allowNot, allowOperand));
        }
        for (int i = 0; i < text.length(); i = skip(text, i)) {
            String operator = operatorAt(text, i);
            if (operator != null && i > 0) {
                return new ParsedNode(ParsedNode.Kind.COMPARISON, operator,
                    new ParsedNode(ParsedNode.Kind.OPERAND, text.substring(0, i).trim()),
                    new ParsedNode(ParsedNode.Kind.OPERAND, text.substring(i + operator.length()).trim()));
            }
        }
        check(allowOperand && text.length() > 0, text);
        return new ParsedNode(ParsedNode.Kind.OPERAND, text);
    }

    private static void check(boolean allowed, String text) throws MetadataException {
        if (!allowed)
            throw new MetadataException("Not a predicate of the expected form: " + text);
    }

    /** Removes parentheses that enclose the whole text. */
    private static String stripParentheses(String text) {
        text = text.trim();
        while (text.startsWith("(") && skip(text, 0) == text.length())
            text = text.substring(1, text.length() - 1).trim();
        return text;
    }

    /** The index after the quoted literal, reference or parenthesized part starting at i, else i + 1. */
    private static int skip(String text, int i) {
        char ch = text.charAt(i);
        if (ch == '\'' || ch == '"') {
            int end = i + 1;
            while (end < text.length()) {
                if (text.charAt(end) == ch) {
                    if (end + 1 < text.length() && text.charAt(end + 1) == ch) {
                        end += 2;
                        continue;
                    }
                    return end + 1;
                }
                end++;
            }
            return end;
        }
        if (text.startsWith("<<", i)) {
            int close = text.indexOf(">>", i + 2);
            if (close >= 0)
                return close + 2;
        }
        if (ch == '(') {
            int end = i + 1;
            while (end < text.length() && text.charAt(end) != ')')
                end = skip(text, end);
            return Math.min(end + 1, text.length());
        }
        return i + 1;
    }

    /** The first index of the keyword standing alone outside quotes, references and parentheses. */
    private static int findWord(String text, String word) {
        for (int i = 0; i < text.length(); i = skip(text, i)) {
            if (isWordAt(text, i, word))
                return i;
        }
        return -1;
    }

    private static boolean isWordAt(String text, int i, String word) {
        int end = i + word.length();
        return text.regionMatches(true, i, word, 0, word.length())
            && (i == 0 || !Character.isJavaIdentifierPart(text.charAt(i - 1)))
            && (end == text.length() || !Character.isJavaIdentifierPart(text.charAt(end)));
    }

    private static String operatorAt(String text, int i) {
        for (String symbol : SYMBOLS) {
            if (text.startsWith(symbol, i))
                return symbol;
        }
        for (String word : WORDS) {
            if (isWordAt(text, i, word))
                return text.substring(i, i + word.length()).toUpperCase(Locale.ENGLISH);
        }
        return null;
    }
}
