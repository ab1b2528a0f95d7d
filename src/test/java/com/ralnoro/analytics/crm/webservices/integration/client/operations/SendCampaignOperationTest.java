/*
 * Executing SendCampaignOperation on a request with no fields set must fail with
 * MarketingExceptionHolder.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SendCampaign;

import org.junit.jupiter.api.Test;

class SendCampaignOperationTest {

    @Test
    void aRequestWithoutCampaignIsRejectedAsInvalid() {
        // The request is created empty, so it names no campaign.
        assertThrows(MarketingExceptionHolder.class, () -> new SendCampaignOperation().execute(new SendCampaign()));
    }
}
