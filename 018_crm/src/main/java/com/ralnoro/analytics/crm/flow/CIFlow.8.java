package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.BranchNode;
import com.ralnoro.analytics.crm.flow.inbound.CHandRHNode;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.IBMultiFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.IBNodeFactory;
import com.ralnoro.analytics.crm.flow.inbound.IBProcessNode;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.StartNode;
import com.ralnoro.analytics.crm.flow.inbound.SubDiagramNode;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerLocal;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerLocalHome;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.StopWatch;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

/**
Flow base class.
*/
public abstract class CIFlow implements CIFlowInterface, FlowEventListener {

	
	private NotificationHelper 			_notificationHelper = null;
	/**
	 * Not serialized, so it may be null. getNodeCount then reports 0.
	 */
	private transient HashMap 			_nodeReferenceMap;
	/**
	 * Kept across calls to updateChecklistStatusAndPendEvents and handed to both helper updates
	 * there.
	 */
	private Map<String, Object>			_notificationSavedStatus = new TreeMap<String, Object> ();  

	/**
	Replaces the matching notification in the notification list
	of this flow, or adds it if it is not in the list yet.

	@param notification to be updated or added in the Flow flowDO	
	
	@throws ApplicationException
	*/
	public synchronized void updateNotification(NotificationDO notification) throws ApplicationException {
		// Adjust the reference to the notification list.
		List<NotificationDO> notifs = (List<NotificationDO>) getFlowDOBrief().getConfiguredNotifications();
		// contains and the loop below both use equals, so every equal entry is replaced, not only
		// the first.
		if (null != notifs && notifs.contains(notification)) {
			ListIterator<NotificationDO> iter = notifs.listIterator(); 
			while (iter.hasNext()) {
				NotificationDO ndo = iter.next();
				if (ndo.equals(notification)) {
					iter.set(notification);
				}			
			}
		} 
		else {
			if (null == notifs) {
				notifs = new ArrayList<NotificationDO> ();
			}
			notifs.add(notification);
		}
		// The list is set back because it may be a new list created above.
		getFlowDOBrief().setConfiguredNotifications(notifs);

		// Marks the flow as changed after the list is modified.
		setFlowModified(true);

	}
	
	/**
	Run before deleting the flow.  Deletes the reports and schedule flows
	associated with this flow and, if requested, its tables.

	@param sid 	security identifier for the user performing the action
	@param deleteTables	indicates if the tables of the flow shall be deleted
	*/
	public void prepareForDeletion(SID sid, Boolean deleteTables) throws ApplicationException {
		
		if (getLog().isDebugEnabled()) getLog().debug("Preparing Flow " + getFlowName() + " for deletion");

		FlowDO flowDO = getFlowDOBrief();
		//
		// Check if this is a read-only Flow.
		//
		if (isReadOnly()) throw new UserException(ErrorCode.READ_ONLY_VIOLATION);

		//
		// delete all reports that are associated with this flow
		//
		try {
			Object objRef = EJBUtil.getEJB(MAReportManagerLocalHome.class);
			MAReportManagerLocalHome reportMgrHome = (MAReportManagerLocalHome) objRef;
			MAReportManagerLocal reportMgr = reportMgrHome.create();
            reportMgr.deleteReports(sid, this.getFlowID(), "flow");

		} catch (Exception e) {
			getLog().error("The following error occurred while trying to delete any reports that are associated with this diagram.  If such reports exist, they will have to be deleted manually with the Business Report Manager plugin in SMC.", e);
		}
		//
		// Delete related schedule flows
		//
		if (null != getFlowDOBrief().getScheduleFlowId() && getFlowDOBrief().getScheduleFlowId().length() > 0) {
			List scheduleFlowIds = new ArrayList ();
			scheduleFlowIds.add (getFlowDOBrief().getScheduleFlowId());
			Scheduler scheduler = new Scheduler ();
			scheduler.deleteScheduledFlows (sid, scheduleFlowIds);				
		}

		//
		// Delete the tables associated with this flow
		//
		if (deleteTables) {
			if (flowDO.getFlowType().equals("maFlow")) {
				deleteAllTables();
			}
		}
			

	}
	
	public abstract void loadConfiguredNotifications() throws ApplicationException;
	
