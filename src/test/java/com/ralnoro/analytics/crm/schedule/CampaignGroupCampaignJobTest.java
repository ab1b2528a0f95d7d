/*
 * Checks that a group campaign job for a campaign with a null name has an empty description, while
 * its name joins the group id and campaign id with an underscore, here G1_C1.
 */
package com.ralnoro.analytics.crm.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;

import org.junit.jupiter.api.Test;

class CampaignGroupCampaignJobTest {

    @Test
    void aCampaignWithoutANameGetsAnEmptyJobDescription() {
        CampaignDO campaign = new CampaignDO("C1");
        campaign.setName(null);
        CampaignGroupCampaignJob job = new CampaignGroupCampaignJob(
                new CampaignGroupDO("G1", new CampaignGroupDefinitionDO("GD1")), campaign);
        assertEquals("", job.getDescription());
        assertEquals("G1_C1", job.getName());
    }
}
