/*
 * Provides the shared base for node property dialogs: it keeps the flow interface and the node
 * data, and reads the flow's read-only and campaign flags once at construction. Subclasses
 * implement saveData to copy controls into the node data and dataChanged to copy node data into
 * controls. getUpdatedNodeData, doRefresh and validateData each call saveData first, so they
 * always see the user's current edits. refreshDialog swaps in a new node data object and reloads
 * the controls from it.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.RefreshNodeDataCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.awt.Frame;

public abstract class NodeDialog extends BaseDialog
{
	private NodeDataDO _nodeData;
	private FlowInterface _flow;
	private RefreshNodeDataCommand _refreshCmd;
	private String _flowType = null;
	private boolean _campaign;

	public NodeDialog(Frame owner,FlowInterface flow, NodeDataDO nodeData)
	{
		super(owner);
		_flow = flow;
		// If reading the flow brief fails, the error is logged and the dialog keeps its default
		// read-only state with _campaign false.
		try {
			FlowDO flowData = _flow.getFlowDOBrief();
			setReadOnly(flowData.isReadOnly());
			_campaign = !AppUtil.isEmpty(flowData.getCampaignId());
		}
		catch (Exception e) {
			AppLog.logError("Error checking read only flag.", e);
		}
		_nodeData = nodeData;
		_refreshCmd = new RefreshNodeDataCommand();
		// Runs before any subclass field is set, so the title may use only _nodeData, which is
		// assigned just above.
		updateDialogTitle();
	}
	
	public FlowInterface getFlow()
	{
		return _flow;
	}
	
	public NodeDataDO getUpdatedNodeData()
	{
		saveData();
		return _nodeData;
	}

	public String getNodeId()
	{
		return getNodeData().getNodeId();
	}

	public void refreshDialog(NodeDataDO nodeData)
	{
	    // Subclasses reach node data through getNodeData, so after this swap their casts and reads
	    // use the new object.
	    _nodeData = nodeData;
	    dataChanged();
	    AppHelper.showProblemReport(nodeData.getWarningErrorMessage(), AppResources.getResource("ProblemReport.warningMsg.txt"), null);
	}
	
	public boolean isIBFlow()
	{
		// The flow type is fetched lazily and cached; if the fetch fails it stays null and is
		// fetched again on the next call.
		if(_flowType == null) {
			try {
				_flowType = _flow.getFlowType();
			}
			catch (Exception e) {
				ErrorHandlerFactory.getInstance().handleException(e);
			}
		}
		return AppHelper.isIBFlowType(_flowType);
	}
	
	public boolean isCampaign()
	{
		return _campaign;
	}

	protected NodeDataDO getNodeData()
	{
		return _nodeData;
	}

	protected String getSubjectId()
	{
		return getNodeData().getSubjectID();
	}
	
	protected boolean isSubjectUndefined()
	{
		return getSubjectId().equals("sAsSubjectNotDefined");
	}
	
    protected void doRefresh(boolean updateCounts)
    {
        saveData();
        _refreshCmd.setUpdateCounts(updateCounts);
        _refreshCmd.execute(this);
    }
    
	protected boolean validateData()
	{
		boolean valid = true;
		// Saves first so the name check reads what is currently typed rather than the last stored
		// name.
		saveData();

		String nodeName = _nodeData.getNodeName().trim();
		if (nodeName.equals(""))
		{
			Message.showMessage(this, "Validation.emptyNodeName.txt");
			valid = false;
		}

		if (valid)
		{
			String nodeId = _nodeData.getNodeId();
			try
			{
				// If the uniqueness check throws, the handler reports it and valid stays true, so
				// the name is accepted.
				valid = _flow.isNodeNameUnique(nodeName, nodeId);
			}
			catch (Exception e)
			{
				ErrorHandlerFactory.getInstance().handleException(e);
			}
			if (!valid)
			{
				Message.showMessage(this, "Validation.duplicateNodeName.txt");
			}
		}
		return valid;
	}

	protected void updateDialogTitle()
	{
		setTitle(AppResources.getResource("NodeDialog.title.fmt",
			new Object[]{_nodeData.getNodeName()}));
	}

	protected abstract void dataChanged();

	protected abstract void saveData();
}
