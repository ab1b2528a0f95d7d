package com.ralnoro.analytics.cmp.ui.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TextDocumentTest
{
    @BeforeAll
    static void installSystemManager()
    {
        try
        {
            AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
        }
        catch (RuntimeException alreadyInstalled)
        {
            // another test of this run installed one
        }
    }

    /** A numeric field with room for one more digit takes only the first of two digits typed in. */
    @Test
    void numericFieldKeepsItsDigitLimit() throws Exception
    {
        TextDocument doc = new TextDocument(3, true, true, true, true);
        doc.insertString(0, "12", null);
        doc.insertString(2, "34", null);
        assertEquals("123", doc.getText(0, doc.getLength()));
    }

    /** Deleting the exponent symbol of a number in scientific notation removes the exponent with it. */
    @Test
    void deletingTheExponentSymbolRemovesTheExponent() throws Exception
    {
        TextDocument doc = new TextDocument(10, true, true, true, true);
        doc.insertString(0, "1.5E10", null);
        doc.remove(3, 1);
        assertEquals("1.5", doc.getText(0, doc.getLength()));
    }
}
