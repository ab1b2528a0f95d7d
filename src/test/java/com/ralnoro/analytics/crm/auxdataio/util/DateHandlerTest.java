package com.ralnoro.analytics.crm.auxdataio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.DateFormat;
import java.util.ListResourceBundle;

import org.junit.jupiter.api.Test;

class DateHandlerTest
{
    /** Field formats as a configuration might give them. */
    public static class Formats extends ListResourceBundle
    {
        protected Object[][] getContents()
        {
            return new Object[][] { { "startDate.dateFormat", "DATE.SHRT" }, { "endDate.dateFormat", "DATES.SHORT" } };
        }
    }

    /** A misspelled style or type name gives the short date format. */
    @Test
    void misspelledFormatsGiveTheShortDate()
    {
        DateHandler handler = new DateHandler(new Log() { }, "DateHandlerTest$Formats");

        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT), handler.getDateFormatter("startDate"));
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT), handler.getDateFormatter("endDate"));
    }
}
