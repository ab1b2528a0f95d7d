/*
 * Checks that asking the bundle for a key it does not hold returns the missing-message text,
 * filled in with that key.
 */
package com.ralnoro.analytics.mo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.MessageFormat;

import org.junit.jupiter.api.Test;

/** The client's message texts looked up by key. */
class MessagesResourceBundleTest {

    @Test
    void aKeyNotInTheBundleGivesTheMissingMessageText() {
        // The expected text is built from the same format constant, so the test follows whatever
        // wording that constant holds.
        String expected = MessageFormat.format(Messages.InputDataValidationRefreshMessagesResourceBundle_MISSING_MESSAGE_WITH_KEY_fmt_txt, new Object[] { "NoSuchMessage_txt" });
        assertEquals(expected, MessagesResourceBundle.getInstance().getMessage("NoSuchMessage_txt"));
    }
}
