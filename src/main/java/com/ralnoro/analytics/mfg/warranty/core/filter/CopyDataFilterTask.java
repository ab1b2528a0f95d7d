/*
 * Copies one data filter through DataFilterWriter and publishes the new filter ID and collected
 * smart-object info as inter-task results. The filter comes from the constructor or, when built
 * with only a session, from an inter-task result keyed by DataFilter's class name. The workspace
 * flag then comes from that filter. A forced name, when given, overwrites the filter's name before
 * the copy.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaCreateContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.HashSet;

public class CopyDataFilterTask extends BaseSqlTask
{	
	/**
	 * Leaves the filter null, so doExecute must find it among the job's inter-task results.
	 */
	public CopyDataFilterTask(SessionInfo si)
	{
		super(si);
	}
	
	public CopyDataFilterTask(SessionInfo si,DataFilter f,WorkspaceFlag wsFlag, String forceName)
	{
		super(si);
		if(f == null || f.getId() == null)
			throw new IllegalArgumentException("null data filter or ID: " + f);
		_dataFilter = f;
		_wsFlag = wsFlag;
		_forceName = forceName;
	}

	protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
	{
		if(_dataFilter == null)
		{
			_dataFilter= (DataFilter)super.getInterTaskResult(DataFilter.class.getName(), true); 		
			_wsFlag = _dataFilter.getWorkspaceFlag();
		}
		
		// The name is set on the caller's DataFilter object itself before it is copied.
		if(_forceName != null)
			_dataFilter.setName(_forceName);
		
		
		DataFilterWriter filterWriter = new DataFilterWriter(getSQLUtil(),dbx);

		HashSet smartObjInfo = new HashSet();		
		// The writer fills smartObjInfo during the copy; the third argument is true only when no
		// name was forced.
		ID newFilterId = filterWriter.copyDataFilter(_dataFilter,_wsFlag,_forceName == null, smartObjInfo,false);
		
		// Publishing under TaskMetaCreateContentSmartObject's class name and this class's name
		// lets other tasks in the job read the smart-object info and the new ID.
		insertInterTaskResult(TaskMetaCreateContentSmartObject.class.getName(),smartObjInfo);
		insertInterTaskResult(CopyDataFilterTask.class.getName(),newFilterId);
		
		return newFilterId;
	}

	private DataFilter _dataFilter;
	private WorkspaceFlag _wsFlag; 
	private String _forceName;
}
