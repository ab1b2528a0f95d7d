/*
 * Checks that Util.removeDoubled strips the outer quotes and halves each doubled quote, and that
 * Util.unmodifiableList turns null into an empty list.
 */
package com.ralnoro.commons.antlr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UtilTest
{
    @Test
    void collapsesDoubledQuotesInsideAQuotedString()
    {
        assertEquals("it's", Util.removeDoubled("'it''s'", "'"));
        assertEquals("say \"hi\"", Util.removeDoubled("\"say \"\"hi\"\"\""));
        assertTrue(Util.unmodifiableList(null).isEmpty());
    }
}
