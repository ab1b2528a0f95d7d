package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.lists.ListProcessesPanel;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;

import java.util.List;

/**
 * Command class that refreshes process data in the list processes panel.
 * Executed in another thread.
 */
public class RefreshProcessesCommand extends ThreadedCommand
{
	/**
	 * Set on the worker thread and passed to the panel unchecked. If the service returns null, the
	 * panel receives null.
	 */
	private List _taskList;

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args)
	{
		((ListProcessesPanel)args).setWaitingState(true);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		TaskManagerInterface taskMgr = TaskManagerFactory.getInstance()
		.getBusinessInterfaceImpl(getMAUser());
		_taskList = taskMgr.getTaskList(getSID());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(Object args)
	{
		((ListProcessesPanel)args).refreshData(_taskList);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(Object args)
	{
		((ListProcessesPanel)args).setWaitingState(false);
	}

}
