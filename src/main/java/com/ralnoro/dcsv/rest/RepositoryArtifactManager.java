/*
 * Adapts ArtifactManager to objects held in a repository taken from AdminAPIRequestInfo when the
 * manager is built. loadOne delegates to the subclass with that repository. loadAll hands the
 * subclass a collector callback: the subclass pushes each object it finds into it, and the
 * collector applies the display-name filter, counts matches and turns only those inside the
 * requested window into representations. The name filter is passed on to the subclass, while
 * display-name filtering happens here.
 */
package com.ralnoro.dcsv.rest;

import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryItemCollectionInterface;
import com.ralnoro.dcsv.rest.dto.Representation;
import com.ralnoro.dcsv.rest.util.AdminAPIRequestInfo;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class RepositoryArtifactManager<T extends Representation, R extends ManagedObjectType>
    extends ArtifactManager<T, R>
{
    private static final Logger _logger = Logger.getLogger(RepositoryArtifactManager.class);

    private final RDMRepositoryInterface _repository;

    public RepositoryArtifactManager(String collectionName, String collectionMapping,
        String summaryMediaType, String selfMediaType)
    {
        super(collectionName, collectionMapping, summaryMediaType, selfMediaType);
        // Captured once at construction and reused for every load by this instance.
        _repository = AdminAPIRequestInfo.getRepository();
    }

    protected abstract R loadOne(RDMRepositoryInterface repository, String id) throws Exception;

    protected abstract void loadAll(RDMRepositoryInterface repository,
        final RDMRepositoryItemCollectionInterface collection, String nameIgnored) throws Exception;

    protected RDMRepositoryInterface getRepository()
    {
        return _repository;
    }

    @Override
    protected R loadOne(String id) throws Exception
    {
        return loadOne(_repository, id);
    }

    @Override
    protected List<T> loadAll(final LongHolder count, final long lStart, final long window_end,
        final String name, final String displayName) throws Exception
    {
        final List<T> items = new ArrayList<T>();

        // Callback for each repository object; add always returns true and contains always reports
        // false.
        RDMRepositoryItemCollectionInterface collector = new RDMRepositoryItemCollectionInterface()
        {
            // Zero-based position among objects that passed the display-name filter, so
            // non-matching objects do not advance it.
            private long index = 0L;

            @SuppressWarnings("unchecked")
            @Override
            public boolean add(ManagedObjectType data)
            {
                // A null displayName accepts every object; otherwise the display name must match
                // exactly, with equals.
                if(displayName == null || displayName.equals(data.getDisplayName()))
                {
                    // Example: start 10 and window_end 20 keep the 11th to 20th matches, while
                    // count keeps rising past the window and so ends as the total number of
                    // matches.
                    if(index >= lStart && index < window_end)
                    {
                        // The cast is unchecked, so an object of another type is not rejected at
                        // this point.
                        R r = (R) data;
                        T t = createRepresentation(r);
                        items.add(t);
                    }
                    count.setValue(++index);
                }

                return true;
            }

            @Override
            public boolean contains(RDMSmartType type, String id)
            {
                return false;
            }
        };

        // The collector fills items and count as the subclass calls add; the list is returned as
        // it stands when this call ends.
        loadAll(_repository, collector, name);

        return items;
    }

}
