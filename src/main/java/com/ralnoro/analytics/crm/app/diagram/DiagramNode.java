package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.ClearNodeWarningsCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.OverlayIcon;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDStatus;
import com.ralnoro.graphics.components.pfd.PFDStatusUtil;
import com.ralnoro.swing.util.Action;
import com.ralnoro.swing.util.ActionList;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A DiagramNode represents a Node on the Diagram canvas. This class is basically
 * a wrapper around PFDCompositeNode.
 * 
 */
public class DiagramNode extends PFDCompositeNode {
	
	private FlowInterface _flow = null;
	private ActionList _actionList;
	private Action _defaultAction;
	private String _flowType = null;
	private NodeDO _node = null;
	private String _nodeDefId;
	private int _nodeType;
	private NodeDataDO _sourceNodeData = null;
	
	private Icon _curIcon = null;
	private String _curIconPath = null;
	private String _curExcludeIconPath = null;
	private boolean _curIconExclude = false;
	
	

	/**
	 * Create an instance of a new diagram node. 
	 * @param nodeDefId
	 * @param nodeType
	 */
	public DiagramNode(String nodeDefId, int nodeType) {
		_nodeDefId = nodeDefId;
		_nodeType = nodeType;
		setLocation(0, 0);
		setVisible(false);
		init();
	}

	/**
	 * Create an instance of a new diagram node from an existing model node.
	 * @param node
	 */
	public DiagramNode(NodeDO node, FlowInterface flow) {
		setLocation(node.getX(), node.getY());
		init();
		// The flow must be set before the model node, because setModelNode reaches loadActions,
		// which calls isIBFlow and reads the flow.
		setFlow(flow);
		setModelNode(node);
	}

	/**
	 * copy constructor.
	 * @param node
	 */
	public DiagramNode(DiagramNode node) {
		// The copy gets no definition id and no model node, so it stays invisible until
		// setModelNode is called. Its location and source node data are taken from the original.
		this(null, node.getModelNodeType());
		this.setLocation(node.getLocation());
		// setModelNode clears this again, so the copied source data lasts only until a model node
		// is attached.
		_sourceNodeData = node.getSourceNodeData();
		init();
	}
	
	/**
	 * Get the flow that this node belongs to.
	 * @return
	 */
	public FlowInterface getFlow() {
		return _flow;
	}

	/**
	 * Set the flow for this node.
	 * @param flow
	 */
	public void setFlow(FlowInterface flow) {
		_flow = flow;
	}

	/**
	 * Is this an interactive behavior flow?
	 * @return
	 */
	public boolean isIBFlow() {
		// The flow type is cached after the first lookup that returns a value. If the lookup fails
		// or returns null, the next call tries again, and this one answers false.
		if (_flowType == null) {
			try {
				_flowType = _flow.getFlowType();
			} catch (Exception e) {
				ErrorHandlerFactory.getInstance().handleException(e);
			}
		}
		return _flowType != null && _flowType.equals("ibFlow");
	}
	
	/**
	 * The Node Definition id
	 * @return
	 */
	public String getNodeDefinitionId() {
		return _nodeDefId;
	}
	
	/**
	 * Get the node id of the model node.
	 * @return
	 */
	public String getNodeId() {
		// Requires a model node to be set; nodes built by the first two constructors have none
		// until setModelNode.
		return _node.getId();
	}
	
	/**
	 * Get the model node. This return value might be null.
	 * @return
	 */
	public NodeDO getModelNode() {
		return _node;
	}

	/**
	 * Set the model node.
	 * @param node
	 */
	public void setModelNode(NodeDO node) {
		// The node type from the model replaces whatever the constructor stored. The node is shown
		// only after the canvas content has been rebuilt.
		_node = node;
		_nodeType = node.getNodeType();
		_sourceNodeData = null;
		modelChanged();
		setVisible(true);
	}
	
	/**
	 * Get the node data that this diagram node was created from.
	 * @return 
	 */
	public NodeDataDO getSourceNodeData() {
		return _sourceNodeData;
	}
	
	/**
	 * Set the node data that this diagram node was created from.
	 * @param nodeData The nodeData that is the source for this diagram node
	 *        or null if this is a mock node
	 */
	public void setSourceNodeData(NodeDataDO nodeData) {
		_sourceNodeData = nodeData;
	}
	
	/**
	 * Get the model node's state.
	 * @return
	 */
	public int getNodeState() {
		return getModelNode().getNodeState();
	}
	
	/**
	 * Get the model node's name.
	 * @return
	 */
	public String getNodeName() {
		return getModelNode().getNodeName();
	}

	/**
	 * Get the model node's node type.
	 * @return
	 */
	public int getModelNodeType() {
		return _nodeType;
	}

