/*
 * Types a short scientific-notation number into a plain document one character at a time and asks
 * the limiter after each step whether the text so far is acceptable.
 */
package com.ralnoro.analytics.ui.textlimiter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

class ScientificNotationTextLimiterTest
{
    /** "1e-5" can be typed one character at a time. */
    @Test
    void oneDigitMantissaWithNegativeExponentCanBeTyped() throws Exception
    {
        ScientificNotationTextLimiter limiter = new ScientificNotationTextLimiter();
        Document doc = new PlainDocument();
        String text = "1e" + NumericTextLimiter.MINUS + "5";
        for (int i = 0; i < text.length(); i++) {
            String typed = text.substring(i, i + 1);
            // The character goes into the document before the check, so the limiter judges the
            // text with the new character already in it, at offset i with length 1.
            doc.insertString(i, typed, null);
            // On failure the message shows the partial number at the step that was refused.
            assertTrue(limiter.isValidInput(doc, i, 1, typed), doc.getText(0, doc.getLength()));
        }
    }
}
