package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.lists.ListProcessesPanel;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 *  A command that will clear all the logs
 */
public class ClearLogsCommand extends ThreadedCommand {
	/**
	 * Waiting state stays on for the delete and the nested refresh, and is cleared in cleanup() on
	 * every path.
	 */
	protected void preExecute(Object args) {
		((ListProcessesPanel) args).setWaitingState(true);
	}
		
	/**
	 * Called by framework to do non-UI processing of this command. The args
	 * must be the ListProcessesPanel that requested the command.  This method
	 * deletes all logs and then refreshes the log list.
	 */
	protected void executeThreaded(Object args) throws Exception {
		
		TaskManagerInterface taskMgr = TaskManagerFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
		taskMgr.deleteAllLogs(getSID());
		// The refresh runs inside this worker thread, so it starts only after deleteAllLogs()
		// returns. Its argument is the panel wrapped in a List.
		RefreshLogCommand cmd = new RefreshLogCommand();
		List argList = new ArrayList();
		argList.add((ListProcessesPanel)args);
		cmd.execute(argList);
	}
	
	protected void cleanup(Object args) {
		((ListProcessesPanel) args).setWaitingState(false);
	}
}
