/*
 * Executing UpdateCampaignGroupOperation on a request with no input must fail with
 * MarketingExceptionHolder.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignGroup;

import org.junit.jupiter.api.Test;

public class UpdateCampaignGroupOperationTest {

    @Test
    void aRequestWithoutInputIsRejectedAsInvalid() {
        // The UpdateCampaignGroup request is created with nothing set, so it carries no input.
        assertThrows(MarketingExceptionHolder.class, () -> new UpdateCampaignGroupOperation().execute(new UpdateCampaignGroup()));
    }
}
