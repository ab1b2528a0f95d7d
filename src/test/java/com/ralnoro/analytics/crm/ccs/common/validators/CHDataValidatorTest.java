/*
 * Checks CHDataValidator's trickling contact-history check and DateValidator. A failed check
 * returns false and leaves a message naming the value, the field and the rule it broke; a fresh
 * validator that passes reports no message.
 */
package com.ralnoro.analytics.crm.ccs.common.validators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CHDataValidatorTest {

    private static final String[] SUBJECTS = { "CUST1" };

    @Test
    void tricklingContactHistoryPassesOrNamesTheFieldThatFails() {
        CHDataValidator v = new CHDataValidator();
        // A passing call: one subject, a six-digit tracking code, status "1" and a Long timestamp.
        assertTrue(v.validateTricklingData(SUBJECTS, "123456", "1", Long.valueOf(1700000000000L)));
        assertNull(v.getMessage());

        // The same validator is reused for each case, so each failure's message replaces the one
        // before it.
        assertFalse(v.validateTricklingData(null, "123456", "1", 1L));
        assertEquals("The value of subjectIds is empty.", v.getMessage());

        // The message gives 5 to 14 as the allowed range for responseTrackingCode, and "abc" falls
        // outside it.
        assertFalse(v.validateTricklingData(SUBJECTS, "abc", "1", 1L));
        assertEquals("The value abc of responseTrackingCode is outside the range 5 to 14.", v.getMessage());

        // The status code's range in the message is 0 to 3, and "1234" is reported as outside it.
        assertFalse(v.validateTricklingData(SUBJECTS, "123456", "1234", 1L));
        assertEquals("The value 1234 of statusCode is outside the range 0 to 3.", v.getMessage());

        // An Integer is refused even though it is a number, since the message allows only
        // Calendar, long or double.
        assertFalse(v.validateTricklingData(SUBJECTS, "123456", "1", Integer.valueOf(5)));
        assertEquals("The value 5 of contactDateTime is not valid; expected: Calendar/long/double.", v.getMessage());
    }

    @Test
    void contactDateTimeTakesNumbersAsText() {
        DateValidator d = new DateValidator();
        // Text is accepted when it parses as a number, so scientific notation like "1.5E12" passes
        // while "yesterday" fails with the dateTime message.
        assertTrue(d.validate("1.5E12"));
        assertFalse(d.validate("yesterday"));
        assertEquals("The value yesterday of dateTime is not valid; expected: Calendar/long/double.", d.getMessage());
    }

    @Test
    void aMissingDateFailsWithAMessage() {
        DateValidator d = new DateValidator();
        // A null date fails with the same message, with "null" printed as the value.
        assertFalse(d.validate(null));
        assertEquals("The value null of dateTime is not valid; expected: Calendar/long/double.", d.getMessage());
    }
}
