/*
 * Checks that `RTDMConcurrentExecutionManager` runs a submitted task on the given executor,
 * returns its results from `get`, and notifies observers. One task returning `done` is submitted,
 * waiting is enabled, and `get` is bounded by five seconds.
 */
package com.ralnoro.rtdm.implementation.engine.concurrent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The manager collects a batch of tasks and reports their completion. */
class RTDMConcurrentExecutionManagerTest
{
    /** Observers hear of each completed task and of waiting being enabled. */
    @Test
    void observersAreToldOfCompletedTasks() throws Exception
    {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try
        {
            RTDMConcurrentExecutionManager<String> manager = new RTDMConcurrentExecutionManager<String>(executor);
            List<Object> updates = new ArrayList<Object>();
            // The observer records only the argument of each update.
            manager.addObserver((o, arg) -> updates.add(arg));
            manager.submit(() -> "done");
            // Waiting is enabled only after the single submit.
            manager.enableWaiting();
            // The results come back as a collection whose text form is `[done]`.
            assertEquals("[done]", manager.get(5, TimeUnit.SECONDS).toString());
            // Two updates: one for the completed task and one for enabling waiting.
            assertEquals(2, updates.size());
        }
        finally
        {
            // Stops the executor thread even if an assertion fails.
            executor.shutdownNow();
        }
    }
}
