package com.ralnoro.analytics.cmp.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

class WriterDocumentTest
{
    /** A text longer than the limit, written while the document is shorter than the cut, is kept. */
    @Test
    void longTextIntoShortDocumentIsKept() throws Exception
    {
        WriterDocument writer = new WriterDocument(10);
        writer.write("abcdefghijklmnop");
        Document d = writer.getDocument();
        assertEquals("abcdefghijklmnop\n", d.getText(0, d.getLength()));
    }
}
