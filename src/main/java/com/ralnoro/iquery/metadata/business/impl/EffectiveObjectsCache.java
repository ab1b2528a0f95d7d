package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the effective data sources of each query that the code generation of one query looks at, so that each
 * query works them out once.
 */
public class EffectiveObjectsCache
{
    private final Map<BusinessQuery, List<DataSource>> _dataSources = new HashMap<BusinessQuery, List<DataSource>>();

    /** The data sources that the query reads. */
    public List<DataSource> getEffectiveDataSources(BusinessQuery query) throws MetadataException
    {   List<DataSource> dataSources = _dataSources.get(query);
        if (dataSources == null)
        {   dataSources = query.getEffectiveDataSources();
            _dataSources.put(query, dataSources);
        }
        return dataSources;
    }
}
