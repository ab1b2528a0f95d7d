/*
 * Stands in as a LASR runner that loads nothing: initialize, call and getCellAt do no work, every
 * cell and property lookup yields null, and it reports aggregated data with zero actual rows.
 */
package com.ralnoro.bidata.result.lasr;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.MultithreadedQueryResultInterface;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Placeholder runner for server format count distinct requests; it returns no data.
 */
public class LasrServerFormatCountDistinctQueryRunner extends AbstractLasrQueryRunner
                                            implements MultithreadedQueryResultInterface
{
    public LasrServerFormatCountDistinctQueryRunner(QueryProperties queryProperties)
    {
        // The base class receives a copy of the properties, while the next line points
        // _queryProperties back at the caller's object, so later reads such as totalsExist see the
        // original.
        super(new QueryProperties(queryProperties));
        _queryProperties = queryProperties;        
    }

    /**
     * Returns null rather than this runner, so a caller collecting results from call gets no
     * result object.
     */
    @Override
    public MultithreadedQueryResultInterface call() throws Exception
    {
        // do nothing
        return null;
    }

    @Override
    public void initialize()
    {
        // not implemented, does nothing
    }

    @Override
    public Object getCellAt(long row, int column)
    {
        // not implemented just returns null
        return null;
    }

    @Override
    public void recordException(RuntimeException rte)
    {
        // not implemented, does nothing
    }

    @Override    
    public boolean hasDataBeenAggregated()
    {
        // Always reports aggregated data, whereas the detail runner asks the LASR data source.
        return true;
    }
    
    @Override
    public long getActualDataRowCount()
    {
        return 0;
    }

    @Override
    public boolean totalsExist()
    {
        return _queryProperties.totalsExist();
    }

    @Override
    public List<TotalType> getListOfRequestedTotalsToRemoveFromRows()
    {
        // return null as we have no removal request
        return null;
    }

    @Override
    public boolean isRowTotalOfType(long row, TotalType totalType)
    {
        return false;
    }

    @Override
    public RowMetadata getRowMetadata(long row)
    {
        // no rowMetadata
        return null;
    }
    
    
    /**
     * @see com.ralnoro.bidata.result.QueryResultInterface#getProperty(java.lang.String)
     */
    @Override
    public Object getProperty(String name)
    {
        return getPropertyMap().get(name);
    }
    
    /**
     * @see com.ralnoro.bidata.result.QueryResultInterface#getPropertyMap()
     */
    @Override
    public Map<String, Object> getPropertyMap()
    {
        // A new empty map is built on each call, so getProperty returns null for any name.
        Map<String, Object> propertyMap = new HashMap<String, Object>();
        
        return propertyMap;
    }

}