	/**
	 * Get the default action.
	 * @return
	 */
	public Action getDefaultAction() {
		return _defaultAction;
	}

	/**
	 * Get the popup menu ActionList.
	 * @return
	 */
	public ActionList getPopupMenuActionList() {
		return _actionList;
	}

	/**
	 * Check if this node is running
	 * @return
	 */
	public boolean isRunning() {
		// States 1 and 5 are the same pair that setNodeStatus shows as processing.
		return getNodeState() == 1 || getNodeState() == 5;
	}
	
	/**
	 * Check if this node is runnable
	 * @return
	 */
	public boolean isRunnable() {
		// State 4 counts as runnable here, yet setNodeStatus shows it as complete.
		return getNodeState() == 0 || getNodeState() == 4;
	}
	
	/**
	 * Is this node part of a group?
	 * @return
	 */
	public boolean isGrouped() {
		return PFDCollapsableNodeGroup.getParentNodeGroup(this) != null;
	}
	
	/**
	 * Check if we can group the output cells for this node.
	 * @return
	 */
	public boolean canGroupOutputCells() {
		return getModelNodeType() == 7 || 
			getModelNodeType() == 54 ||
			getModelNodeType() == 16 ||
			getModelNodeType() == 13 || 
			getModelNodeType() == 100;
	}

	/**
	 * Is this node a cell node.
	 * @return
	 */
	public boolean isCellNode() {
		return getModelNodeType() == 10 || getModelNodeType() == 56;
	}
	
	/**
	 * Returns the list of output nodes.
	 * @return
	 */
	public List getOutputDiagramNodes() {
		// Builds a new list on every call. Links whose target is not a DiagramNode are skipped, so
		// the result may be empty.
		List rval = new ArrayList();
		List links = getOutputLinks();
		if (links != null) {
			Iterator iter = links.iterator();
			while (iter.hasNext()) {
				PFDLink link = (PFDLink) iter.next();
				Object toNode = link.getToNode();
				if (toNode instanceof DiagramNode) {
					rval.add(toNode);
				}
			}
		}
		return rval;
	}
	
	/**
	 * Remove this node from its parent group.
	 * @return The node group that was removed or null if not part of a node group
	 */
	public PFDCollapsableNodeGroup removeFromGroup() {
		// The group is looked up before the move, so the one returned is the group the node was in
		// beforehand.
		PFDCollapsableNodeGroup group = PFDCollapsableNodeGroup.getParentNodeGroup(this);
		if (group != null) {
			PFDCollapsableNodeGroup.movePrimitiveUpGroupHierarchy(this);
			return group;
		}
		return null;
	}
	
	/**
	 * Check if this node can be deleted.
	 * @return
	 */
	public boolean canDelete() {
		// Any problems found here are thrown away; only the yes or no answer is returned.
		return canDelete(new ProblemReport());
	}

	/**
	 * Check if this node can be deleted
	 * @param pr
	 * @return
	 */
	public boolean canDelete(ProblemReport pr) {
		boolean rval = true;
		// A running node is reported only as running, even if it is also generated, so at most one
		// problem is added per call.
		if (isRunning()) {
			ProblemReport.addProblem(new MAProblem("userException", AppResources.getResource("Diagram.deleteFailed.runningNode.fmt", new Object[] {getNodeName()})), pr);
			rval = false;
		} else if (isGenerated()) {
			ProblemReport.addProblem(new MAProblem("userException", AppResources.getResource("Diagram.deleteFailed.generatedNode.fmt", new Object[] {getNodeName()})), pr);
			rval = false;
		}
		return rval;
	}

	/**
	 * Check if this node can be copied.
	 * @return
	 */
	public boolean canCopy() {
		return getModelNodeType() == 101 || 
			getModelNodeType() == 15;
	}
	
	/**
	 * Set custom status for this node.
	 * @param status
	 */
	public void setCustomStatus(PFDStatus status) {
		if (status == null) {
			setNodeStatus();
		} else {
			setStatus(status);
		}
	}

	
	//***********************************************
	// PRIVATE APIs
	//***********************************************
	
	/**
	 * Initialize this node.
	 */
	private void init() {
		setContentTextWrapEnabled(false);
		setPortStyle(1);
	}

	
	/**
	 * Load actions for this node.
	 */
	private void loadActions() {
		// Actions load only once, and only while the application exists. Otherwise the list and
		// the default action stay null.
		if (_actionList == null && AppHelper.appExists()) {
			_actionList = MAApp.getInstance().getActionMap().getActionList(getActionListKey());
			String defaultActionKey = getDefaultActionKey();
			for (Iterator iter = _actionList.getActions().iterator(); iter.hasNext();) {
				Object nextItem = iter.next();
				if (!(nextItem instanceof Action)) {
					continue;
				}
				Action action = (Action) nextItem;
				String key = (String) action.getValue("ActionCommandKey");
				// The first action whose command key matches becomes the default. If none matches,
				// the default action stays null.
				if (defaultActionKey.equals(key)) {
					_defaultAction = action;
					return;
				}
			}
			
		}
	}
	
