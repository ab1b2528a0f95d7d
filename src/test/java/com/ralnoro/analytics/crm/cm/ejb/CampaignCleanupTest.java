/*
 * Checks that a CampaignCleanup run on a new thread sees the Spring Security authentication of the
 * thread that created it. The flows map overrides remove to record the authentication current on
 * the calling thread, and the test asserts it is the same object. The security context is cleared
 * after each test.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnoro.analytics.crm.flow.client.FlowInterface;

import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

class CampaignCleanupTest
{
    @AfterEach
    void signOff()
    {
        // Clears the holder so the authentication set by the test does not carry over to later
        // tests on this thread.
        SecurityContextHolder.clearContext();
    }

    @Test
    void cleanupOnAWorkerThreadRunsAsTheUserWhoStartedIt() throws Exception
    {
        Authentication user = new TestingAuthenticationToken("marketer", "secret");
        SecurityContextHolder.getContext().setAuthentication(user);
        // A one-element array lets the anonymous map store its result from the worker thread. The
        // join below makes that write visible here.
        final Authentication[] seen = new Authentication[1];
        HashMap<String, FlowInterface> flows = new HashMap<String, FlowInterface>()
        {
            @Override
            public FlowInterface remove(Object key)
            {
                // This runs on the worker thread, so it records what the cleanup's thread sees
                // rather than the test thread's context.
                seen[0] = SecurityContextHolder.getContext().getAuthentication();
                return super.remove(key);
            }
        };
        Thread worker = new Thread(new CampaignCleanup("flow1", "camp1", null, new HashMap<>(), flows, new HashMap<>()));
        worker.start();
        worker.join();
        // assertSame requires the very instance set on the test thread, not just an equal one.
        assertSame(user, seen[0]);
    }
}
