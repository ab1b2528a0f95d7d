/*
 * Holds a chained composite query's saved state, which is the base bean's fields plus the
 * segmentation name that the query's persistence constructor reads back.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.query.QueryException;

/**
 * The bean to store the chained composite query.
 *
 */
public class ChainedCompositeQueryPersistenceBean extends CompositeQueryImplPersistenceBean
{
	String segmentationName;
	
	/**
	 * Leaves segmentationName null for a persistence helper to fill through the setter.
	 */
	public ChainedCompositeQueryPersistenceBean() 
	{
		
	}
	
	public ChainedCompositeQueryPersistenceBean(ChainedCompositeQuery query) throws QueryException 
	{
		super(query);
		segmentationName = query.getSegmentationName();
	}
	
	public String getSegmentationName() 
	{
		return segmentationName;
	}
	
	public void setSegmentationName(String seg) 
	{
		segmentationName = seg;	
	}
	
}
