/*
 * Reads pairs of person name and directory name from the userattributes table in the library named
 * at construction, and returns them as a list of UserJobLogInfo. preProcess queues one JDBC task,
 * that task's handleResultSet appends to the command's userDirectoryMap field, and postProcess
 * hands back that same list, so the result depends on the task having run first.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.command;

import com.ralnoro.analytics.mfg.queue.JobCommand;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobLogInfo;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * This command is responsible for reading the userId to userDirectory id mappings
 * The results of reading this data will be formed into UserJobLogInfo Objects
 *  
 * 
 */
public class FetchUserDirectoryMappingsCommand extends JobCommand {

	private String libName;
	/**
	 * Filled by the inner task as rows arrive and returned as-is by postProcess; it stays empty if
	 * the table has no rows.
	 */
	private List<UserJobLogInfo> userDirectoryMap = new ArrayList<UserJobLogInfo>();

	public FetchUserDirectoryMappingsCommand(QueueManager queueManager, String libName) {
		super(queueManager, null, "QueuingSubsystem");
		this.libName = libName;
	}

	@Override
	protected List<TaskInterface> preProcess() throws QueuingException {
		ArrayList<TaskInterface> tasks = new ArrayList<TaskInterface>();
		tasks.add(new FetchUserDirectoryMappingsTask());
		return tasks;
	}

	@Override
	protected Object postProcess(JobInterface job) throws QueuingException {
		return this.userDirectoryMap;
	}

	/**
	 * 
	 * This nested class reads the userId to userDirectory id mappings
	 * 
	 * 
	 */
	private class FetchUserDirectoryMappingsTask extends TaskJdbcSql {
		public FetchUserDirectoryMappingsTask() {
			super(null, 3);
		}

		@Override
		public String getSql() {
			// libName is used as the library prefix of the table, and the column order here fixes
			// the positions read in handleResultSet.
			return "select personOmrName, directoryName from " + libName + ".userattributes";
		}

		@Override
		public void handleResultSet(ResultSet rs) {
			try {
				while (rs.next()) {
				    // Columns are read by position, 1 for personOmrName and 2 for directoryName,
				    // so reordering the select list would swap them.
				    String userUniqueName = QueueUtil.getStringColumnValue(rs, 1);
					String directoryName = QueueUtil.getStringColumnValue(rs, 2);
					
					// The third value is fixed at 0L, since no number is read from this table.
					userDirectoryMap.add(new UserJobLogInfo(userUniqueName, directoryName, 0L));
				}
			} catch (Exception e) {
				// A failure mid-loop is recorded on the task rather than thrown, and rows already
				// added remain in the list.
				setExecutionError(e);
			}
		}
	}
}
