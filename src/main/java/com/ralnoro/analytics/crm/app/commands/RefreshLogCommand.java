/*
 * Shows task log text in a ListProcessesPanel. args is a list whose first element is the panel and
 * whose optional second element is a log id. When an id is given, executeThreaded fetches that one
 * log and appends it to the text the panel already shows. When none is given, it rebuilds the text
 * from every log. postExecute sends the text to the panel, and cleanup clears the waiting state
 * and drops the text.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.lists.ListProcessesPanel;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.task.client.LogDO;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Command class that gets log text from the deployment and displays it in the
 * list processes panel. The log text is retrieved in a separate thread.
 */
public class RefreshLogCommand extends ThreadedCommand
{
	/**
	 * Set in preExecute and used by the later steps instead of args, so preExecute must run first.
	 */
	private ListProcessesPanel _processPanel;
	
	/**
	 * Null selects the full rebuild in executeThreaded; it is reset on every preExecute, so an
	 * earlier run's id is not reused.
	 */
	private String _logId = null;
	
	private String _logText;
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args)
	{
		List argList = (List)args;
		_processPanel = (ListProcessesPanel)argList.get(0);
		_logId = null;
		if (argList.size() > 1)
		{
			_logId = (String)argList.get(1);
		}
		_processPanel.setWaitingState(true);
		// Starting from the panel's current text is what lets a single-log refresh add to what is
		// already on screen.
		_logText = _processPanel.getLogText();		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		TaskManagerInterface taskMgr = TaskManagerFactory.getInstance()
		.getBusinessInterfaceImpl(getMAUser());
		
		if (_logId != null)
		{
			LogDO log = taskMgr.getLog(getSID(), _logId);
			// When the log is not found, the text is left unchanged and the panel is refreshed
			// with what it already showed.
			if (log != null)
			{
				appendLog(log);
			}
		}
		else
		{
			// Render the entire contents of the log.

			_logText = "";
			// The full rebuild iterates the returned list, so the list must be non-null; an empty
			// list leaves the text empty.
			List logList = taskMgr.getLogList(getSID());
			Iterator iter = logList.iterator();
			while (iter.hasNext())
			{
				LogDO log = (LogDO)iter.next();
				appendLog(log);
			}
		}

	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(Object args)
	{
		_processPanel.refreshLogText(_logText);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(Object args)
	{
		_processPanel.setWaitingState(false);
		// Dropping the text means the next run starts from preExecute's fresh read rather than
		// from this run's result.
		_logText = null;
	}
	
	private void appendLog(LogDO log)
	{
		// The StringBuffer constructor needs non-null text, which in the single-log case is
		// whatever getLogText returns. Entries are separated by three newlines, and the first
		// entry gets none. For example, existing text "A" becomes "A", three newlines, a dashed
		// line, "name: time", a dashed line, and then the content.
		StringBuffer buf = new StringBuffer(_logText);
		if (buf.length() > 0)
		{
			buf.append("\n").append("\n").append("\n");
		}
		buf.append("----------------------------------------------------\n");
		buf.append(log.getName()).append(": ");
		// getTimestamp must be non-null because of longValue; Date treats the value as
		// milliseconds since the epoch.
		buf.append(TextFormatter.formatTimeStamp(new Date(log.getTimestamp().longValue())));
		buf.append("\n");
		buf.append("----------------------------------------------------\n");
		buf.append(log.getContent());
		_logText = buf.toString();
	}

}
