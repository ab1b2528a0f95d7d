package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class DeleteJobAttributesTableRecordsTask extends TaskWspsJdbcStmtLoopJctBase {
	
	
	private	String			_jobControlTableLibraryName;

	/**
	 * Constructor for setting up a single delete task.
	 * 
	 * @param owningJob JobInterface
	 * @param jobControlTableLibraryName String
	 */
	public DeleteJobAttributesTableRecordsTask(
			JobInterface owningJob,
			String jobControlTableLibraryName) {

		super(owningJob);
		
		_jobControlTableLibraryName = jobControlTableLibraryName;
		
	}

	

	@Override
	public String getSql() {
		
		// With library "jctlib" this builds "DELETE FROM jctlib.jobattributes WHERE jobid = ? ".
		// The library name goes into the text, and only jobid is bound.
		StringBuffer sb = new StringBuffer(
				"DELETE FROM "
				);
		sb.append(_jobControlTableLibraryName);
		sb.append(".jobattributes WHERE ");
		sb.append("jobid").append(" = ? ");
		
		String sql = sb.toString();
		
		return sql;
	}



	@Override
	public List getSqlStatementParametersSet() throws QueuingException {
		
		List parameterSets = null;
		
		try {
			parameterSets = new ArrayList();
			// Each JobSpec in this result gives one single-element array for the one placeholder.
			// If the result is null, an empty list is returned. A non-JobSpec element fails the
			// whole call as a QueuingException.
			List recordsToDelete = (List)getInterTaskResult(
					"InterTaskResultName_JCTToDelete");
			
			for (int i = 0; recordsToDelete != null && i < recordsToDelete.size(); i++) {
				JobSpec jobSpec = (JobSpec)recordsToDelete.get(i);
				
				Object[] params = {
						jobSpec.getJobId()
				};
				
				parameterSets.add(params);
				
			}
		}
		catch (Exception ex) {
			throw new QueuingException(
					"Failed to retrieve/create parameter sets for JCT inserts",
					ex
					);
		}
		
		return parameterSets;
	}

}
