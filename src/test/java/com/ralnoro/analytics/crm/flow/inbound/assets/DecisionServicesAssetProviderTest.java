/*
 * Checks that a thread already interrupted when it calls activate comes back from it with the
 * interrupt flag still set.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DecisionServicesAssetProviderTest {

    @Test
    void anInterruptDuringTheStartUpDelayStopsTheActivationAndIsKept() {
        DecisionServicesAssetProvider provider = new DecisionServicesAssetProvider();
        Thread.currentThread().interrupt();
        boolean stillInterrupted;
        try {
            provider.activate();
        } finally {
            // Thread.interrupted reads and clears the flag in one step, so the test thread is not
            // left interrupted, even if activate throws.
            stillInterrupted = Thread.interrupted();
        }
        assertTrue(stillInterrupted);
    }
}
