package com.ralnoro.analytics.cmpfunceditor.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SasNameDocumentTest
{
    /** Typing a refused character over the leading letter keeps the name, which may not begin with a digit. */
    @Test
    void typingARefusedCharacterOverTheLeadingLetterKeepsTheName() throws Exception
    {
        SasNameDocument doc = new SasNameDocument();
        doc.insertString(0, "a1", null);

        doc.replace(0, 1, "$", null);
        assertEquals("a1", doc.getText(0, doc.getLength()));
    }
}
