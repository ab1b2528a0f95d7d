/*
 * Checks GanttHelper.addFutureAnnotations for a monthly schedule on day 5 that starts on the 20th,
 * two months ahead, with end values "after", "occur" and 1. Exactly one annotation must be added,
 * and its marker must fall on the 5th of the month after the start.
 */
package com.ralnoro.analytics.crm.app.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

class GanttHelperTest
{
    /** A monthly schedule on the 5th that starts on the 20th first runs on the 5th of the next month, and the chart
     * marks that day. */
    @Test
    void aMonthlyScheduleStartingAfterItsDayIsFirstMarkedOnThatDayNextMonth()
    {
        Calendar start = Calendar.getInstance();
        // Starting two months ahead keeps the start after today, whatever day the test runs.
        start.add(Calendar.MONTH, 2);
        start.set(Calendar.DAY_OF_MONTH, 20);
        ScheduleDO schedule = new ScheduleDO();
        schedule.setStartDate(start.getTime());
        schedule.setRecurrenceType("month");
        schedule.setRecurrenceEveryPeriod(1);
        schedule.setRecurrenceMonthDay(5);
        schedule.setRecurrencePeriodType("after");
        schedule.setRecurrencePeriodEndAfterType("occur");
        schedule.setRecurrencePeriodEndAfter(1);
        GanttPanelModel model = new GanttPanelModel();

        GanttHelper.addFutureAnnotations(model, schedule, "comm1");

        assertEquals(1, model.getAnnotationList().size());
        Calendar mark = Calendar.getInstance();
        mark.setTime(((GanttAnnotation) model.getAnnotationList().get(0)).getAbsoluteMarker());
        Calendar expected = (Calendar) start.clone();
        // Setting day 1 before adding a month avoids any end-of-month clamping. Only the month is
        // compared, so a start on 20 April expects a mark on 5 May.
        expected.set(Calendar.DAY_OF_MONTH, 1);
        expected.add(Calendar.MONTH, 1);
        assertEquals(expected.get(Calendar.MONTH), mark.get(Calendar.MONTH));
        assertEquals(5, mark.get(Calendar.DAY_OF_MONTH));
    }
}
