/*
 * Checks the next execution date computed from a reference date and a schedule, for a monthly and
 * a weekly recurrence.
 */
package com.ralnoro.analytics.crm.cm.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class CampaignGroupHelperTest {

    private static Date date(int year, int month, int day) {
        // Months here are 1-based and are shifted for GregorianCalendar, whose months start at 0.
        // Every date is at 09:00, so Dates compare exactly.
        return new GregorianCalendar(year, month - 1, day, 9, 0).getTime();
    }

    @Test
    void aMonthlyScheduleOnTheStartDayGivesTheNextMonthlyRun() throws Exception {
        ScheduleDO schedule = new ScheduleDO();
        schedule.setStartDate(date(2026, 1, 10));
        schedule.setRecurrenceType(ScheduleDO.RECURRENCE_TYPE_MONTHLY);
        schedule.setRecurrenceEveryPeriod(1);
        // Starting 10 Jan and repeating monthly, runs fall on 10 Jan, 10 Feb and 10 Mar, so from
        // 15 Feb the next run is 10 Mar.
        assertEquals(date(2026, 3, 10), CampaignGroupHelper.getNextExecutionDate(date(2026, 2, 15), schedule));
    }

    @Test
    void aWeeklyRunAtTheHorizonStartIsTheNextRun() throws Exception {
        ScheduleDO schedule = new ScheduleDO();
        schedule.setStartDate(date(2026, 1, 2));
        schedule.setRecurrenceType(ScheduleDO.RECURRENCE_TYPE_WEEKLY);
        schedule.setRecurrenceWeekDay(ScheduleDO.RECURRENCE_WEEKLY_FRI);
        schedule.setRecurrenceEveryPeriod(1);
        // 2 Jan 2026 is a Friday, so the weekly runs fall on the 2nd, 9th and 16th. A run exactly
        // on the reference date is taken as next rather than moving on to the 23rd.
        assertEquals(date(2026, 1, 16), CampaignGroupHelper.getNextExecutionDate(date(2026, 1, 16), schedule));
    }
}
