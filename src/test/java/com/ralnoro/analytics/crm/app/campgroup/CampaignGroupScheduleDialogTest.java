/*
 * Checks the schedule dialog's validation of a campaign schedule against its group's schedule. It
 * uses a daily group with no end and a daily campaign limited to three runs from the same start.
 * The dialog is built on the event thread with errors ignored, and the check then runs on the test
 * thread under a time limit.
 */
package com.ralnoro.analytics.crm.app.campgroup;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.app.MainFrame;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

class CampaignGroupScheduleDialogTest
{
    /**
     * Builds a schedule that repeats every 1 "day" from start; periodType carries the recurrence
     * end kind the caller passes.
     */
    private static ScheduleDO daily(Date start, String periodType)
    {
        ScheduleDO s = new ScheduleDO();
        s.setStartDate(start);
        s.setRecurrenceType("day");
        s.setRecurrenceEveryPeriod(1);
        s.setRecurrencePeriodType(periodType);
        return s;
    }

    /**
     * A group that runs daily without end covers a campaign that runs daily three times from the same day.
     */
    @Test
    void aDailyGroupWithoutEndCoversThreeDailyCampaignRuns() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        Date start = new Date(1767261600000L);
        ScheduleDO groupSchedule = daily(start, "indef");
        ScheduleDO campSchedule = daily(start, "after");
        // Ends after 3 of type "occur": with the daily recurrence, these are the runs on the start
        // day and the two days after it.
        campSchedule.setRecurrencePeriodEndAfterType("occur");
        campSchedule.setRecurrencePeriodEndAfter(3);
        CampaignGroupInterface group = (CampaignGroupInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { CampaignGroupInterface.class },
            (proxy, m, a) -> m.getName().equals("getName") ? "Group" : m.getReturnType() == boolean.class ? Boolean.FALSE : null);

        SwingUtilities.invokeAndWait(() -> new MainFrame());
        // A one-slot array lets the event-thread lambda hand the dialog back.
        final CampaignGroupScheduleDialog[] dialog = new CampaignGroupScheduleDialog[1];
        ErrorHandlerFactory.getInstance().setIgnoreAllErrors(true);
        try {
            SwingUtilities.invokeAndWait(() -> dialog[0] = new CampaignGroupScheduleDialog(null, groupSchedule, new HashMap(), null, group));
        }
        finally {
            ErrorHandlerFactory.getInstance().setIgnoreAllErrors(false);
        }
        // assertTimeoutPreemptively runs the check on another thread and fails it after 10 s, so a
        // check that never ends fails instead of hanging the build.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertTrue(dialog[0].validateOptScheduleAgainstCampSchedule(campSchedule)));
        dialog[0].dispose();
    }
}
