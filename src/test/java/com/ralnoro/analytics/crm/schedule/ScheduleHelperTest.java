/*
 * Checks two ScheduleHelper outputs: the three-line text describing a recurring schedule, and the
 * execute task built for a campaign scheduled manually inside a group.
 */
package com.ralnoro.analytics.crm.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.GroupExecuteTaskVO;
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
        // \R splits on any line break sequence, so the line count does not depend on the platform
        // separator.
        String[] lines = ScheduleHelper.createScheduleDetailsString(schedule, true).split("\\R");
        assertEquals(3, lines.length);
        assertEquals("Recurs every 2 weeks on Monday Wednesday", lines[1]);
        assertEquals("Never ends", lines[2]);
    }

    @Test
    void aManuallyScheduledCampaignInAGroupGetsNoBar() throws Exception {
        ScheduleDO manual = new ScheduleDO();
        manual.setScheduleType(ScheduleDO.SCHEDULE_TYPE_MANUAL);
        CampaignGroupDO group = new CampaignGroupDO();
        // The group's own schedule is a default ScheduleDO, so only the campaign's schedule is
        // manual.
        group.setSchedule(new ScheduleDO());
        CampaignOptimizeSummaryDO campaign = new CampaignOptimizeSummaryDO();
        campaign.setCampaignId("C1");
        campaign.setCampaignName("Spring offer");
        GroupExecuteTaskVO task = ScheduleHelper.buildCampaignExecuteTaskVO(campaign, group, manual,
                new Date(0), "week", "calendar", new Date(0), new Date(7L * 24 * 3600 * 1000), null, null);
        assertEquals("notSent", task.scheduleStatus);
        assertNull(task.startDate);
        assertNull(task.endDate);
    }
}
