package com.ralnoro.analytics.cmp.utilities;

import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.swing.visuals.util.Util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * String helpers of the components: localized numbers, the text of labels and buttons (a resource
 * key or the text itself, with its mnemonic marker), and stack traces.
 */
public class StringUtility {

    private StringUtility() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Whether the value is null or its text is empty. */
    public static boolean isNullOrEmpty(Object o) {
        return o == null || o.toString().length() == 0;
    }

    /** Whether both strings are null or both hold the same text. */
    public static boolean stringsEqual(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    /** Compares two strings in the order of their text; null comes before any text. */
    public static int compare(String s1, String s2) {
        if (s1 == null || s2 == null) return s1 == s2 ? 0 : (s1 == null ? -1 : 1);
        return s1.compareTo(s2);
    }

    /** Compares two strings as compare does, ignoring the case of the letters. */
    public static int compareIgnoreCase(String s1, String s2) {
        if (s1 == null || s2 == null) return compare(s1, s2);
        return s1.compareToIgnoreCase(s2);
    }

    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static Long getLongFromLocalized(String s) {
        return Long.valueOf(parseLocalized(s).longValue());
    }

    public static Double getDoubleFromLocalized(String s) {
        return Double.valueOf(parseLocalized(s).doubleValue());
    }

    /** Parses the whole text as a number of the default locale; NumberFormatException when it is not one. */
    private static Number parseLocalized(String s) {
        String text = s == null ? "" : s.trim();
        ParsePosition pos = new ParsePosition(0);
        Number n = NumberFormat.getNumberInstance().parse(text, pos);
        if (n == null || pos.getIndex() != text.length()) {
            throw new NumberFormatException(text);
        }
        return n;
    }

    /** True when the text, as typed so far, is (the start of) a localized number. */
    public static boolean isValidNumber(String s, boolean negativeAllowed, boolean decimalAllowed, boolean groupingAllowed) {
        DecimalFormatSymbols sym = DecimalFormatSymbols.getInstance();
        boolean decimalSeen = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) continue;
            if (c == sym.getMinusSign() && i == 0 && negativeAllowed) continue;
            if (c == sym.getDecimalSeparator() && decimalAllowed && !decimalSeen) { decimalSeen = true; continue; }
            if (c == sym.getGroupingSeparator() && groupingAllowed && !decimalSeen) continue;
            return false;
        }
        return true;
    }

    /** True when the text is (the start of) a number in scientific notation: a mantissa, the symbol, an exponent. */
    public static boolean isValidScientificNotation(String s, boolean negativeAllowed, boolean decimalAllowed, boolean groupingAllowed) {
        String symbol = ResourceManager.getString("ScientificNotationSymbol.txt");
        int at = s.toUpperCase().indexOf(symbol.toUpperCase());
        if (at < 0) return isValidNumber(s, negativeAllowed, decimalAllowed, groupingAllowed);
        String exponent = s.substring(at + symbol.length());
        if (exponent.startsWith("+")) exponent = exponent.substring(1);
        return at > 0 && isValidNumber(s.substring(0, at), negativeAllowed, decimalAllowed, groupingAllowed)
                && isValidNumber(exponent, true, false, false);
    }

    public static void setText(JLabel label, String text) {
        Util.configureMnemonicForLabel(label, ResourceManager.getStringWithoutException(text));
    }

    public static void setText(AbstractButton button, String text) {
        setText(button, text, false);
    }

    /** Sets a button's text (a resource key or the text itself) and mnemonic, with an ellipsis if asked. */
    public static void setText(AbstractButton button, String text, boolean addEllipses) {
        String value = ResourceManager.getStringWithoutException(text);
        if (addEllipses && value != null) {
            value = ResourceManager.getStringWithoutException(CommonKeys.COMMON_STR_ELLIPSIS, new Object[] { value });
        }
        Util.configureMnemonicForButton(button, value);
    }

    /** The string ready to stand between single quotes in SQL: each quote doubled. */
    public static String getStringForDBInsert(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    /** The number as SQL text. */
    public static String getStringFromNumberForSql(int n) {
        return String.valueOf(n);
    }

    /** The number as SQL text (no grouping, a point as the decimal separator). */
    public static String getStringFromNumberForSql(double d) {
        return (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < Long.MAX_VALUE) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** Compares strings without regard to the case of their letters. */
    public static java.util.Comparator<String> getCaseInsensitiveComparator() {
        return String.CASE_INSENSITIVE_ORDER;
    }

    /** The number in the default locale's format. */
    public static String format(double d) {
        return java.text.NumberFormat.getInstance().format(d);
    }

    /** Compares two numbers as Double.compare does. */
    public static int doubleCompare(double d1, double d2) {
        return Double.compare(d1, d2);
    }
}
