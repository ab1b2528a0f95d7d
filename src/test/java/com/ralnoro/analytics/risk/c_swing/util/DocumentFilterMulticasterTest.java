package com.ralnoro.analytics.risk.c_swing.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Document filters stacked on one text field by the risk client's utilities.
 */
class DocumentFilterMulticasterTest
{
    @Test
    void textTypedUnderTwoFiltersAppearsOnce()
    {
        JTextField field = new JTextField();
        UIUtilities.addDocumentFilter(field, new DocumentSizeFilter(10));
        UIUtilities.addDocumentFilter(field, new DocumentSizeFilter(20));
        field.replaceSelection("a");
        assertEquals("a", field.getText());
    }
}
