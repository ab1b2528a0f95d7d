package com.ralnoro.analytics.forecasting.midtier.impl.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import org.junit.jupiter.api.Test;

/**
 * Project locks of the midtier kept in memory: a second session cannot lock a project that another
 * session holds until it is released.
 */
class LockManagerTest
{
    @Test
    void projectLockOfAnotherSessionIsRefusedUntilReleased() throws Exception
    {
        LockManager locks = new LockManager(null);
        HierarchalLock held = locks.addLock("s1", "first", "Env", "Proj");

        assertThrows(ForecastingLockException.class, () -> locks.addLock("s2", "second", "Env", "Proj"));
        assertEquals(1, locks.getSessionLocks("s1").size());
        assertTrue(locks.getSessionLocks("s2").isEmpty());

        locks.removeLock(held);
        assertEquals("s2", locks.addLock("s2", "second", "Env", "Proj").owner);
    }
}
