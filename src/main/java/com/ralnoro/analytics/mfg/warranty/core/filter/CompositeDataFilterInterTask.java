/*
 * Narrows the authorized data filter IDs left by FetchAuthorizedTask to those that may be placed
 * inside the composite filter being retrieved, then republishes the narrowed list under the same
 * key for later tasks. For a SIMPLE composite only PRODUCT and CLAIM filters remain. For any other
 * composite, SIMPLE and COMPLEX filters remain, minus the composite itself and every composite
 * that contains it directly or through other composites. That removal walks upward with one
 * prepared statement, reused on each recursive call and closed once at the end.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SqlLikeArg;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.security.FetchAuthorizedTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataFilterRetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

class CompositeDataFilterInterTask extends BaseSqlTask
{	
	public CompositeDataFilterInterTask(SessionInfo si,CompositeDataFilterRetrievalFilter rf)
	{
		super(si);
		if(rf == null)
			throw new IllegalArgumentException("null retrieval filter");
		
		_rf = rf;
		DataFilterType type = IDHelper.getDataFilterTypeFromFilterId(_rf.getCompositeFilterId());
		// Only composite filter types are accepted, so doExecute can rely on the ID naming a
		// composite.
		if(!DataFilterType.isCompositeDataSelectionType(type))
			throw new IllegalArgumentException("CompositeDataFilterRetrievalFilter contains non-composite data filter ID");
	}
	
	protected Object doExecute(Connection dbx) throws WarrantyException
	{
		DataFilterDescriptorReader reader = new DataFilterDescriptorReader(getSQLUtil(),dbx);
		Collection dataFilterIds = (Collection)getInterTaskResult(FetchAuthorizedTask.class.getName(), false);
		
		// An empty list is returned unchanged and the inter-task result is left untouched.
		if(dataFilterIds.isEmpty() == true)
		{
			return dataFilterIds;
		}
		else
		{
			final ID compositeDataFilterId = _rf.getCompositeFilterId();
			final DataFilterType compositeDataFilterType = IDHelper.getDataFilterTypeFromFilterId(compositeDataFilterId);
			
			if(compositeDataFilterType.equals(DataFilterType.SIMPLE) == true)
			{
				Collection productIds = reader.filterListByDataFilterType(dataFilterIds,DataFilterType.PRODUCT);
				Collection claimIds = reader.filterListByDataFilterType(dataFilterIds,DataFilterType.CLAIM);
		
				// The fetched collection is cleared and refilled in place, so it is also the
				// object that gets republished.
				dataFilterIds.clear();
				dataFilterIds.addAll(productIds);
				dataFilterIds.addAll(claimIds);
			}
			else
			{
				Collection simpleIds = reader.filterListByDataFilterType(dataFilterIds,DataFilterType.SIMPLE);
				Collection complexIds = reader.filterListByDataFilterType(dataFilterIds,DataFilterType.COMPLEX);
			
				dataFilterIds.clear();
				dataFilterIds.addAll(simpleIds);
		
				// Remove the current composite ID and all of its ancestors from the list.
				complexIds.remove(compositeDataFilterId);
				PreparedStatement stmt = null;
				try
				{
					// Passing a null statement makes removeAncestors prepare it; the finally block
					// closes whatever statement it returned.
					stmt = removeAncestors(dbx,null,complexIds, compositeDataFilterId);
				}
				catch(SQLException e)
				{
					throw new WarrantyException(ErrorCode.SQL_ERROR,"Problem fetching data filter: " + _rf,e);
				}
				finally
				{
					getSQLUtil().closeStatement(stmt);
				}
				dataFilterIds.addAll(complexIds);
			}
			
			// replace the intertask result
			try
			{
				// The old entry is removed before inserting, so the key then holds only the
				// narrowed list.
				removeInterTaskResult(FetchAuthorizedTask.class.getName());
				insertInterTaskResult(FetchAuthorizedTask.class.getName(),dataFilterIds);
			}
			catch(Exception e)
			{
				throw new WarrantyException("Failed to insert inter-task result",e);
			}
			
			return dataFilterIds;
		}
	}
	
	/**
	 * Walks upward from a complex filter: each composite whose stored filter IDs contain the given
	 * ID is removed from the list, then its own containers are searched. Example: if A contains B
	 * and B contains C, retrieving C finds B, removes it, then finds A and removes it. The
	 * statement is prepared on the first call and re-executed with a new LIKE argument on later
	 * calls.
	 */
	private PreparedStatement removeAncestors(Connection dbx,PreparedStatement stmt,Collection complexIdList, ID complexId) throws SQLException
	{
		if(stmt == null)
		{
			stmt = getSQLUtil().executePreparedStatement(dbx,"userdl.select.CDS.ID",
					null,"userdl.where.FILTERIDS.like",new Object[] { new SqlLikeArg(complexId,SqlLikeArg.CONTAINS) }, false);
		}
		else
		{
			getSQLUtil().executePreparedStatement(stmt,null,
					new Object[] { new SqlLikeArg(complexId,SqlLikeArg.CONTAINS) });
		}
	
		// All rows are read and the result set closed before recursing, because the recursive
		// calls re-execute this same statement.
		ResultSet rs = stmt.getResultSet();
		ArrayList ancestors = new ArrayList();

		while(rs.next())
		{
			// Composites containing the given ID are its immediate ancestors
			final ID ancestorId = getSQLUtil().getIdColumnValue(rs,1);
			ancestors.add(ancestorId);
		}
		rs.close();
		
		for(int i=0,len=ancestors.size(); i<len; i++)
		{
			final ID ancestorId = (ID)ancestors.get(i);
			complexIdList.remove(ancestorId);
			removeAncestors(dbx,stmt,complexIdList,ancestorId);
		}
		return stmt;
	}
	
	private CompositeDataFilterRetrievalFilter _rf;
}
