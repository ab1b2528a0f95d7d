package com.ralnoro.analytics.crm.web.campaign;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** A new campaign whose definition ends before it starts ends at least a day after its start. */
class CampaignInitiateActionTest
{
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    void endSeveralDaysBeforeStartMovesPastTheStart() throws Exception
    {
        Method adjust = CampaignInitiateAction.class.getDeclaredMethod("adjustEndDate", Date.class, Date.class);
        adjust.setAccessible(true);
        Date start = new Date(1600000000000L);
        Date end = (Date) adjust.invoke(new CampaignInitiateAction(), start, new Date(start.getTime() - 5 * DAY));
        assertTrue(end.getTime() - start.getTime() >= DAY, start + " to " + end);
    }
}
