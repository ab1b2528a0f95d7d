/*
 * Wraps a list of QueryOption values so they can travel as one serializable request, and prints
 * each option in parentheses for display.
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
		// Leaves queryOptions null; a list must be set before toString, which calls size() on it.
		this(null);
	}
	
	public QueryOptionRequest( List<QueryOption> options )
	{
		this.queryOptions = options;
	}

	/**
	 * @param queryOptions the queryOptions to set
	 */
	public void setQueryOptions(List<QueryOption> queryOptions)
	{
		this.queryOptions = queryOptions;
	}

	/**
	 * @return the queryOptions
	 */
	public List<QueryOption> getQueryOptions()
	{
		return queryOptions;
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("options [");
		// Each option becomes '(text) ', so two options give 'options [(a) (b) ]'.
		for( int i = 0; i < queryOptions.size(); i++ )
		{
			sb.append("(");
			sb.append(queryOptions.get(i).toString());
			sb.append(") ");
		}
		sb.append("]");
		return sb.toString();
	}
}