	/**
	 * The model node has changed so update this canvas node.
	 */
	private void modelChanged() {
		// The content setters run before layoutChildren so that layout uses the new title, text,
		// icon and status. Groups are refreshed last, once this node is complete.
		setResizable(false);
		setNodePlaced(true);
		setTitleText();
		setContentText();
		setNodeStyle();
		setNodeIcon();
		setNodeTooltip();
		setNodeStatus();
		layoutChildren();
		loadActions();
		DiagramHelper.refreshGroupsContainingPrimitive(this);
	}
	
	/**
	 * Choose a node style based on the model node type.
	 */
	private void setNodeStyle() {
		String style;
		switch (getModelNodeType()) {
			case 52:
			case 101:
				style = "NodeStyle3"; //$NON-NLS-1$
				break;
			default:
				style = "NodeStyle1"; //$NON-NLS-1$
		}
		setNodeStyleContext(style);
	}

	/**
	 * Set the node icon.
	 */
	private void setNodeIcon() {
		Icon icon = getIcon();
		// A null icon leaves the current one in place, and an equal icon is not set again.
		if (icon != null && !icon.equals(getNodeIcon())) {
			setNodeIcon(icon);
		}
	}
	
	/**
	 * Set the tooltip. No tooltip is currently set on the node.
	 */
	private void setNodeTooltip() {
	}
	
	/**
	 * Set the title text.
	 */
	private void setTitleText() {
		titleText.setText(getNodeName());
	}
	
	/**
	 * Set the content text.
	 */
	private void setContentText() {
		StringBuffer buf = new StringBuffer();
		// A negative count, including the -1 returned when there is no model node, hides both the
		// count line and the exclude line.
		String count = getNodeCount() >= 0 ? TextFormatter.formatNumber(getNodeCount()) : ""; //$NON-NLS-1$
		if (count.length() > 0) {
			buf.append(AppResources.getResource("Diagram.nodeText.count.fmt", new Object[] {count, getSubjectLabel()})); //$NON-NLS-1$
		}
		// For example, with a count of 1200 and an exclude count of -1, the second line shows the
		// unknown-exclude text.
		String excludeCount = getExcludeCount() >= 0 ? TextFormatter.formatNumber(getExcludeCount()) : AppResources.getResource("Diagram.unknownExcludeCount.txt"); //$NON-NLS-1$
		if (isExcludeNode() && count.length() > 0) {
			buf.append(" \n").append(AppResources.getResource("Diagram.nodeText.exclude.fmt", new Object[] {excludeCount})); //$NON-NLS-1$
		}
		if (buf.length() > 0) {
			contentText.setText(buf.toString());
		} else {
			// When there is nothing to show, the content is set to a single space rather than left
			// empty.
			contentText.setText(" ");
		}
	}
	
