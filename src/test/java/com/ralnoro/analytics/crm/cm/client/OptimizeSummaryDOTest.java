/*
 * Checks that isEqual on two optimize summaries does not depend on the order in which their
 * campaigns were added.
 */
package com.ralnoro.analytics.crm.cm.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class OptimizeSummaryDOTest {

    private static CampaignOptimizeSummaryDO campaign(String name, double maxBudget) {
        CampaignOptimizeSummaryDO campaign = new CampaignOptimizeSummaryDO();
        campaign.setCampaignName(name);
        campaign.setMaxBudget(maxBudget);
        return campaign;
    }

    /**
     * Both summaries get the same empty channel constraint and UDF lists, so only the order of
     * their campaigns differs.
     */
    private static OptimizeSummaryDO summary(CampaignOptimizeSummaryDO first, CampaignOptimizeSummaryDO second) {
        OptimizeSummaryDO summary = new OptimizeSummaryDO();
        summary.setChannelConstraintsList(new ArrayList<ChannelConstraintsDO>());
        summary.setSelectedCommUdfsForMO(new ArrayList<FieldInfoDO>());
        summary.addCampaign(first);
        summary.addCampaign(second);
        return summary;
    }

    @Test
    void summariesWithTheSameCampaignsAddedInAnotherOrderAreEqual() {
        // Here B comes before A, and below A comes before B. Each name keeps its budget, 2 for B
        // and 1 for A.
        OptimizeSummaryDO one = summary(campaign("B", 2), campaign("A", 1));
        OptimizeSummaryDO other = summary(campaign("A", 1), campaign("B", 2));
        assertTrue(one.isEqual(other));
    }
}
