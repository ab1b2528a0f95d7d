package com.ralnoro.analytics.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class CalendarTableModelTest
{
    /** A calendar set to the middle of a month still shows the month's first day in the first row. */
    @Test
    void firstRowHoldsTheFirstOfTheMonth()
    {
        // 1 March 2024 is a Friday, column 5.
        CalendarTableModel model = new CalendarTableModel(new GregorianCalendar(2024, Calendar.MARCH, 15));
        Calendar cell = Calendar.getInstance();
        cell.setTime((Date) model.getValueAt(0, 5));
        assertEquals(Calendar.MARCH, cell.get(Calendar.MONTH));
        assertEquals(1, cell.get(Calendar.DAY_OF_MONTH));
    }
}
