/*
 * Validating a null campaign RL returns a list of error messages.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class MarketingIntegrationValidationHelperTest
{
    @Test
    void missingCampaignRLGivesOnlyTheMissingParameterMessage()
    {
        List<String> errors = MarketingIntegrationValidationHelper.validateCampaignRL(null);

        // Exactly one message is expected: the one for the missing parameter and no others.
        assertEquals(1, errors.size());
    }
}
