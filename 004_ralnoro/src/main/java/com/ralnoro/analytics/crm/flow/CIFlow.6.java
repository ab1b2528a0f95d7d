package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.BranchNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.SubDiagramNode;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.time.StopWatch;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener
{
	private FlowDO _flowDO;
	private Boolean _flowModified = false;
	private transient CINodeFactory _ciNodeFactory = null;

	public void deleteCalculatedDataItem(String varInfoID)
		throws ApplicationException
	{
		List calcDOList = getFlowDOBrief().getCalculatedDataItemList();
		if( calcDOList == null )
		{
			String errMess = "Attempt to delete calculated data item when list is empty.";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}

		Iterator i = calcDOList.iterator();
		Boolean found = false;
		// Stops at the first match, so only one item with a given qualified id is removed. An
		// empty list ends as "not found" and a null list fails earlier; both throw
		// CodingException.
		while( i.hasNext() && !found )
		{
			CalculatedItemDO calcDO = (CalculatedItemDO) i.next();
			if( varInfoID.equals(calcDO.getQualifiedId()) )
			{
				i.remove();
				found = true;
			}
		}

		if( !found )
		{
			String errMess = "Unable to find calculated DO to delete it";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
	}

	/**
	 * Deletes the cached calculated data items of this flow.
	 * 
	 * @throws ApplicationException
	 */
	protected void deleteCachedCalcItems() throws ApplicationException
	{
		FlowDO flowDO = getFlowDOBrief();
		// No-op when the flow has no DO yet.
		if( flowDO != null )
		{
			if( getLog().isDebugEnabled() )
			{
				getLog().debug("Deleting calculated data items cache");
			}

			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			dpml.deleteAllCalculatedItems(getMASession().getSessionId(), getId());
		}
	}

	public LinkedNodeDO getRootNode()
		throws ApplicationException
	{
		try
		{
			// begin and end are paired through finally so the context is closed even when building
			// the tree fails.
			FlowContext.begin();
			return getLinkedNodeRecursive(getHeadNode().getNodeID());
		}
		finally
		{
			FlowContext.end();
		}
	}

	private LinkedNodeDO getLinkedNodeRecursive(String nodeID)
		throws ApplicationException
	{
		FlowLinkedDOBuilder builder = new FlowLinkedDOBuilder();
		return builder.getLinkedNodeDO(nodeID, this);
	}

	public LinkedNodeDO getLinkedNode(String nodeID)
		throws ApplicationException
	{
		LinkedNodeDO ndo = null;
		// Special handling for head node
		if( false == nodeID.equals(getHeadNode().getNodeID()) )
		{
			CINode man = getNodeReference(nodeID);
			if( null != man )
			{
				ndo = new LinkedNodeDO(man.getNodeDOForUI());
				ndo.setInputNodes(man.getInputNodeDOs());
				List<? extends NodeDO> outputNodes = MAUtil.nonNullList(man.getOutputNodes());

				// Output details are only expanded when a generated node is among the outputs
				boolean needsDetails = false;
				for( NodeDO oNode : outputNodes )
				{
					if( oNode.isGeneratedNode() )
					{
						needsDetails = true;
						break;
					}
				}

				// Once any output is a generated node, every output is expanded by recursing
				// through getLinkedNode, not just the generated ones.
				if( needsDetails )
				{
					List<LinkedNodeDO> details = new ArrayList<LinkedNodeDO>(outputNodes.size());
					for( NodeDO oNode : outputNodes )
					{
						details.add(getLinkedNode(oNode.getId()));
					}
					outputNodes = details;
				}

				ndo.setOutputNodes(outputNodes);

				ndo.setSubjectID(man.getNodeDataDO().getSubjectID());
			}
			else
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("No Node Data Object for node ").append(nodeID);
				getLog().error(errMsg.toString());
				throw SystemCheck.createUserException(getSID(), errMsg);
			}
		}
		else
		{
			ndo = getRootNode();
		}

		return ndo;
	}

	/**
	 * Does nothing by default.
	 */
	public void attemptFlowResurrection()
		throws ApplicationException
	{
	}

	public List getNodeAttributeList(String nodeID)
		throws ApplicationException
	{
		CINode ciNode = getNodeReference(nodeID);

		// An unknown node id yields an empty list instead of the error getLinkedNode raises.
		if( null == ciNode )
			return new ArrayList();

		return ciNode.getNodeAttributeList(false);
	}

	protected CINodeFactory getCINodeFactory()
	{
		return _ciNodeFactory;
	}

	protected void setCINodeFactory(CINodeFactory ciNodeFactory)
	{
		_ciNodeFactory = ciNodeFactory;
	}

	protected void logDiagramTables(List tableNames)
		throws ApplicationException
	{
		if( getLog().isDebugEnabled() )
		{
			StringBuilder stb = new StringBuilder();
			getName();
			stb.append("Tables attached to this diagram (").append(getName()).append("):");
			// A null list logs " None" after the header. An empty list logs nothing, since the
			// header only goes out with the first table name.
			if( tableNames == null )
			{
				stb.append(" None");
				getLog().debug(stb);
			}
			else
			{
				Iterator tableIt = tableNames.iterator();
				while( tableIt.hasNext() )
				{
					// Each table name is logged as its own debug line, and the buffer is cleared
					// after each one.
					stb.append("  ").append((String) tableIt.next());
					getLog().debug(stb);
					stb.setLength(0);
				}
			}
		}
	}

	protected void loadBeanAttributesFromDOs(CINode node)
		throws ApplicationException
	{
	}

	private void commonFlowSetup(SID sid, Boolean readOnly)
		throws ApplicationException
	{
		// Resets per-open state: modified flag, SID, empty node and name maps, a fresh FlowDO
		// keyed by this flow's UUID, the read-only flag and a new table factory.
		_flowModified = false;

		if( this instanceof MAFlow )
		{
			((MAFlow) this).setCleanupMemberTablesOnExit(false);
		}

		setSID(sid);
		setNodeReferenceMap(new HashMap<String, CINode>());
		setNameReferenceMap(new HashMap<String, CINode>());
		_flowDO = new FlowDO(getUUID());
		setOpenedReadOnly(readOnly);
		setTableFactory(new TableFactory(this));
	}

	public List saveFlow(String flowId, String newName, FolderDO folder)
		throws ApplicationException
	{
		StopWatch myWatch = startTimer();
		List listToReturn = new ArrayList();
		// Captured before any state changes so the catch block can restore it.
		boolean wasModifiedBeforeSave = isModified();
		try
		{
			removeNonMarketingCellsFromDeletedNodeDataDOList();
			setDeletedPackageDOList(null);
			FlowDO flowDO = getFlowDOBrief();
			validateCampaignOrDiagramNotInUse(flowId, flowDO.getName());
			prepareFlowForSave(flowDO);
			if( getLog().isDebugEnabled() )
				getLog().debug("Call pre-save prep method for each node");
			List nodeList = null;
			nodeList = getNodeReferenceList();
			if( nodeList != null )
			{
				Iterator i = nodeList.iterator();
				while( i.hasNext() )
				{
					CINode ciNode = (CINode) i.next();

					if( ciNode != null )
					{
						ciNode.prepareNodeForSave();
						// Delete the attached select node for percents and counts splits
						if( ciNode instanceof MASplitNode )
						{
							SplitNodeDataDO snddo = (SplitNodeDataDO) ciNode.getNodeDataDO();
							if( snddo.getSplitType().equals("percents") || snddo.getSplitType().equals("counts") )
							{
								((MASplitNode) ciNode).deleteAttachedSelectNodeQuietly();
							}
						}
					}
				}
			}
			getLog().debug("save node group and nodecount maps");
			flowDO.setNodeNameCountList(getDefaultNodeNameGenerator().getKeyValueList());

			if( getLog().isInfoEnabled() )
			{
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Saving diagram ");
				if( newName == null )
				{
					logMsg.append(flowDO.getName());
				}
				else
				{
					logMsg.append(newName);
				}
				logMsg.append(" in folder ");
				// Without a new folder the log names the folder already on the flow DO.
				if( folder == null )
				{
					logMsg.append(flowDO.getFolderDO().getName());
				}
				else
				{
					logMsg.append(folder.getName());
				}
				getLog().info(logMsg.toString());

			}
			splitTimer(myWatch, "Save preparation running time ");
			List userRoles = getUserRoles();
			if( getLog().isDebugEnabled() )
			{
				getLog().debug("The following users have read or edit access:");
				Iterator iter = userRoles.iterator();
				StringBuilder stb = new StringBuilder(80);
				while( iter.hasNext() )
				{
					UserAndGroupDO userAndGroupDO = (UserAndGroupDO) iter.next();
					if( userAndGroupDO.hasRead() || userAndGroupDO.hasEdit() )
					{
						stb.append("User: ").append(userAndGroupDO.getName()).append(", read: ").append(userAndGroupDO.hasRead()).append(", edit: ").append(userAndGroupDO.hasEdit());
						getLog().debug(stb);
						stb.setLength(0);

					}
				}
			}
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
			FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);

			// A non-null newName means save-as. The stored object is released, read-only is
			// cleared and the current user gets edit rights. The folder is replaced only when one
			// is given.
			if( newName != null )
			{
				if( isMAFlow() )
				{
					((MAFlow) this).resetTableCache();
				}
				persistor.releaseObject(flowDO.getId());
				flowDO.setReadOnly(false);
				flowDO.setName(newName);
				if( folder != null )
				{
					flowDO.setFolderDO(folder);
				}

				UserAndGroupDO.setEditForUser(getUserRoles(), getUserName());
			}

			flowDO.setNodeGroupList(getNodeGroups());
			flowDO.setNoteList(getAllNotes());

			// This check runs after the save-as branch has cleared read-only, so only a plain save
			// of a read-only diagram is rejected.
			if( getFlowDOBrief().isReadOnly() )
			{
				logAndThrowReadOnlyViolationException("User tried to save readonly diagram");
			}
			if( null != flowDO )
			{
				flowDO.setWarningErrorMessage(null);
				setWarningErrorMessage(null);
			}
			FolderDO folderDO = flowDO.getFolderDO();
			if( folderDO == null )
			{
				String errMsg = "No FolderDO specified on the FlowDO.";
				getLog().error(errMsg);
				throw new CodingException(errMsg);
			}

			flowDO.setLastModDate(new Date());
			MAConfigBean config = WebAppContext.getMAConfigBean();

			// Record the last modifying user, except during a migration
			if( false == config.isMigrationInProgress(getSID()) )
			{
				flowDO.setLastModUser(getUserDisplayName());
			}

			flowDO.setSaved(true);

			if( isMAFlow() )
			{
				flowDO.setCommTableList(((MAFlow) this).getCommTableList());

				Date dateLastRun = mostRecentNodeDateLastRun(this);
				flowDO.setLastRunDate(dateLastRun);
			}
			else
			{
				IBFlow ibFlow = (IBFlow) this;
				flowDO.setStandardReply(ibFlow.getStandardReply());
				flowDO.setTestCases(ibFlow.getTestCases());
				flowDO.setTestBatchJobs(ibFlow.getTestBatchJobs());
				flowDO.setBatchProcess(ibFlow.getBatchProcess());
			}
			setFlowModified(false);

			// With a flowId, the existing persisted flow and its UI reference cache entry are
			// removed before the node DOs are collected.
			if( flowId != null )
			{
				if( getLog().isDebugEnabled() )
					getLog().debug("Delete existing flow");
				persistor.deleteObject(flowId);
				// Clear the UI object reference cache for the deleted flow
				UserPreferencesCache.getInstance().removeObject(flowId);
			}

			// The returned list starts with the flow DO, followed by each node's NodeDO and then
			// its NodeDataDO when one exists.
			listToReturn.add(getFlowDOBrief());

			List nodes = getNodeReferenceList();
			Iterator i = nodes.iterator();
			while( i.hasNext() )
			{
				CINode node = (CINode) i.next();
				node.getNodeID();

				node.getNodeType();

				NodeDO nodeDO = node.getNodeDO();

				NodeDataDO nodeDataDO = node.getNodeDataDO();
				Boolean runRequested = false;
				Boolean dirty = false;

				if( node instanceof MANode )
				{
					runRequested = ((MANode) node).isRunRequested();
					dirty = ((MANode) node).isDirty();
					nodeDO.setDirty(dirty);
					nodeDO.setRunRequested(runRequested);
				}
				// Sync nodeDO
				if( nodeDataDO != null && nodeDO != null )
				{
					nodeDataDO.setX(nodeDO.getX());
					nodeDataDO.setY(nodeDO.getY());
					nodeDataDO.setNodeState(nodeDO.getNodeState());
					nodeDataDO.setNodeTags(nodeDO.getNodeTags());
				}

				if( nodeDataDO != null )
				{
					nodeDataDO.setInputNodes(node.getInputNodeIDList());
					nodeDataDO.setOutputNodes(node.getOutputNodeIDList());
					nodeDataDO.setDateModified(new Date());
				}

				nodeDO.setOutputNodes(node.getOutputNodeIDList());

				saveBeanAttributesFromDOs(node, nodeDataDO);

				userRoles = getUserRoles();
				// Select node line items are captured here and set back on the node data after the
				// list is built. This only happens when the list is non-empty, and the node is
				// then marked as not needing its line items saved.
				List selectNodeLineItems = new ArrayList();
				if( node instanceof MASelectNode )
				{
					SelectNodeDataDO snddo = (SelectNodeDataDO) node.getNodeDataDO();
					selectNodeLineItems = snddo.getLineItems();
					((MASelectNode) node).setSelectedItemsCache();
				}

				if( node instanceof MALinkNode )
				{
					LinkNodeDataDO lnddo = (LinkNodeDataDO) node.getNodeDataDO();
					// A link node without a flow id is saved with no cell id or description.
					if( lnddo.getFlowId() == null )
					{
						// Link node without a flow: clear cell id and description
						lnddo.setCellId(null);
						lnddo.setNodeDescription(null);
					}
				}

				if( node instanceof SubDiagramNode )
				{
					SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) node.getNodeDataDO();
					// A subdiagram node without an event is saved with no subdiagram id, name or
					// description.
					if( nodeData.getSubdiagramEvent() == null )
					{
						nodeData.setSubdiagramId(null);
						nodeData.setSubdiagramName(null);
						nodeData.setNodeDescription(null);
					}

				}

				if( node instanceof MarketingCellNode )
				{
					MarketingCellNodeDataDO cnddo = (MarketingCellNodeDataDO) node.getNodeDataDO();
					if( cnddo.isCellAvailableForLinking() )
					{
						node.getNodeDataDOForUI();
					}

					// Handle unsharing of a marketing cell
					String newStatus = createRESTCallsForUnsharedMarketingCell(cnddo);
					// The sharing status is rewritten only when the cell data yields one.
					if( null != newStatus )
					{
						cnddo.setCI360CellSharingStatus(newStatus);
					}
				}

				// For previousNode splits the splitOnNodeDataDO is cleared before
				// the node data is collected and restored afterwards

				NodeDataDO splitOnNodeDataDO = null;

				if( node instanceof MASplitNode )
				{
					SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
					//null out the splitOnNodeDataDO structure in previousNode split types
					if( snddo.getSplitType().equals("previousNode") )
					{
						// For previousNode splits the split-on node data is held in this local and
						// cleared before the node data is added to the returned list. It is put
						// back after the list is built.
						splitOnNodeDataDO = snddo.getSplitOnNodeDataDO(); //save it for restoration after save
						snddo.setSplitOnNodeDataDO(null);
					}
					// percents and counts splits have no split-on node
					if( snddo.getSplitType().equals("percents") || snddo.getSplitType().equals("counts") )
					{
						snddo.setSplitOnNodeDataDO(null);
						snddo.setSplitOnNodeID(null);
					}
				}

				if( node instanceof BranchNode )
				{
					SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
					// percents splits have no split-on node
					if( snddo.getSplitType().equals("percents") )
					{
						snddo.setSplitOnNodeDataDO(null);
						snddo.setSplitOnNodeID(null);
					}
				}
				nodeDO.setDirty(dirty);
				listToReturn.add(nodeDO);

				if( nodeDataDO != null )
				{
					listToReturn.add(nodeDataDO);
				}

				// The repository entity key is cleared on every node after its DOs are added.
				node.setReposEntityKey(null);

				if( node instanceof MASelectNode )
				{
					if( selectNodeLineItems != null && !selectNodeLineItems.isEmpty() )
					{
						SelectNodeDataDO snddo = (SelectNodeDataDO) node.getNodeDataDO();
						snddo.setLineItems(selectNodeLineItems); // restore the line items for the select node
						snddo.setNeedToSaveLineItems(false);
					}
				}

				if( node instanceof MASplitNode )
				{
					SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
					//restore the splitOnNodeDataDO value for the previousNode type split
					if( snddo.getSplitType().equals("previousNode") )
					{
						snddo.setSplitOnNodeDataDO(splitOnNodeDataDO);
					}

				}

				if( getLog().isDebugEnabled() )
				{
					StringBuilder stb = new StringBuilder(100);
					stb.append("PERSISTENCE : Node ").append(node.getNodeName()).append(" (").append(node.getNodeID()).append(") has been resaved.");
					getLog().debug(stb);
				}
				// Both DOs are flagged as persisted and set back on the node.
				nodeDO.setNeedToPersist(false);

				node.setNodeDO(nodeDO);

				if( null != nodeDataDO )
				{
					nodeDataDO.setNeedToPersist(false);
					node.setNodeDataDO(nodeDataDO);
				}

			}

			// The table factory is updated only for MA flows, after all nodes are handled.
			if( isMAFlow() )
			{
				getTableFactory().update();
			}

			// Update the UI object reference cache for diagrams
			if( !flowDO.isCampaign() )
			{
				BusinessContextDO bcDO = getMASession().getBusinessContext();
				ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), flowDO.getId(), flowDO.getName(), flowDO.getFolder(), "diagram");
				UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
			}

		}
		catch( Exception e )
		{
			// Any failure restores the modified flag captured before the save, because
			// setFlowModified(false) runs partway through and would otherwise hide unsaved
			// changes. Exceptions that are not ApplicationException are wrapped in one.
			setFlowModified(wasModifiedBeforeSave);
			StringBuilder errMess = new StringBuilder();
			errMess.append("Diagram ").append(getName()).append(" generated an exception while being saved, restoring 'modified' state");
			getLog().warn(errMess, e);
			if( e instanceof ApplicationException )
			{
				throw (ApplicationException) e;
			}
			throw new ApplicationException(e);
		}
		finally
		{
			stopTimer(myWatch, "Flow DOs save complete in ", true);
		}

		return listToReturn;
	}

	/**
	 * Marks a marketing cell that is no longer shared with CI360 as unshared
	 * and sends a notification when a data descriptor is attached.
	 * 
	 * @param mcnddo
	 * @return the resulting sharing status, or null when mcnddo is null
	 * @throws ApplicationException
	 */
	private String createRESTCallsForUnsharedMarketingCell(MarketingCellNodeDataDO mcnddo)
		throws ApplicationException
	{
		String ci360CellSharingStatus = null;
		if( null != mcnddo )
		{
			ci360CellSharingStatus = mcnddo.getCI360CellSharingStatus();
			boolean cellSharedWithCI360 = mcnddo.isCellSharedWithCI360();
			//check if it has been "unshared"
			if( ( false == cellSharedWithCI360 ) && ( ci360CellSharingStatus.equals("Shared") ) )
			{
				ci360CellSharingStatus = "Unshared";
				mcnddo.setCI360CellSharingStatus(ci360CellSharingStatus);
				String dataDescriptorId = mcnddo.getDataDescriptorId();
				//only notify if a data descriptor id is attached to the marketing cell node
				if( ( null != dataDescriptorId ) && ( false == dataDescriptorId.equals("") ) )
				{
					notifyNodeDeletionOrUnsharing(mcnddo);
				}
			}
		}
		return ci360CellSharingStatus;
	}
}