	/**
	Adds a pending notification for the given category and type,
	using the default context and message.

	@param category the category of notification
	@param type the type of notification within the category
	@see com.ralnoro.analytics.crm.notification.client.NotificationConstants
	@throws ApplicationException
	 */
	public void addPendingNotification(String category, String type)
			throws ApplicationException {
		
		// The message is built from the same context that goes on the notification, so both use
		// the same substitution values.
		NotificationContext context = getDefaultNotificationContext();
		
		String customMessage = getNotificationHelper().getCustomMessage(category, type, context, this);
		
		addPendingNotification(category, type, customMessage, context);
	}

	/**
	Adds a pending notification for the given category and type.
	This method should be used over the other addPendingNotification
	method if a custom or special message is to be used.  Nothing is
	added when notification is disabled in the business context.
	
	@param category the category of notification
	@param type the type of notification within the category
	@param customMessage placed on the notification
	@param context context information to fill in substitution parameters
	@see com.ralnoro.analytics.crm.notification.client.NotificationConstants
	@throws ApplicationException
	*/
	public synchronized void addPendingNotification (String category, String type, String customMessage, NotificationContext context) throws ApplicationException {
		// Unlike getDefaultNotificationContext, this assumes the session and its business context
		// are not null.
		if (getMASession().getBusinessContext().isNotificationEnabled() == false) {
			return;
		}			
		
		List<NotificationDO> notifs = (List<NotificationDO>) getFlowDOBrief().getConfiguredNotifications();

		getNotificationHelper().addPendingNotification(notifs, category, type, customMessage, context);
	}

	/**
	Sends the notification out now without putting it in a pending list.

	@param category the category of notification
	@param type the type of notification within the category
	@param customMsg placed on the notification; if null, the default message is used
	@throws ApplicationException
	*/
	synchronized void sendInstantNotification (String category, String type, String customMsg) throws ApplicationException {
		
		List<NotificationDO> notifs = (List<NotificationDO>) getFlowDOBrief().getConfiguredNotifications();
		NotificationContext context = getDefaultNotificationContext ();
		
		if (null == customMsg) {
			customMsg = getNotificationHelper().getCustomMessage(category, type, context, this);
		}
		else {
			// A caller's message is marked as execution details. Without one, the default message
			// is built from the context instead.
			context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ExecutionDetails"));
		}
		
		getNotificationHelper().sendInstantNotification(notifs, category, type, customMsg, context);
	}

	/**
	Sends all the pending notifications.
	@throws ApplicationException
	*/
	synchronized void sendPendingNotifications () throws ApplicationException {
		
		getNotificationHelper().sendPendingNotifications();
	}

	/**
	 * Updates the saved checklist item status and campaign status of the
	 * campaign and pends the resulting notification events.
	 */
	public void updateChecklistStatusAndPendEvents() throws ApplicationException {
		
		CampaignDO campaignData = getCampaignDO();
		if (null != campaignData) {
			CampaignDefinitionDO campDef = campaignData.getDefinition();
			if (null != campDef) {
				// Nothing is pended when there is no campaign or no campaign definition.
				getNotificationHelper().updateChecklistStatusAndPendEvents(_notificationSavedStatus, campDef.getCheckListItems(), getFlowDOBrief().getConfiguredNotifications(), campaignData, getDefaultNotificationContext());
				
				// pend events for campaign status changes
				getNotificationHelper().updateCampaignStatusAndPendEvents(_notificationSavedStatus, getFlowDOBrief().getConfiguredNotifications(), campaignData, getDefaultNotificationContext());
			}
		}
	}


