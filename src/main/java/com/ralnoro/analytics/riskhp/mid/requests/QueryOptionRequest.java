/*
 * Wraps a list of QueryOption objects; the no-argument constructor leaves the list null.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import com.ralnoro.analytics.riskhp.mid.data.QueryOption;

import java.io.Serializable;
import java.util.List;

public class QueryOptionRequest implements Serializable
{
    private static final long serialVersionUID = -988222705429406491L;
    
    private List<QueryOption> queryOptions;
    public QueryOptionRequest() 
    {
        this(null);
    }
    
    public QueryOptionRequest(List<QueryOption> queryOptions)
    {
        this.queryOptions = queryOptions;
    }

    public void setQueryOptions(List<QueryOption> queryOptions) 
    {
        this.queryOptions = queryOptions;
    }
    
    public List<QueryOption> getQueryOptions() 
    {
        return queryOptions;
    }

    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
        sb.append("options [");
        
        // The list must be non-null here. Each option's own text is appended with no separator, so
        // options printing "A" and "B" give "options [AB]".
        for (int i = 0; i < queryOptions.size(); i++)
        {
            sb.append(queryOptions.get(i).toString());
        }
        sb.append("]");
        return sb.toString();
    }

}
