/*
 * Builds a composite query whose input is another composite query's matched or unmatched result,
 * or the hierarchy level's own data when no source is given, and ties it to a segmentation known
 * by name. A new query picks its source in the constructor through setSource. A reloaded query
 * restores only the segmentation name from its bean; the Segmentation object is then looked up
 * from the project's segmentation manager when the unsegmented library or dataset name is first
 * asked for. save writes the descriptor, each individual query, the chained bean, the code and the
 * update status.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.segmentation.Unsegmented;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.segmentation.Segmentation;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.Iterator;

/**
 * The composite query created based on previous composite query and a segmentation.
 *
 */
public class ChainedCompositeQuery extends CompositeQueryImpl 
{
	/**
	 * The source composite query, or null when the hierarchy level's data is the input; the
	 * persistence constructor does not restore it.
	 */
	private CompositeQuery source;
	/**
	 * Kept apart from the segmentation object so the segmentation can be found again by name after
	 * a reload; it is persisted through the chained bean.
	 */
	private String segmentationName;
	/**
	 * Cached segmentation, filled by setSegmentation or by the first lookup in either
	 * getUnsegmented method.
	 */
	private Segmentation segmentation;
	
	
	public ChainedCompositeQuery(	QueryManagerImpl queryManager, 
									String name, 
									CompositeQuery source, 
									boolean matched,
									HierarchyLevelImpl hierarchyLevel) throws QueryException 
	{		
		super(queryManager, name, hierarchyLevel);		
		// Chooses the source library and dataset from source and matched, and passes true as
		// isRun.
		setSource(source, matched, true);
	}

	public ChainedCompositeQuery(	QueryManagerImpl queryManager, 
									ChainedCompositeQueryPersistenceBean bean,
									CompositeQueryDescriptorImpl cqd,
									String dir) throws QueryException 
	{		
		super(queryManager, bean, cqd, dir);
		
		// Only the segmentation name is restored here; segmentation and source stay null until
		// they are set or looked up.
		segmentationName = bean.getSegmentationName();
	}	
	
	public void setSegmentation(Segmentation seg) 
	{ 
		segmentation = seg;
		// A null segmentation clears the cached object but keeps the last name, so a later lookup
		// can still find a segmentation by that name.
		if (seg != null)
			segmentationName = seg.getName(); 
	}
	
	public String getSegmentationName() { return segmentationName; }
	
	public void setSource(CompositeQuery src, boolean matched, boolean isRun) throws QueryException 
	{
		source = src;
		
		if (src != null) 
		{
			// source is assigned above before this check, so after the exception it still refers
			// to the rejected query.
			if (src.getIndividualNames().length <= 0) 
			{
				throw new QueryException("The source composite query does not have any individual queries!");
			} 
		
			// Example: matched true reads dataset result from the source's matched result library,
			// while false reads dataset unmatched from its unmatched result library.
			if (matched) 
			{
				srcLibname = src.getMatchedResultLibname(); 
				srcDataset = "result";
			} 
		
			else 
			{
				srcLibname = src.getUnmatchedResultLibname();
				srcDataset = "unmatched";
			}
		
		} 
		
		else
		{
			try {
				// With no source, the level's own library and its data dataset are the input, and
				// a HierarchyException is wrapped with this query's name.
				srcLibname = hierarchyLevel.getLibname();
				srcDataset = "data"; 
			} catch (HierarchyException e) {
				throw new QueryException("Failed to set the HierarchyLevel as the source for the query: " + name, e);
			} 
		}
		
		setRun(0, isRun);
	}
	
	public void setSource(String libname, String dataset) throws QueryException
	{
		srcLibname = libname;
		srcDataset = dataset;
		
		// This overload always passes false to setRun, unlike the other one, which takes isRun
		// from its caller.
		setRun(0,false);
	}
	
	
	public String getUnsegmentedLibname() throws QueryException 
	{	
		String libname = null;
		
		try 
		{
			// Looks the segmentation up lazily by its saved name and caches the result for later
			// calls.
			if (segmentation == null)
			{
				segmentation = queryManager.getProject().openSegmentationManager().getSegmentation(segmentationName);
			}
			
			// Returns null when no segmentation has that name. The unsegmented part is cast to
			// Unsegmented, so any other type throws ClassCastException.
			if (segmentation != null)
				libname = ((Unsegmented) segmentation.getUnsegmented()).getLibname();
			
		} catch (TSXProjectException e) {
			throw new QueryException("Failed to get the project information",e);
		} catch (SegmentationException e) {
			throw new QueryException("Failed to get the segmentation information",e);
		}
		
		return libname;
	}
	
	public String getUnsegmentedDatasetName() throws QueryException 
	{
		try 
		{
			String dsName;
			
			// Uses the same lazy lookup and caching as getUnsegmentedLibname, so either method can
			// be called first.
			if (segmentation == null)
			{
				segmentation = queryManager.getProject().openSegmentationManager().getSegmentation(segmentationName);
			}
			
			if (segmentation == null)
				return null;
			
			dsName = ((Unsegmented) segmentation.getUnsegmented()).getDatasetName();
			return dsName;
			
		} catch (TSXProjectException e) {
			throw new QueryException("Failed to get the project information",e);
		} catch (SegmentationException e) {
			throw new QueryException("Failed to get the segmentation information",e);
		}
	}
	
	public CompositeQuery getSource() { return source; }

	@Override
	public void save() throws QueryException
	{
		// Writes nothing while saved is true. The flag is set only after every step below
		// succeeds, so a failure leaves it false and the next call writes everything again.
		if (!saved)
		{
			descriptor.save();
			Iterator<IndividualQueryImpl> iqIterator = iqList.iterator();
			
			while (iqIterator.hasNext())
			{
				IndividualQueryImpl iq = iqIterator.next();
				iq.save();
				 
			}
			
			//save the bean.
			ChainedCompositeQueryPersistenceBean bean = 
				new ChainedCompositeQueryPersistenceBean(this);
			
			try {
				
				// The chained bean uses the same CQ.XML file name as the base bean, inside this
				// query's directory.
				String path = PathUtility.extendPath(directory, CompositeQueryImplPersistenceBean.FILE_NAME,null,false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
				
			} catch (TSXSessionException e) {
				throw new QueryException("Failed to save the Composite Query: " + name,e);
			}
			
			//Save the raw code.
			saveCode();
			
			try {
				writeUpdateStatus();
			} catch (UpdateException e) {
				throw new QueryException("Failed to write update status of the Composite Query: " + name, e);
			}
			
			saved = true;
		}
	}
}
