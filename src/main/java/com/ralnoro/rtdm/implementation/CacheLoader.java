package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.rtdm.implementation.cache.Cache;

/**
 * Loads the objects of a working set into the engine's cache.
 */
public interface CacheLoader {
    /**
     * @return whether anything was loaded into the cache
     */
    boolean load(Cache cache, WorkingSet ws) throws RTDMException;
}
