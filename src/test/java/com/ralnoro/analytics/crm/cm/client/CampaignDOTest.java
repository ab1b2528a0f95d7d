/*
 * Builds a campaign with an empty definition and no occurrences, then checks that its details view
 * takes the given flow id and leaves status null.
 */
package com.ralnoro.analytics.crm.cm.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class CampaignDOTest {

    @Test
    void aNewCampaignWithoutOccurrencesHasADetailsView() {
        CampaignDO campaign = new CampaignDO("C1");
        campaign.setDefinition(new CampaignDefinitionDO());
        CampaignDetailsVO vo = campaign.toCampaignDetailsVO("F1", null, "", "user", new ArrayList<String>());
        assertEquals("F1", vo.flowId);
        assertNull(vo.status);
    }
}
