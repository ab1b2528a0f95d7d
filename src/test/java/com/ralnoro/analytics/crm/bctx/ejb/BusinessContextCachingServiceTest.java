/*
 * Checks that BusinessContextCachingService.activate, called on a thread that is already
 * interrupted, ends with ServiceAbortedException and leaves the interrupt flag set.
 */
package com.ralnoro.analytics.crm.bctx.ejb;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.ci.services.common.coordinator.ServiceAbortedException;

import org.junit.jupiter.api.Test;

class BusinessContextCachingServiceTest
{
    @Test
    void anInterruptDuringTheStartDelayEndsTheService()
    {
        BusinessContextCachingService service = new BusinessContextCachingService();
        // The flag is set before the call, so the interrupt is already pending when activate
        // reaches its start delay.
        Thread.currentThread().interrupt();
        try
        {
            assertThrows(ServiceAbortedException.class, service::activate);
        }
        finally
        {
            // Thread.interrupted both reads and clears the flag: it checks that the interrupt
            // survives and keeps that interrupt from reaching later tests on this thread.
            assertTrue(Thread.interrupted());
        }
    }
}
