package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.util.WorkingSet;

/**
 * Fills a working set from a repository, adding what the set does not hold yet.
 */
public interface WorkingSetLoader {
    void load(WorkingSet ws, RDMRepositoryInterface repository);
}
