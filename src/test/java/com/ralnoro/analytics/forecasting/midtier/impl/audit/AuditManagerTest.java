/*
 * Drives AuditManager through a MidtierContext subclass whose log method blocks on the first
 * record. The test posts one record and waits until its logging has started. It then posts a
 * second, destroys the manager and only then releases the first. Finally it joins the manager's
 * executor thread, read by reflection, and expects both records logged in posting order. The
 * static list and latches are shared by the test thread and the executor thread.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.svcs.audit.client.Audit;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Audit records posted before the manager is destroyed are all logged, even while the executor is
 * still busy logging an earlier one.
 */
class AuditManagerTest
{
    /**
     * Thread-safe list, because records are added on the executor thread and read on the test
     * thread.
     */
    private static final List<Audit> logged = new CopyOnWriteArrayList<Audit>();
    private static final CountDownLatch firstLogStarted = new CountDownLatch(1);
    private static final CountDownLatch releaseFirstLog = new CountDownLatch(1);

    /** Records what is logged; the first record is held until the test lets it go. */
    static class RecordingContext extends MidtierContext
    {
        RecordingContext()
        {
            super(null, null, null, null, null, null, null, false);
        }

        @Override
        public void log(Audit record)
        {
            // Only the first record blocks: the list is empty until that record is added, so later
            // records go straight through.
            if (logged.isEmpty())
            {
                firstLogStarted.countDown();
                // Keeps waiting for the release even if interrupted, then restores the interrupt
                // flag so the interruption is not lost.
                boolean interrupted = false;
                while (true)
                {
                    try
                    {
                        releaseFirstLog.await();
                        break;
                    }
                    catch (InterruptedException ex)
                    {
                        interrupted = true;
                    }
                }
                if (interrupted)
                {
                    Thread.currentThread().interrupt();
                }
            }
            logged.add(record);
        }
    }

    /**
     * The global context found before the test, so restore can put it back for other tests.
     */
    private MidtierContext previous;

    @AfterEach
    void restore()
    {
        MidtierContext.midtier = previous;
    }

    @Test
    void recordPostedWhileAnotherIsLoggedIsLoggedAfterDestroy() throws Exception
    {
        // The context is made without running its constructor, which would start the midtier.
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field f = unsafeClass.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        previous = MidtierContext.midtier;
        // Installs the recording context as the static midtier that the manager's logging goes
        // through.
        MidtierContext.midtier = (MidtierContext) unsafeClass.getMethod("allocateInstance", Class.class).invoke(f.get(null), RecordingContext.class);

        AuditManager manager = new AuditManager("test");
        Audit first = new Audit();
        Audit second = new Audit();
        manager.post(first);
        assertTrue(firstLogStarted.await(10, TimeUnit.SECONDS));
        manager.post(second);
        // destroy runs while the first record is still held, so the second record is still waiting
        // at that point.
        manager.destroy();
        releaseFirstLog.countDown();

        Field executorField = AuditManager.class.getDeclaredField("executor");
        executorField.setAccessible(true);
        Thread executor = (Thread) executorField.get(manager);
        executor.join(10000);

        assertEquals(2, logged.size());
        assertTrue(logged.get(0) == first && logged.get(1) == second);
    }
}
