/*
 * Builds a daily schedule that ends after 110 occurrences and generates its occurrence list. It
 * then marks the first 60 exported and regenerates the same list in place. The test checks that
 * the last entry still carries sequence number 110.
 */
package com.ralnoro.analytics.crm.cm.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class CampaignHelperTest {

    @Test
    void aTrimmedOccurrenceListEndsAtTheLastAllowedRun() {
        ScheduleDO schedule = new ScheduleDO();
        schedule.setStartDate(new GregorianCalendar(2026, 0, 1, 9, 0).getTime());
        schedule.setRecurrenceType(ScheduleDO.RECURRENCE_TYPE_DAILY);
        schedule.setRecurrenceEveryPeriod(1);
        schedule.setRecurrencePeriodType(ScheduleDO.RECURRENCE_PERIOD_TYPE_ENDAFTER);
        schedule.setRecurrencePeriodEndAfterType(ScheduleDO.RECURRENCE_ENDAFTER_TYPE_OCCR);
        schedule.setRecurrencePeriodEndAfter(110);
        List<OccurenceDO> occurrences = new ArrayList<OccurenceDO>();
        CampaignHelper.createOrUpdateOccurenceList(schedule, "__0", occurrences);
        // This loop relies on the first call having produced at least 60 entries. The second call
        // must keep these exported entries while rebuilding the rest.
        for (int i = 0; i < 60; i++) {
            occurrences.get(i).setExported(true);
        }

        CampaignHelper.createOrUpdateOccurenceList(schedule, "__0", occurrences);

        // With 110 allowed runs, the final occurrence after regeneration must be number 110: the
        // list is neither cut short nor extended past the limit.
        assertEquals(110, occurrences.get(occurrences.size() - 1).getSequenceNumber());
    }
}
