package com.ralnoro.analytics.ui.textlimiter;

import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

class IntegerTextLimiterTest
{
    /** A digit typed in front of "-12" would put the minus inside the number. */
    @Test
    void digitTypedBeforeLeadingMinusIsVetoed() throws Exception
    {
        Document doc = new PlainDocument();
        doc.insertString(0, NumericTextLimiter.MINUS + "12", null);
        doc.insertString(0, "5", null);
        assertFalse(new IntegerTextLimiter().isValidInput(doc, 0, 1, "5"));
    }
}
