package com.ralnoro.analytics.eminer.visuals.transformation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class SASExpressionCheckTest {

    /** The expression check of the transformation editor: terms joined by "+" with balanced quotes. */
    @Test
    void acceptsTermsWithBalancedQuotesAndComments() throws ParseException {
        SASExpressionParser.parse("AGE + INCOME");
        SASExpressionParser.parse("'It''s' + /* note */ \"a\"");
    }

    @Test
    void acceptsAnExpressionThatStartsWithAComment() throws ParseException {
        SASExpressionParser.parse("/* total */ + AGE");
    }

    @Test
    void rejectsAnUnbalancedQuoteAndNamesTheItem() {
        // The expected offset, 2, is not the character index of the quote, which is 4. It matches
        // the position of 'X when AGE, + and 'X are counted from 0.
        ParseException e = assertThrows(ParseException.class, () -> SASExpressionParser.parse("AGE+'X"));
        assertEquals(2, e.getErrorOffset());
    }
}