	/**
	 * Convert the supplied Data Object List into CINode(s) and add the
	 * resulting nodes into the supplied  CIFlow structure.
	 *
	 * @param DOs - A List containing valid NodeDO/NodeDataDO objects.
	 * @param flowDO - The flow data object, used when reporting problems.
	 * @param ciFlow - A CIFlow structure into which completed CINodes will be added.
	 * @param manf - CINodeFactory used to create the nodes.
	 * @param openAsReadOnly - Not used.
	 * @param flowValidator - Receives problems found while loading nodes; may be null.
	 *
	 * @throws ApplicationException
	 */
	private void makeCINodesFromDOs (List DOs, FlowDO flowDO, CIFlow ciFlow, CINodeFactory manf, boolean openAsReadOnly, FlowValidator flowValidator) throws ApplicationException {

		int				DOssize = DOs.size();
		Object			obj;
		NodeDO			nodeDO = null;
		NodeDataDO	nodeDataDO = null;

		int 					intNodeType = 0;
		String				nodeID = null;

		//
		//	***** Walk the List of DOs - make CINodes/NodeDataDOs from them and add them into the ciFlow.
		//
		for (int i = 0; i < DOssize; i++) {
			//
			//	***** Reset all of the node variables.
			//
			intNodeType = 0;
			nodeID = null;
			nodeDO = null;
			nodeDataDO = null;
			//
			//	***** create new node.
			//
			try {
				// Each NodeDO may be followed by one NodeDataDO that belongs to it. A null entry
				// is skipped, and an entry that is not a NodeDO fails this cast and is reported
				// like any other node failure.
				obj = DOs.get(i);
				if (null == obj)
					continue;
	
				nodeDO = (NodeDO)obj;
				//
				//	***** Look for the next object; if its a NodeDataDO then this node has data.
				//
				if (i+1 < DOssize) {
					obj = DOs.get(i+1);
					nodeDataDO = null;
					if(obj instanceof NodeDataDO) {
						nodeDataDO = (NodeDataDO)obj;
						//
						//	***** Incrementing the loop counter throws out the next object;
						//				since we've claimed it as our data.
						//
						i++;
					}
				}
				intNodeType = nodeDO.getNodeType();
				nodeID = nodeDO.getId();
	
				// These locals are never read. Each cast below still checks that the factory
				// returned the expected node class, and a mismatch becomes a reported
				// ClassCastException.
				MASelectNode maSelectNode = null;
				MACellNode maCellNode = null;
				MAClusterNode maClusterNode = null;
				MALogicNode maLogicNode = null;
				MASplitNode maSplitNode = null;
				MALimitNode maLimitNode = null;
				MALinkNode maLinkNode = null;
				MAResponseNode maResponseNode = null;
				MACodeNode maCodeNode = null;
				MAMapNode maMapNode = null;
				MAExportNode maExportNode = null;
				MAPrioritizeNode maPrioritizeNode = null;
				MAMultiSelectNode maMultiSelectNode = null;
				MAReportNode maReportNode = null;
				MARootNode maRootNode = null;
				MACommunicationNode maCommNode = null;
				MAReportLinkNode maReportLinkNode = null;
				
				StartNode startNode = null;
				ReplyNode replyNode = null;
				IBFilterNode ibFilterNode = null;
				BranchNode ibBranchNode = null;
				SubDiagramNode subDiagramNode = null;
				IBCellNode ibCellNode = null;
				IBProcessNode ibProcessNode = null;
				CHandRHNode chOrRhNode = null;
				IBRootNode ibRootNode = null;
				IBMultiFilterNode ibMultiFilterNode=null;
					
				switch (intNodeType) {

					case 2:		// cluster
						maClusterNode = (MAClusterNode)createOneMANode(manf, intNodeType, "CELL", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
						
					case 10:	// cell
						maCellNode = (MACellNode)createOneMANode(manf, intNodeType, "CELL", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
						
					case 56:	// inbound cell
						ibCellNode = (IBCellNode)createOneIBNode(manf, intNodeType, "CELL", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
						
					case 53:	// inbound filter
						ibFilterNode = (IBFilterNode)createOneIBNode(manf, intNodeType, "FILTER", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
		        
					case 57:	// inbound multi filter
						ibMultiFilterNode = (IBMultiFilterNode)createOneIBNode(manf, intNodeType, "MULTIFILTER", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
		          
					case 54:	// inbound branch
						ibBranchNode = (BranchNode)createOneIBNode(manf, intNodeType, "BRANCH", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
					        
					case 52:	// inbound reply
						replyNode = (ReplyNode)createOneIBNode(manf, intNodeType, "REPLY", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;

					case 51:	// inbound start
						startNode = (StartNode)createOneIBNode(manf, intNodeType, "START", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 11:	// link
						maLinkNode = (MALinkNode)createOneMANode(manf, intNodeType, "LINK", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
					
					case 55:	// inbound sub diagram
						subDiagramNode = (SubDiagramNode)createOneIBNode(manf, intNodeType, "SUBDIAGRAM", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;

					case 14:	// map
						maMapNode = (MAMapNode)createOneMANode(manf, intNodeType, "MAP", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 16:	// prioritize
						maPrioritizeNode = (MAPrioritizeNode)createOneMANode(manf, intNodeType, "PRIORITIZE", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 12:	// response
						maResponseNode = (MAResponseNode)createOneMANode(manf, intNodeType, "RESPONSE", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;

					case 13:	// code
						maCodeNode = (MACodeNode)createOneMANode(manf, intNodeType, "CODE", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 100:	// code or process, depending on the node factory
						// Type 100 means different nodes depending on the factory that loads the
						// flow.
						if (manf instanceof IBNodeFactory) {
							ibProcessNode = (IBProcessNode) createOneIBNode(manf, intNodeType, "PROCESS", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						}
						else if (manf instanceof MANodeFactory) {
							maCodeNode = (MACodeNode)createOneMANode(manf, intNodeType, "CODE", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						}
						else {
							getLog().error("In IOManager:loadFlow - UNKNOWN nodeFactory - " + manf.getClass().getName());
							throw new ApplicationException("In IOManager:loadFlow - UNKNOWN nodeFactory - " + manf.getClass().getName());
						}
						break;
						
					case 58:	// inbound process
					case 59:
						ibProcessNode = (IBProcessNode) createOneIBNode(manf, intNodeType, "PROCESS", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;

					case 60:	// inbound contact or response history update
					case 61:
						chOrRhNode = (CHandRHNode) createOneIBNode(manf, intNodeType, "UPDATECHORRH", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;

					case 7:		// split
						maSplitNode = (MASplitNode)createOneMANode(manf, intNodeType, "SPLIT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 201:	// report
						maReportNode = (MAReportNode)createOneMANode(manf, intNodeType, "REPORT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 4:		// logical
					case 5:
					case 6:
						maLogicNode = (MALogicNode)createOneMANode(manf, intNodeType, "LOGICAL", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 8:		// limit
						maLimitNode = (MALimitNode)createOneMANode(manf, intNodeType, "LIMIT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 101:	// communication
						//Create the COMMUNICATION specific MANode.
						CommunicationDO communicationDO = (CommunicationDO)nodeDataDO;
						String strCode = communicationDO.getCode();
						maCommNode = (MACommunicationNode)createOneMANode(manf, intNodeType, "COMMUNICATION", ciFlow, nodeID, strCode, nodeDO, nodeDataDO);
						break;
							
					case 1:		// select
						maSelectNode = (MASelectNode)createOneMANode(manf, intNodeType, "SELECT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 1002:	// root
						// The root is always built without data, even if a NodeDataDO followed it
						// and was consumed above. createOneCINode reads no data fields for type
						// 1002.
						maRootNode = (MARootNode)createOneMANode(manf, intNodeType, "HEAD", ciFlow, nodeID, null, nodeDO, null);
						break;
	
					case 1004:	// inbound root
						ibRootNode = (IBRootNode)createOneIBNode(manf, intNodeType, "ROOT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
							
					case 15:	// export
						maExportNode = (MAExportNode)createOneMANode(manf, intNodeType, "EXPORT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
							
					case 17:	// multi select
						maMultiSelectNode = (MAMultiSelectNode)createOneMANode(manf, intNodeType, "MULTISELECT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
					
					case 18:	// report link
						if(getLog().isDebugEnabled()) getLog().debug("REPORTLINK node loading");
						maReportLinkNode = (MAReportLinkNode)createOneMANode(manf, intNodeType, "REPORTLINK", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
							
					default:
						getLog().error("In IOManager:loadFlow - UNKNOWN nodeType = ?? (" + Integer.toString(intNodeType) + ")");
						throw new ApplicationException("In IOManager:loadFlow - UNKNOWN nodeType = ?? (" + Integer.toString(intNodeType) + ")");
				}
				//
				//	***** The node has been added to the CIFlow; now link it back to the flow.
				//
				CINode ciNode = null;
				// The node may be absent if the factory stored it under another ID. In that case
				// no back link is set.
				ciNode = ciFlow.getNodeReference(nodeID);
				if(null != ciNode)
					ciNode.setCIFlow(ciFlow);
				
			} catch (Exception e) {
				
				try {
					//
					// check if there is a validator to report the issue to
					// the user.
					//
					String insert1 = null;
					String insert2 = null;
					if(null != nodeDO)
						insert1 = nodeDO.getNodeName();
					if(null != flowDO)
						insert2 = flowDO.getId();
					
					StringBuilder builder = new StringBuilder (512);
					builder.append ("Problem loading node from transformation step ").append (insert1)	
					    .append (" for flow ").append (insert2)			
					    .append (", intNodeType=").append (intNodeType)
					    .append (", nodeID=").append (nodeID)
					    .append (", continuing with other nodes.");		
		
					if (null == flowValidator) {
						//
						// no validator to use, report the problem using
						// the standard logging means.
						//
						getLog ().error ("Flow validator null when trying to report problem.  Logging instead.");
						getLog ().error (builder.toString(), e);
					}
					else {
						//
						// the validator reports the problem; loading
						// continues with the other nodes.
						//
						flowValidator.reportProblem(builder.toString(), e);
					}

					
				} catch (Exception x) {
					//
					// if the validator fails to log the message, then we
					// need to report the error message.
					//
					getLog().error (x.getMessage());
					if (x instanceof ApplicationException) {
						throw (ApplicationException) x;
					}
					else {
						throw new ApplicationException ("Exception while reporting problem in node.", x);
					}
				}
			}
		}
	}

	private MANode createOneMANode(CINodeFactory manf, int intNodeType, String strNodeType, CIFlow ciFlow, String nodeID, String strCode, NodeDO nodeDO, NodeDataDO nodeDataDO) throws ApplicationException{
		
		// The cast fails if the factory returns a node of the other family.
		return (MANode)createOneCINode(manf, intNodeType, strNodeType, ciFlow, nodeID, strCode, nodeDO, nodeDataDO);
	}
	
	private IBNode createOneIBNode (CINodeFactory manf, int intNodeType, String strNodeType, CIFlow ciFlow, String nodeID, String strCode, NodeDO nodeDO, NodeDataDO nodeDataDO) throws ApplicationException{
		 return (IBNode) createOneCINode(manf, intNodeType, strNodeType, ciFlow, nodeID, strCode, nodeDO, nodeDataDO);
	}
	
	private CINode createOneCINode(CINodeFactory manf, int intNodeType, String strNodeType, CIFlow ciFlow, String nodeID, String strCode, NodeDO nodeDO, NodeDataDO nodeDataDO) throws ApplicationException {
		
		CINode ciNode = null;
		String nodeDefinitionID = null;
		//
		//	***** Create the node-specific structure.
		//
		if(null == strCode) {
			// The node definition ID is always null here.
			ciNode = manf.createCINode(null,intNodeType, ciFlow, nodeID, nodeDefinitionID);
		} else {
			ciNode = manf.createCINode(null,intNodeType, ciFlow, nodeID, nodeDefinitionID, strCode);
		}
		//
		//	****** Transfer the applicable values from the NodeDO to the CINode.
		//
		//	***** Set various field values in the CINode -- everybody inherits these.
		//
		ciNode.setNodeDO(nodeDO);
		ciNode.setNodeID(nodeDO.getId());
		//
		//	***** If there's a NodeDataDO then update its node type.
		//
		if(null != nodeDataDO) {
			// Push the nodeType value into the nodeDataDO.
			nodeDataDO.setNodeType(nodeDO.getNodeType());
		}
		//
		//	***** Set the NodeDataDO in the CINode.
		//
		ciNode.simpleSetNodeDataDO(nodeDataDO);
		//
		//	***** Set the node-specific attributes that are currently in the CINode/DO objects.
		//
		if(ciNode instanceof MANode) {
			//
			//	***** MANode fields first.
			//
			((MANode)ciNode).setRunRequested(nodeDO.getRunRequested());
			((MANode)ciNode).setDirty(nodeDO.getDirty());
			//
			if(intNodeType != 1002) {
				((MANode)ciNode).setTotalCount(nodeDataDO.getTotalCount());
				((MANode)ciNode).setDateLastRun(nodeDataDO.getLastRunOn());
				((MANode)ciNode).setMemberTableName(nodeDataDO.getMemberTable());
				ciNode.setInputNodes(nodeDataDO.getInputNodes());
			}
		} else if(ciNode instanceof IBNode){
			//
			//	***** IBNode fields first.
			//
			if(intNodeType != 1004) {
				ciNode.setInputNodes(nodeDataDO.getInputNodes());
			}
		} 
		//
		//	***** Fields for all nodes.
		//
		ciNode.setOutputNodes(nodeDO.getOutputNodes());
		//
		//	***** Add node to the flow.
		//
		ciFlow.addNode(ciNode);
		//
		//	***** And finally return item created.
		//
		return ciNode;
	}
	
	
	public Date mostRecentNodeDateLastRun (CIFlow ciFlow) throws ApplicationException {
		
		Date dateLastRun = null;
		Date tempDate = null;

		List nodes = ciFlow.getNodeReferenceList();
		MANode node;
		NodeDataDO nodeDataDO;
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			// Every node in the given flow must be an MANode, or the cast fails.
			node = (MANode) i.next();
			nodeDataDO = (NodeDataDO)node.getNodeDataDO();
			if(null != nodeDataDO) {
				tempDate = nodeDataDO.getLastRunOn();
			}
			// tempDate keeps its last value when a node has no data. Repeating an already seen
			// date cannot change the maximum. The result is null for an empty flow or when no node
			// has a run date.
			if (dateLastRun == null) {
				dateLastRun = tempDate;
			}
			else {
				if (tempDate != null) {
					if (dateLastRun.before(tempDate)) {
						dateLastRun = tempDate;
					}
				}
			}
		}			
		return dateLastRun;
	}

	/**
	 * This method returns the contextual information to be used
	 * with the notification framework.
	 * 
	 * @throws ApplicationException
	 */
	public NotificationContext getDefaultNotificationContext() throws ApplicationException {
		
		// The campaign's folder is used when there is a campaign, otherwise the flow's own folder.
		FolderDO myFolder = null == getCampaign() ? getFlowDOBrief().getFolderDO() : getCampaign().getFolder();
		// the session may have no businessContext.
		//
		MASessionInterface session = getMASession ();
		String bcName = null == session || null == session.getBusinessContext() ? null : session.getBusinessContext().getName();
		String userName = null == getMAUser() ? null : getMAUser().getUserName();
		// Without a campaign code the flow ID is used, so CAMPCODE is never left unset by this
		// method.
		String code = null == getCampaignCode() ? getFlowID() : getCampaignCode();
		
		NotificationContext rv = new NotificationContext (bcName, userName, getName(), myFolder);
		
		rv.addTemplateSubstVariable("TYPEDETAIL", getNotificationHelper().getTypeHeader(this));
		rv.addTemplateSubstVariable("CAMPCODE", code);

		return rv;
	}
	
	protected synchronized NotificationHelper getNotificationHelper () {
		
		// Created on first use with the SID current at that moment. Synchronized so concurrent
		// callers share a single helper.
		if (null == _notificationHelper) {
			
			_notificationHelper = new NotificationHelper (getSID());
		}		
		
		return _notificationHelper;		
	}	
	
	/**
	 * This method returns the nodes as a list sorted based on the depth
	 * of each node.  See the comparator class to see the algorithm that
	 * is used to figure out the depth of the node.
	 * 
	 * @return the sorted node list, or null if there are no node references
	 * @throws ApplicationException
	 */
	public List<CINode> getDepthSortedNodeReferences () throws ApplicationException {
		
		List<CINode> nodes = getNodeReferenceList ();
		if (null != nodes) {
			// The stop watch exists only when debug logging is on, so timing costs nothing
			// otherwise.
			StopWatch logWatch = getLog().isDebugEnabled() ? new StopWatch() : null;
			if (null != logWatch) {logWatch.start();}
			// Sorts the list returned by getNodeReferenceList in place and returns that same list.
			Collections.sort( nodes, new NodeDepthComparator (getSID(), getNodeReferenceMap()) );
			if (null != logWatch) {
				logWatch.stop();
				getLog().debug ("Time taken sorting " + nodes.size() + " nodes: " + logWatch.toString());
			}
		}
		return nodes;
	}
	
	/**
	 * returns the number of nodes in this flow.
	 * @return the node count
	 */
	public int getNodeCount () {
		// if the map is null, then return '0', otherwise
		// return the map size.
		//
		return null == _nodeReferenceMap ? 0 : _nodeReferenceMap.size();
	}
	


}
