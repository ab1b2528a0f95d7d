package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Finding the campaign to duplicate in the campaign hierarchy. */
class DuplicateCampaignTest {

    /** A campaign named without a folder is looked up at the top of the hierarchy. */
    @Test
    void findsACampaignAtTheTopLevel() throws Exception {
        DuplicateCampaign dc = new DuplicateCampaign();
        dc.parseArgs(new String[] {"-campname", "Spring"});
        CampaignConciseVO camp = new CampaignConciseVO();
        camp.id = "C1";
        camp.name = "Spring";
        List<Object> hierarchy = new ArrayList<Object>();
        hierarchy.add(camp);
        assertEquals("C1", dc.findCampaignId(hierarchy));
    }
}
