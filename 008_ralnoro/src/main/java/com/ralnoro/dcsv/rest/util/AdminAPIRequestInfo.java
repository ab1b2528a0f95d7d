package com.ralnoro.dcsv.rest.util;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;

/**
 * What the administration interface knows of the request that the current thread serves: the
 * repository it reads.
 */
public final class AdminAPIRequestInfo
{
    private static final ThreadLocal<RDMRepositoryInterface> _repository = new ThreadLocal<RDMRepositoryInterface>();

    private AdminAPIRequestInfo()
    {
    }

    public static RDMRepositoryInterface getRepository()
    {
        return _repository.get();
    }

    public static void setRepository(RDMRepositoryInterface repository)
    {
        _repository.set(repository);
    }
}
