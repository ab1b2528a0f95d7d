/*
 * Keeps a set of tree locks in a store that is reached only through exclusive, which a subclass
 * implements by loading the whole set, passing it to a Change and saving it back. Each public
 * operation wraps its work in one Change, so checking a grant for conflicts and inserting it
 * happen in a single exclusive pass. Before a grant, and on a refreshed read, locks whose process
 * is not among the entity's live identifiers are dropped. As a result, a process that ended
 * without calling dispose stops blocking the others.
 */
package com.ralnoro.analytics.timeseries.sync.treelock;

import com.ralnoro.analytics.timeseries.procmark.MarkedEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A lock collection kept in a store that several processes share. Subclasses read and write the
 * whole set of locks; each change runs under the store's own exclusion.
 */
public abstract class AbstractPersistedHierarchalLockCollection implements HierarchalLockCollectionInterface
{
    /**
     * Supplies the location check used by newLock and the conflict test used by addLock.
     */
    protected final HierarchalLockPolicy policy;
    /**
     * The marker of this process: its identifier is stamped on every new lock, and its live
     * identifiers decide which locks survive dropEnded.
     */
    protected final MarkedEntity entity;

    protected AbstractPersistedHierarchalLockCollection(HierarchalLockPolicy policy, MarkedEntity entity)
    {
        this.policy = policy;
        this.entity = entity;
    }

    /** Reads the locks, runs the change on them and writes them back, held against other processes. */
    protected abstract <T> T exclusive(Change<T> change);

    /**
     * Edits that apply makes to the passed set are what the subclass writes back; the return value
     * passes out through exclusive.
     */
    protected interface Change<T>
    {
        T apply(Set<HierarchalLock> locks);
    }

    public HierarchalLock newLock(String owner, String description, String[] location)
    {
        // A location is valid with one to levels.length names, none null, so an invalid request
        // fails here and never reaches the store.
        if (!policy.isValid(location))
        {
            throw new IllegalArgumentException("Invalid lock location");
        }
        return new HierarchalLock(owner, description, entity.getIdentifier(), location);
    }

    public HierarchalLock addLock(final HierarchalLock request, final Set<HierarchalLock> conflicts)
    {
        return exclusive(new Change<HierarchalLock>()
        {
            public HierarchalLock apply(Set<HierarchalLock> locks)
            {
                // Dropping the locks of ended processes first keeps them from being reported as
                // conflicts.
                dropEnded(locks);
                for (HierarchalLock held : locks)
                {
                    // Every blocking lock is collected rather than stopping at the first. With
                    // ownerMayOverlap set, a held lock on ["a"] by the same owner does not block a
                    // request on ["a","b"].
                    if (policy.conflicts(held, request))
                    {
                        conflicts.add(held);
                    }
                }
                if (!conflicts.isEmpty())
                {
                    // Returning before locks.add leaves the request out, but exclusive still
                    // writes the set back, minus any dropped locks.
                    return null;
                }
                locks.add(request);
                return request;
            }
        });
    }

    public boolean removeLock(HierarchalLock lock)
    {
        Set<HierarchalLock> one = new HashSet<HierarchalLock>();
        one.add(lock);
        // removeLocks puts every requested lock into its map, so this get finds the lock passed
        // in.
        return removeLocks(one).get(lock).booleanValue();
    }

    public Map<HierarchalLock, Boolean> removeLocks(final Set<HierarchalLock> remove)
    {
        return exclusive(new Change<Map<HierarchalLock, Boolean>>()
        {
            public Map<HierarchalLock, Boolean> apply(Set<HierarchalLock> locks)
            {
                Map<HierarchalLock, Boolean> done = new HashMap<HierarchalLock, Boolean>();
                for (HierarchalLock lock : remove)
                {
                    // Removal matches by HierarchalLock.equals, which compares owner, process and
                    // location but not description.
                    done.put(lock, Boolean.valueOf(locks.remove(lock)));
                }
                return done;
            }
        });
    }

    public Set<HierarchalLock> getSystemLocks(HierarchalLockFilter filter, boolean refresh, Set<HierarchalLock> into)
    {
        return select(filter, refresh, into, false);
    }

    public Set<HierarchalLock> getLocalLocks(HierarchalLockFilter filter, boolean refresh, Set<HierarchalLock> into)
    {
        return select(filter, refresh, into, true);
    }

    private Set<HierarchalLock> select(final HierarchalLockFilter filter, final boolean refresh,
        Set<HierarchalLock> into, final boolean localOnly)
    {
        // The caller's set is filled and returned, so the system and local locks can be gathered
        // into one set.
        final Set<HierarchalLock> result = (into == null) ? new HashSet<HierarchalLock>() : into;
        exclusive(new Change<Void>()
        {
            public Void apply(Set<HierarchalLock> locks)
            {
                // Without refresh, locks of ended processes are still included in the result.
                if (refresh)
                {
                    dropEnded(locks);
                }
                for (HierarchalLock lock : locks)
                {
                    // localOnly keeps only locks stamped with this entity's identifier; a null
                    // filter accepts them all.
                    if ((!localOnly || entity.getIdentifier().equals(lock.process))
                        && (filter == null || filter.accept(lock)))
                    {
                        result.add(lock);
                    }
                }
                return null;
            }
        });
        return result;
    }

    /** Drops the locks of processes whose markers are gone. */
    private void dropEnded(Set<HierarchalLock> locks)
    {
        // The live identifiers are fetched once per pass and tested against each lock's process.
        Set<String> live = entity.getLiveIdentifiers();
        for (java.util.Iterator<HierarchalLock> it = locks.iterator(); it.hasNext();)
        {
            if (!live.contains(it.next().process))
            {
                it.remove();
            }
        }
    }

    /** Releases the locks of this process and its marker. */
    public void dispose()
    {
        // The locks are removed under exclusion first, and the marker is disposed only after that.
        exclusive(new Change<Void>()
        {
            public Void apply(Set<HierarchalLock> locks)
            {
                for (java.util.Iterator<HierarchalLock> it = locks.iterator(); it.hasNext();)
                {
                    if (entity.getIdentifier().equals(it.next().process))
                    {
                        it.remove();
                    }
                }
                return null;
            }
        });
        entity.dispose();
    }
}
