package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/**
 * Command that retrieves sync counts on the source and updates
 * the node dialog with the results returned.
 */
public class RefreshNodeDataCommand extends ThreadedCommand
{
	/**
	 * Defaults to false. The start and finish log lines are written only when it is true, and the
	 * same flag is passed to refreshNodeData.
	 */
	private boolean _updateCounts = false;
	
	private NodeDataDO _refreshedNodeData;

	/**
	 * Control whether this command retrieves counts from the
	 * data source or just refreshes the dialog.
	 * 
	 * @param flag
	 *            if true, then counts are retrieved
	 */
	public void setUpdateCounts(boolean flag)
	{
		_updateCounts = flag;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args)
	{
		NodeDialog nodeDialog = (NodeDialog)args;
		nodeDialog.setWaitingState(true);
		// Cleared before each run so that postExecute skips the dialog refresh when
		// refreshNodeData returns null.
		_refreshedNodeData = null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		NodeDialog nodeDialog = (NodeDialog)args;
		
		if (_updateCounts)
		{
			AppLog.logInfo("update counts (sync) started.");
		}

		// The flag is boxed to a Boolean for refreshNodeData.
		_refreshedNodeData = nodeDialog.getFlow().refreshNodeData(
			nodeDialog.getUpdatedNodeData(), Boolean.valueOf(_updateCounts));
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(Object args)
	{
		if (_refreshedNodeData != null)
		{
			NodeDialog nodeDialog = (NodeDialog)args;
			nodeDialog.refreshDialog(_refreshedNodeData);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(Object args)
	{
		NodeDialog nodeDialog = (NodeDialog)args;
		nodeDialog.setWaitingState(false);
		if (_updateCounts)
		{
			AppLog.logInfo("update counts (sync) finished.");
		}
	}
}
