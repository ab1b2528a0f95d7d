/*
 * Requests refreshed node data, with counts, for a multi-select node dialog. preExecute,
 * postExecute and cleanup cast args to NodeDialog, while executeThreaded casts it to
 * MultiSelectNodeDialog, so args must pass both casts.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.app.multiselect.MultiSelectNodeDialog;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/**
 * Command that retrieves sync counts on the multiple sources and updates
 * the multiple-select node dialog with the results returned.
 */
public class RefreshMultiSelectNodeDataCommand extends ThreadedCommand
{
	/**
	 * Reset to null in preExecute so that a run whose fetch fails leaves postExecute with nothing
	 * to apply, rather than with data from an earlier run.
	 */
	private NodeDataDO _refreshedNodeData;

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args)
	{
		NodeDialog nodeDialog = (NodeDialog)args;
		nodeDialog.setWaitingState(true);
		_refreshedNodeData = null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		MultiSelectNodeDialog nodeDialog = (MultiSelectNodeDialog)args;
		// The SQL panel's values are updated from metadata before getUpdatedNodeData is called, so
		// the request is built from those updated values.
		nodeDialog.getSQLPanel().updateValuesFromMetaData();
		AppLog.logInfo("update counts (sync) started.");		
		// Always passes true as the second argument; the result is applied only if it is non-null.
		_refreshedNodeData = nodeDialog.getFlow().refreshNodeData(
			nodeDialog.getUpdatedNodeData(), Boolean.valueOf(true));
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
		// The finished message is logged after the waiting state is cleared.
		AppLog.logInfo("update counts (sync) finished.");		
	}
}
