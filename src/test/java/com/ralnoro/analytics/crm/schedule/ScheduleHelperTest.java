package com.ralnoro.analytics.crm.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.Date;

import org.junit.jupiter.api.Test;

class ScheduleHelperTest {

    @Test
    void aWeeklyScheduleIsDescribedInWords() throws Exception {
        ScheduleDO schedule = new ScheduleDO();
        schedule.setStartDate(new Date(0));
        schedule.setRecurrenceType("week");
        schedule.setRecurrenceEveryPeriod(2);
        schedule.setRecurrenceWeekDay("mon wed");
        schedule.setRecurrencePeriodType("indef");
        String[] lines = ScheduleHelper.createScheduleDetailsString(schedule, true).split("\\R");
        assertEquals(3, lines.length);
        assertEquals("Recurs every 2 weeks on Monday Wednesday", lines[1]);
        assertEquals("Never ends", lines[2]);
    }
}
