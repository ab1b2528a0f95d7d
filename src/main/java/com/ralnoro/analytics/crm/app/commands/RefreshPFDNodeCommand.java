package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;

/**
 * Command class that gets updates to a node on a diagram,
 * and sets the new state of the node to be rendered.
 */
public class RefreshPFDNodeCommand extends BaseCommand
{
    /**
     * Must be set through setFlow before execute, because executeImpl calls it without a null
     * check.
     */
    private FlowInterface _flow;

	public void setFlow(FlowInterface flow)
	{
		_flow = flow;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
	 */
	protected void executeImpl(Object args) throws Exception
	{		 
		// A null node changes nothing and is reported only when debug logging is on.
		DiagramNode diagramNode = (DiagramNode)args;
		if ( diagramNode != null )
		{
			// The old state is captured before the model node is replaced, so that logTiming can
			// detect a state change.
			int oldState = diagramNode.getModelNode().getNodeState();
			NodeDO node = _flow.getNode(diagramNode.getNodeId());
			diagramNode.setModelNode(node);
			if (AppLog.shouldLogDebug())
			{
				AppLog.logDebug("RefreshPFDNodeCommand: Refreshed node=" +
					diagramNode.getNodeId());
			}
			logTiming(oldState, node);
		}
		else if (AppLog.shouldLogDebug())
		{   
			AppLog.logDebug("RefreshPFDNodeCommand: Nothing processed because node is null!");
		}
	}

	/**
	 * Log that it took some time to get the counts updated
	 * on the statuses of this node.
	 * 
	 * @param oldState the old state of the node
	 * @param node the node with new state
	 */
	private void logTiming(int oldState, NodeDO node)
	{
		if (!AppLog.shouldLogInfo())
		{
			return;
		}
		
		int newState = node.getNodeState();
		// Logs once, when the node moves from any state other than 3 or 4 into 3 or 4. Refreshes
		// that stay within 3 or 4 log nothing.
		if (oldState != 3 &&
			oldState != 4)
		{
			if (newState == 3 ||
				newState == 4)
			{
				AppLog.logInfo(node.getNodeName() + ": " +
					"update counts finished.");
			}
		}
	}
}
