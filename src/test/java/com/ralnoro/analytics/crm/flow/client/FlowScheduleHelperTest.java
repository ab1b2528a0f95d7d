/*
 * Checks that a schedule recurring every 15 minutes, asked for its next run from its own start,
 * gives the start plus 15 minutes.
 */
package com.ralnoro.analytics.crm.flow.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.Date;

import org.junit.jupiter.api.Test;

class FlowScheduleHelperTest {

    @Test
    void aScheduleRecurringEveryFifteenMinutesNextRunsFifteenMinutesLater() {
        // A fixed instant in epoch milliseconds keeps the result independent of the clock.
        Date start = new Date(1700000000000L);
        ScheduleDO schedule = new ScheduleDO();
        schedule.setStartDate(start);
        schedule.setRecurrenceType("min");
        schedule.setRecurrenceEveryPeriod(15);
        Date next = FlowScheduleHelper.getNextScheduledExecutionDateNonTerminating(schedule, start);
        // 15 * 60 * 1000 = 900000 ms, and the long suffix keeps the product in long arithmetic.
        assertEquals(start.getTime() + 15 * 60 * 1000L, next.getTime());
    }
}
