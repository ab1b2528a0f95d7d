package com.ralnoro.analytics.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class JMonthChooserTest
{
    /** Stepping forward from 31 January lands in February, not in March. */
    @Test
    void nextFromJanuary31ShowsFebruary()
    {
        JMonthChooser chooser = new JMonthChooser(new GregorianCalendar(2023, Calendar.JANUARY, 31));
        chooser.getNextButton().doClick();
        assertEquals(Calendar.FEBRUARY, chooser.getCurrentMonth());
    }

    /** A null calendar that differs from the shown one is taken as the current time. */
    @Test
    void nullCalendarShowsTheCurrentMonth()
    {
        Calendar now = Calendar.getInstance();
        Calendar other = (Calendar) now.clone();
        other.add(Calendar.HOUR_OF_DAY, 1);
        other.add(Calendar.YEAR, -1);
        JMonthChooser chooser = new JMonthChooser(other);
        chooser.setCalendar(null);
        assertEquals(now.get(Calendar.YEAR), chooser.getCurrentYear());
    }
}
