/*
 * Calls getHoldoutWrapper with a null first argument and a holdout set to replace its parent's
 * values, then checks that the wrapper keeps the flag and the count.
 */
package com.ralnoro.analytics.crm.webservices.integration.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.webservices.integration.client.domain.HoldoutType;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.HoldoutTypeWrapper;

class MarketingIntegrationBaseStoryTest {

    @Test
    void aCellHoldoutThatReplacesParentValuesGivesItsOwnCount() throws Exception {
        HoldoutType holdout = new HoldoutType();
        holdout.setReplaceParentValues(true);
        holdout.setHoldoutCount(BigInteger.valueOf(250));
        // A percent of -1.0 is set alongside the count, and the count of 250 is still expected to
        // come through.
        holdout.setHoldoutPercent(-1.0);

        HoldoutTypeWrapper wrapper = new MarketingIntegrationBaseStory().getHoldoutWrapper(null, holdout);

        assertTrue(wrapper.isReplaceParentValues());
        assertEquals(BigInteger.valueOf(250), wrapper.getHoldoutCount());
    }
}
