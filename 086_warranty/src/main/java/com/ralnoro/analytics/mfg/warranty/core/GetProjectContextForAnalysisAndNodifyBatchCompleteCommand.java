package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.project.RemoteProjectImpl;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ProjectNodeEvent;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jct.TaskWspsJdbcSqlJctBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 *  This command will look up the project context for an analysis ID, and issue an nofication to 
 *  the user that an analysis run has completed.
 *
 * 
 */
public class GetProjectContextForAnalysisAndNodifyBatchCompleteCommand extends BaseCommand {
	
	private String _subjectId;

	/**
	 * Constructor -- initilizes the sessionInfo and subjectId for the instance
	 * Uses the session info to issue a notification message that will be routed to
	 * the appropriate project and project node to reach the intended (interactive) receiver.
	 * 
	 * @param si -- basically, user that monitors event stream
	 * @param subjectId -- the subject of the project, the analysis (ID in warranty world)
	 *                     That will be subscribed to.
	 */
	public GetProjectContextForAnalysisAndNodifyBatchCompleteCommand(SessionInfo si, String subjectId) {
		super(si);
		_subjectId = subjectId;
	}
	
	@Override
	protected List preprocess() throws WarrantyException {
		List rval = new ArrayList();
		// The notification is a side effect of this task's result handling, so postprocess has
		// nothing to return.
		rval.add(new FetchProjectIdsForAnalysisId(_subjectId));
		return rval;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		
		return null;
	}
    


	/**
	 * This is an inner class, not static, so handleResultSet can reach the outer command's session
	 * info. Its string fields are compile-time constants, which an inner class may declare.
	 */
	class FetchProjectIdsForAnalysisId extends TaskWspsJdbcSqlJctBase {
		private String _projectAnalysisId;
	
	    private static final String COL_PROJECTID = "projectid";
	    private static final String COL_NODEID = "nodeid";
	    private static final String COL_DEFID = "defid";
	
	
		public FetchProjectIdsForAnalysisId(String subjectId) {
			super(null);
			_projectAnalysisId = subjectId;
		}
		
		public String getSql() {
	        StringBuffer sb = new StringBuffer();
	        sb.append("select ");
	        sb.append(COL_PROJECTID).append(", ");
	        sb.append(COL_NODEID).append(" from ");
	        sb.append(Configuration.USERDL_SCHEMA.getValue());
	        sb.append(".project_node where ");
	        sb.append(COL_DEFID).append(" = '");
	        // escape quotes inside the SQL string literal
	        sb.append(String.valueOf(_projectAnalysisId).replace("'", "''"));
	        sb.append("'");
	        String sql = sb.toString();
	        return sql;
		}
		
	
	    public void handleResultSet(ResultSet resultSet) {
	    	try {
		        // Only the first row is used, and the query has no ORDER BY. If no row matches, no
		        // event is fired.
		        if (resultSet.next()) {
		        	String projectId = QueueUtil.getStringColumnValue(resultSet, COL_PROJECTID);
		        	String nodeId = QueueUtil.getStringColumnValue(resultSet, COL_NODEID);
		        	
		        	// fire the update event for the project node of the analysis
		    		RemoteProjectImpl.fireProjectNodeEvent(GetProjectContextForAnalysisAndNodifyBatchCompleteCommand.this.getSessionInfo(), new ID(projectId), new ID(nodeId), ProjectNodeEvent.EVENT_TYPE_UPDATE);

		        }
	    	}
        	catch(Exception e) {
        		// handleResultSet declares no checked exceptions, so failures are recorded on the
        		// task instead of being thrown.
        		setExecutionError(e);
        	}
	    }
	}
}