	/**
	 * Set the model node status indicator shown on the canvas.
	 */
	private void setNodeStatus() {
		StringBuffer message = null;
		int status;
		// Warnings are shown only for states not listed below. State 101 is shown the same way as
		// state 2.
		switch (getNodeState()) {
			case 1:
			case 5:
				status = 3;
				if (AppLog.shouldLogDebug()) {
					AppLog.logDebug("Changing node status to 'processing': " + getNodeId()); //$NON-NLS-1$
				}
				break;
			case 2:
			case 101:
				status = 4;
				if (AppLog.shouldLogDebug()) {
					AppLog.logDebug("Changing node status to 'incomplete': " + getNodeId()); //$NON-NLS-1$
				}
				break;
			case 3:
			case 4:
				status = 5;
				if (AppLog.shouldLogDebug()) {
					AppLog.logDebug("Changing node status to 'complete': " + getNodeId()); //$NON-NLS-1$
				}
				break;
			default:
				ProblemReport warnings = getModelNode().getWarningMessages();
				if (ProblemReport.hasProblems(getModelNode().getWarningMessages())) {
					message = new StringBuffer("<html>");//$NON-NLS-1$
					try {
						// The clear-warnings link is added only for flows that are not read-only.
						// If the read-only check fails, the link is left out but the warnings are
						// still shown.
						if (!getFlow().getFlowDO().isReadOnly()) {
							message.append("<A HREF=\"dummy.html\">");//$NON-NLS-1$
							message.append(AppResources.getResource("DiagramNode.clearWarnings.txt"));//$NON-NLS-1$
							message.append("</A><BR><BR>");//$NON-NLS-1$
						}
					} catch (ApplicationException e) {
					} catch (RemoteException e) {
					}
					// Drops the first two characters of the problems text, so text shorter than
					// two characters throws. Each newline becomes three HTML breaks.
					message.append(warnings.getProblemsText().substring(2).replaceAll("\n", "<BR><BR><BR>"));//$NON-NLS-1$
					message.append("</html>");//$NON-NLS-1$
				}
				status = 0;
				if (AppLog.shouldLogDebug()) {
					AppLog.logDebug("Changing node status to 'normal': " + getNodeId()); //$NON-NLS-1$
				}
		}
		
		// This listener is used only when there is a warning message. Clicking the link runs
		// ClearNodeWarningsCommand on this node.
		HyperlinkListener listener = new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
					ClearNodeWarningsCommand cmd = new ClearNodeWarningsCommand();
					cmd.execute(DiagramNode.this);
				}
			}
		};
		if (message == null) {
			setStatus(status, DiagramHelper.getStatusTooltip(status));
		} else {
			// A node with warnings always shows the status 1 icons and tooltip, whatever status
			// was chosen above.
			setStatus(new WarningStatus(message.toString(), listener));
		}
	}
	
	/**
	 * Status showing the node's warnings with a link to clear them.
	 */
	private class WarningStatus extends PFDStatus {
		public WarningStatus(String message, HyperlinkListener listener) {
			putValue("LargeIcon", PFDStatusUtil.getLargeIcon(1));
			putValue("SmallIcon", PFDStatusUtil.getSmallIcon(1));
			putValue("Tooltip", DiagramHelper.getStatusTooltip(1));
			putValue("MessageTitle", DiagramHelper.getStatusTooltip(1));
			putValue("MessgeContent", message);
			putValue("MessageHyperlinkListener", listener);
		}
		
	}
	
	/**
	 * Get the default action key for this node.
	 * @return
	 */
	private String getDefaultActionKey() {
		return "NodeProperties";
	}

	/**
	 * Get the popup menu action list key for this node.
	 * @return
	 */
	private String getActionListKey() {
		String key;
		if (isIBFlow()) {
			key = "PopupMenu.IBPrimitive";
		} else {
			key = "PopupMenu.Primitive";
		}
		return key;
	}
	
	/**
	 * Get the count of target records for the node.
	 * @return
	 */
	public long getNodeCount() {
		if (getModelNode() != null) {
			return getModelNode().getCount();
		}
		return -1;
	}
	
	/**
	 * Get the exclusion count.
	 * @return
	 */
	private long getExcludeCount() {
		return getModelNode().getExcludeCount();
	}
	
	/**
	 * Check if this node has records marked as exclude.
	 * @return
	 */
	private boolean isExcludeNode() {
		return getModelNode().isExclude();
	}
	
	/**
	 * Get the icon for this node.
	 * @return
	 */
	private Icon getIcon() {
		if (_node != null) {
			String iconPath = _node.getIconPath();
			String excludeIconPath = _node.getExcludeIconPath();
			if (iconNeedsUpdate()) {
				// The icon is rebuilt only when an icon path or the exclude flag differs from the
				// cached values. The base image is loaded at size 24.
				OverlayIcon icon = new OverlayIcon(AppHelper.getIcon(AppHelper.getIconPath(iconPath, 24)));
				if (isExcludeNode()) {
					if (AppUtil.isEmpty(excludeIconPath)) {
						excludeIconPath = "res/Invalid_overlay.gif";
					}
					icon.addIcon(AppHelper.getIcon(excludeIconPath));
				}
				_curIcon = icon;
				_curIconPath = iconPath;
				_curExcludeIconPath = excludeIconPath;
				_curIconExclude = isExcludeNode();
			}
		}
		return _curIcon;
	}
	
	/**
	 * Get the subject label for the diagram node.
	 * @return
	 */
	private String getSubjectLabel() {
		return AppHelper.getSubjectLabel(getModelNode().getSubjectID(), "");
	}
	
	/**
	 * Was this node generated?
	 * @return
	 */
	public boolean isGenerated() {
		return getModelNode() != null && getModelNode().isGeneratedNode();
	}
	
	/**
	 * Check if the icon paths or exclude flag differ from the cached icon.
	 * @return
	 */
	private boolean iconNeedsUpdate() {    
        // Both icon paths must be non-null. On the first call the cached paths are null, so a
        // rebuild always happens.
        return !_node.getIconPath().equals(_curIconPath) ||
                !_node.getExcludeIconPath().equals(_curExcludeIconPath) ||
                _node.isExclude() != _curIconExclude;
    }

}
