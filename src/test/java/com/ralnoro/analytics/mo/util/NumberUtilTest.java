package com.ralnoro.analytics.mo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mo.storedprocess.StoredProcessUtil;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class NumberUtilTest {

    /** The main's job: an exponent number of one locale rewritten as a plain number of another. */
    @Test
    void exponentNumbersAreRewrittenForTheTargetLocale() throws Exception {
        assertEquals("-732,00", NumberUtil.convertUnformattedStringDoubleWithExponentSymbolToUnformattedStringDouble(Locale.US, Locale.FRANCE, "-7.32E2"));
        assertEquals("10123456,123456", NumberUtil.convertUnformattedStringDoubleWithExponentSymbolToUnformattedStringDouble(Locale.US, Locale.FRANCE, "10,123,456.123456"));
    }

    /** The validators (commons-validator) in the default locale: sign and upper bound. */
    @Test
    void positiveIntegersAreBoundedAndSigned() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertTrue(NumberUtil.isValidPositiveInteger("0"));
            assertFalse(NumberUtil.isValidPositiveInteger("-1"));
            assertTrue(NumberUtil.isValidPositiveInteger("10", 10));
            assertFalse(NumberUtil.isValidPositiveInteger("11", 10));
            assertFalse(NumberUtil.isValidInteger("1.5x"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    /** A whole-number currency amount keeps the minimum of two places, like the number variant. */
    @Test
    void wholeCurrencyAmountsKeepTwoDecimalPlaces() throws Exception {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("$12.00", NumberUtil.convertStringDoubleToStringCurrency("12", true));
            assertEquals("$12.345", NumberUtil.convertStringDoubleToStringCurrency("12.345", true));
        } finally {
            Locale.setDefault(saved);
        }
    }

    /** StoredProcessUtil's main: tabs and CR LF pairs become blanks, a lone LF stays. */
    @Test
    void storedProcessNamesLoseTabsAndLineBreaks() {
        assertEquals("  tab1", StoredProcessUtil.removeSpecialCharacters("\t\ttab1"));
        assertEquals("a b\nc", StoredProcessUtil.removeSpecialCharacters("a\r\nb\nc"));
    }
}
