package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The integer field's document as a settings field uses it: digits typed one at a time.
 */
class IntegerFilterDocumentTest
{
    @Test
    void aValueAboveATwoDigitMinimumCanBeTypedDigitByDigit() throws Exception
    {
        IntegerFilterDocument doc = new IntegerFilterDocument(false, 10, 99);
        doc.insertString(0, "5", null);
        doc.insertString(1, "0", null);
        assertEquals("50", doc.getText(0, doc.getLength()));
    }
}
