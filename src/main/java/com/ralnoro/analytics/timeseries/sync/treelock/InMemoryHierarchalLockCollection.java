package com.ralnoro.analytics.timeseries.sync.treelock;

import com.ralnoro.analytics.timeseries.procmark.MarkedEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A lock collection that lives in this process only: the locks are kept in memory, all of them
 * are this process's own, and they go with it.
 */
public class InMemoryHierarchalLockCollection extends AbstractPersistedHierarchalLockCollection
{
    private final Set<HierarchalLock> locks = new HashSet<HierarchalLock>();

    public InMemoryHierarchalLockCollection(HierarchalLockPolicy policy)
    {
        super(policy, new ThisProcess());
    }

    @Override
    protected synchronized <T> T exclusive(Change<T> change)
    {
        return change.apply(locks);
    }

    /** The one process that holds the locks: this one, always live. */
    private static final class ThisProcess extends MarkedEntity
    {
        private static final String ID = "local";

        ThisProcess()
        {
            super(null, ID);
        }

        @Override
        public String getIdentifier()
        {
            return ID;
        }

        @Override
        public Set<String> getLiveIdentifiers()
        {
            return Collections.singleton(ID);
        }
    }
}
