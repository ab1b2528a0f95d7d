/*
 * Carries a campaign's name, id, whether its schedule is used, a schedule chart model and an
 * interval type as public fields, with no logic.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartModelVO;

public class ExecuteCampaignVO
    extends BaseVO
{
    /**
     * Note the capital C; campaignId below is lower-case.
     */
    public String CampaignName;
    public String campaignId;

    public boolean isCampaignScheduleUsed;

    public ScheduleChartModelVO scheduleChartModelVO;

    /**
     * A plain string; nothing here restricts which values it may hold.
     */
    public String intervalType;
}
