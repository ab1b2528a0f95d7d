package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDependency;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.CopyTableStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.LinkTargetVO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.TableBackupDO;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CellNodePersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.StopWatch;

/**
 * Link node in a Marketing Architect flow, which takes its members from a cell in another flow.
 * 
 */
public class MALinkNode extends MANonSQLNode implements MarketingCellNode, MANodeCopyPaste
{
    /**
     * The reason a link is being established; EXECUTE and REFRESH may force the linked flow to
     * load.
     */
    public enum Scenario {
        NONE,
        REFRESH,
        UPDATE_COUNTS,
        EXECUTE
    }

	private Boolean _siteLinkCellTableBackup = null;
	private String _previousTargetCellIdentifer = null;
	private Boolean _targetCellIsLookThru = null; 
	
	private Boolean _isCISNotGroup = null;

	public static final String LINK_CELL_TABLE_BACKUP = "com.ralnoro.ci.staticlinknode.owntable";
	private static Boolean _extraLinkNodeTableBackupLogging = null;
	private static final String LINK_NODE_EXTRA_LOGGING = "com.ralnoro.ci.linknode.owntable.logging";
	private static final String TARGET_CELL_IDENTIFIER_NOT_SET = "NOT_SET";
	// Options when creating a table to back up a node.
	private static final int COPY_IF_TARGET_NOT_EXIST = 1;
	private static final int COPY_IF_SOURCE_EXIST = 2;
	private static int _tableCopyOption = COPY_IF_TARGET_NOT_EXIST;
	
	private String _lastLinkRunIdentifier = null;

	// Created only when needed and reused for table name checks.
	private MemberTableDO _slaveMemberTableDO = null;
	
	/*
	 * Internal structure to hold cached flow values
	 */
	private class Link
	{

		private MAFlow _maFlow    = null;
		private String _cellID    = null;
		private Boolean _dirty    = new Boolean(true);
		private String _memberTable = null;
		private Long _totalCount = new Long(-1);
		private String _flowID;
		private FolderDO _folderDO;
		private String _nodeCode;
		private int _nodeState;
		private String _flowName;
		private String _subjectId;
		private List _previousNodes;
		private Date _dateModified;
		private Date _dateLastRun;
		private String _nodeName;
		private String _nodeDescription;
		private String _campaignId;
		private Boolean _dynamicWhenRefByLink =  new Boolean(false);
		
		private ProblemReport problemReport = null;

		protected Link( MAFlow maFlow, String flowID, FolderDO folderDO)
		{
			setMAFlow( maFlow);
			setFlowID( flowID);
			setFolderDO( folderDO);
			setDynamicWhenRefByLink(maFlow.isCellsDynamicWhenRefdByLink());
		}

		protected Link( Campaign campaign, String flowID, FolderDO folderDO) throws ApplicationException
		{
			this( campaign.getMAFlow(), flowID, folderDO);
		}

		/**
		 * Built from concise info: there is no loaded flow, so getMAFlow stays null until
		 * establishLink supplies one.
		 */
		protected Link( String flowID, FolderDO folderDO, String cellID)
		{
			setFlowID( flowID);
			setFolderDO( folderDO);
			setCellID( cellID);
		}

		protected MAFlow getMAFlow ()
		{
			return( _maFlow);
		}

		protected String getCellID ()
		{
			return( _cellID);
		}

		protected void setCellID( String cellID)
		{
			_cellID = cellID;
		}


		protected void setMAFlow( MAFlow maFlow)
		{
			_maFlow = maFlow;
		}

		protected void setDirty( boolean dirty)
		{
			_dirty = dirty;
		}

		protected boolean isDirty ()
		{
			return( _dirty.booleanValue());
		}

		protected void setMemberTable ( String memberTable)
		{
			_memberTable = memberTable;
		}

		protected String getMemberTable ()
		{
			return( _memberTable);
		}

		protected void setTotalCount( long totalCount)
		{
			_totalCount  = new Long( totalCount);
		}

		protected long  getTotalCount ()
		{
			return( _totalCount.longValue());
		}

		protected void setFlowID( String flowID)
		{
			_flowID = flowID;
		}

		protected String getFlowID()
		{
			return( _flowID);
		}

		protected void setFolderDO( FolderDO folderDO)
		{
			_folderDO = folderDO;
		}

		protected FolderDO getFolderDO()
		{
			return( _folderDO);
		}

		private String getNodeCode() 
		{
			return _nodeCode;
		}

		private void setNodeCode(String nodeCode) 
		{
			_nodeCode = nodeCode;
		}

		private int getNodeState() 
		{
			return _nodeState;
		}

		private void setNodeState(int nodeState) 
		{
			_nodeState = nodeState;
		}

		private String getFlowName() 
		{
			return _flowName;
		}

		private void setFlowName(String flowName) 
		{
			_flowName = flowName;
		}

		private String getSubjectId() 
		{
			return _subjectId;
		}

		private void setSubjectId(String subjectId) 
		{
			_subjectId = subjectId;
		}

		private List getPreviousNodes() 
		{
			return _previousNodes;
		}

		private void setPreviousNodes(List previousNodes) 
		{
			_previousNodes = previousNodes;
		}

		private Date getDateModified() 
		{
			return _dateModified;
		}

		private void setDateModified(Date dateModified) 
		{
			_dateModified = dateModified;
		}

		private Date getDateLastRun() 
		{
			return _dateLastRun;
		}

		private void setDateLastRun(Date dateLastRun) 
		{
			_dateLastRun = dateLastRun;
		}

		private String getNodeName() 
		{
			return _nodeName;
		}

		private void setNodeName(String nodeName) 
		{
			_nodeName = nodeName;
		}

		private String getNodeDescription() 
		{
			return _nodeDescription;
		}

		private void setNodeDescription(String nodeDescription) 
		{
			_nodeDescription = nodeDescription;
		}

		private String getCampaignId() 
		{
			return _campaignId;
		}

		private void setCampaignId(String campaignId) 
		{
			_campaignId = campaignId;
		}

		protected boolean isDynamicWhenRefByLink() 
		{
			if (_dynamicWhenRefByLink != null) return _dynamicWhenRefByLink.booleanValue();
			return false;
		}

		protected void setDynamicWhenRefByLink( boolean dynamicWhenRefByLink) 
		{
			_dynamicWhenRefByLink = new Boolean(dynamicWhenRefByLink);
		}

		protected void setDynamicWhenRefByLink( Boolean dynamicWhenRefByLink) 
		{
			_dynamicWhenRefByLink = dynamicWhenRefByLink;
		}

		public ProblemReport getProblemReport() 
		{
			return problemReport;
		}

		public void setProblemReport(final ProblemReport problemReport) {
			this.problemReport = problemReport;
		}
		
	}
	
	/**
	 * The current link is the accepted target; the temporary link holds a selection not yet
	 * confirmed.
	 */
	Link _currentLinkedFlow = null;
	Link _tempLinkedFlow    = null;
	
	boolean _inRunLoop = false;				 // Flag to determine if we are in the run loop
	boolean _inAncestorCheckLoop = false;      //for isAncestorExecuting
	
	volatile boolean _tableNotFound = false;
	

	/**
	 * Constructs a Marketing Architect link node. 
	 * 
	 * @param maFlow the Marketing Architect flow that owns the this node.
	 * @param nodeID the identifier of the node, null when a new node is being created.
	 * @throws ApplicationException catastrophic error prevents node creation.
	 */
	public MALinkNode( MAFlow maFlow, String nodeID) throws ApplicationException
	{
		// A new node, with no id, gets fresh link data and an automatically generated cell code
		// when that is configured.
		super( 11, maFlow, nodeID);
		
		if( nodeID == null)
		{
			LinkNodeDataDO lnddo = new LinkNodeDataDO( getNodeID(), getNodeName());
			setNodeDataDO( lnddo);
			
			MarketingCellNodeCoreHelper.generateCellCodeIfAutogen( this);
		}
	}

	/**
	 * Transfers the node data to update the node definition, the passed data should have all values intended to replace all current values.
	 *  
	 * @param userID unique identifier of the user performing the action.
	 * @param newNodeDataDO node data with values that  should be used to replace all current values. 
	 * @throws ApplicationException catastrophic error prevents update node action.
	 * 
	 */
	@Override
	public void updateNodeDataDO(final String userID,
								final NodeDataDO newNodeDataDO) 
			throws ApplicationException 
	{
		LinkNodeDataDO lnddo = (LinkNodeDataDO)newNodeDataDO;
		boolean dataChanged = true;
		if(simpleGetNodeDataDO() != null)
		{
			dataChanged = !simpleGetNodeDataDO().isLikeOldNodeDataDO(newNodeDataDO);
		}
		if( lnddo.getCellId() == null && !isUtilityUser())
		{
			StringBuilder stb = new StringBuilder();
			stb.append( "In node ");
			stb.append( getNodeName());
			stb.append( ", in Flow ");
			stb.append( getFlowName());
			stb.append(	" attempted to link without a cell ID");
			getLog().error( stb);
			throw new ApplicationException( stb);
		}
		
		lnddo.makeMarketingCellAndAvailForLinkingConsistent(); 
		
		//utils import
		boolean doUtilsImport    = isUtilityUser() && getTempLinkedFlow() != null; 
		//non-utilities import
		boolean doNonUtilsImport = !isUtilityUser() && getTempLinkedFlow() != null && lnddo.getCellId() != null &&
							lnddo.getCellId().equals( getTempLinkedFlow().getCellID());
		if( doUtilsImport || doNonUtilsImport)
		{
			Link newLink = getTempLinkedFlow();
			setCurrentLinkedFlow( newLink);
			
		}
		else
		{
			if( !isUtilityUser())
			{	//regular OK from properties dialog
				if (getCurrentLinkedFlow() == null)
				{
					String  msg = "User clicked OK on properties dialog with no link cell selected.";
					getLog().error( msg);
					throw new UserException( ErrorCode.NO_LINK);
				}
				if( !lnddo.getCellId().equals( getCurrentLinkedFlow().getCellID()))
				{
					StringBuilder stb = new StringBuilder();
					stb.append( "In node ");
					stb.append( getNodeName());
					stb.append( ", in Flow ");
					stb.append( getFlowName());
					stb.append(	" UpdateNodeDataDO called to link to a new cell without first calling setLinkNodeCell");
					getLog().error( stb);
					throw new ApplicationException( stb);
				}
			}
			// With no new selection the temporary link is brought back to the current one, so a
			// stale pending choice cannot leak into later calls.
			setTempLinkedFlow( getCurrentLinkedFlow());
		}
		
		MarketingCellNodeCoreHelper.validatePotentialMarketingCellNodeConnections(this, newNodeDataDO);

		super.updateNodeDataDO(userID, newNodeDataDO);

		// If the target of the link node changes then break the links and
		// propagate changes
		Link link = getCurrentLinkedFlow();
		if( link != null && dataChanged )
		{
			breakLinksAndPropagate( link.getSubjectId());
			
			// If the linked cell already has a count, take it over and mark this node clean.
			if (!getExcludeFlag())
			{
				// Only a linked cell in state 3 or 4 with a known count (not -1) hands its count
				// over. The run flag is set before markClean so that updateNodeState then yields
				// 3.
				if( ((link.getNodeState() == 3) ||  (link.getNodeState() == 4) ) && link.getTotalCount() != -1)	
				{
					setRunRequested(true);

					markClean();

					setTotalCount( link.getTotalCount());
				}
			}
		}
		
		// Applied again after the links are broken and the subject is propagated, so the data left
		// behind is consistent.
		lnddo.makeMarketingCellAndAvailForLinkingConsistent(); 
  
		// inform any marketing cell nodes downstream if their ancestors have changed
		updateImmediateDownstreamCommNodes(false);

		setNodeState( updateNodeState());
		signalNodeTextChanged();
		
	}

	/**
	 * Method to get the immediate down stream nodes updated 
	 * 
	 * @throws ApplicationException catastrophic error prevents update.
	 */
	public void updateDownstreamNodes() 
	throws ApplicationException 
	{
		LinkNodeDataDO ndo = getLinkNodeDataDO();
		ndo.makeMarketingCellAndAvailForLinkingConsistent();
		MarketingCellNodeCoreHelper.validatePotentialMarketingCellNodeConnections(this, ndo);
		
		Link link = getCurrentLinkedFlow();
		if( link != null)
		{
			breakLinksAndPropagate( link.getSubjectId());
		}
		
		ndo.makeMarketingCellAndAvailForLinkingConsistent();
		updateImmediateDownstreamCommNodes(false);

		setNodeState( updateNodeState());
		signalNodeTextChanged();
		
	}
	
	
	/**
	 * Runs the link node: establishes the link to the target cell, takes over its member table
	 * (or builds an exclusion query on it) and either adds the query to <code>maTasks</code>
	 * when <code>async</code> is set or executes it directly.
	 * 
	 * @param userID unique identifier for the user.
	 * @param async when set the query is added to the task sequence instead of being executed.
	 * @param maTasks list of asynchronous tasks to which this query can be a added.
	 * @param forceExecution is set to true when a request has been received to force the Task Execute action
	 * @return the names of the tasks to wait on, may be null. 
	 * @throws ApplicationException catastrophic error prevents query execution. 
	 */
  	
	public List<String> run(final String userID,
							final boolean async,
							final TaskSequence maTasks,
							final boolean forceExecution,
							final boolean produceExports,
							final NodeRunContext nodeRunContext)
			throws ApplicationException
	{		  
		// If this link node is set with campaign property to always run link nodes latest, then set the target
		// with the latest cell data.

		if (isLinkedFlowAlwaysRunLinkNodeLatest())
		{
			MAFlow thisFlow = getMAFlow();
			if (thisFlow != null)
			{
				reEstablishLink(null, thisFlow);
			}
		}

		// Guards against link cycles across flows: a second entry on the same node while it is
		// running is reported as a loop. The flag is cleared in finally.
		if (_inRunLoop)
		{
			StringBuilder stb = new StringBuilder();
			stb.append( "Detected link loop at runtime when node ");
			stb.append( getNodeName());
			stb.append(" in Flow ");
			stb.append( getFlowName());
			stb.append(" was being processed");
			getLog().error( stb);
			Serializable[] args = { getNodeName()};
			throw new UserException(ErrorCode.LINK_LOOP, args);
		}

		_inRunLoop = true;
		List<String> tasksToWaitOn = null;
		
		try
		{
			validateStateForUpdateCounts();
			     
			tasksToWaitOn = super.run(userID, async, maTasks, forceExecution, produceExports, nodeRunContext);
			
			MAQueryInterface maQuery = null;
			// If this is an async execution and we are already executing in a task sequence
			// then nothing more is added here.
			if (!async || !super.isInTaskSequence())
			{
				try
				{
					ProblemReport problemReport = null;
					
					MemberTableDescriptor memberTableDescriptor = null;
					MemberTableDO upstreamMemberTableDO = null;
					
					// Campaign execution, communication-node execution and always-run-latest links
					// all count as EXECUTE, which may force the linked flow to load; plain runs
					// only update counts.
					Scenario scenario = Scenario.UPDATE_COUNTS;
					if (nodeRunContext.isCampaignExecution())
					{
						scenario = Scenario.EXECUTE;
					}
					else if (nodeRunContext.isCommNodeExecution())
					{
						scenario = Scenario.EXECUTE;
					}
					else if (isLinkedFlowAlwaysRunLinkNodeLatest())
					{
						scenario = Scenario.EXECUTE;
					}
					
					problemReport = establishLink((LinkNodeDataDO)getNodeDataDO(), scenario, true, problemReport);
					
					// Linked flow not loaded: work from the stored target table.
					if (getCurrentLinkedFlow().getMAFlow() == null)
					{
						MemberTableDO targetDO = getLinkNodeDataDO().getTargetTableDO();
						upstreamMemberTableDO = (MemberTableDO)targetDO.clone();
						memberTableDescriptor = new MemberTableDescriptor(upstreamMemberTableDO, null, false);
					}
					else
					{
						// -1 marks the count as not known, so it is fetched again below instead of
						// reusing a cached value.
						getCurrentLinkedFlow().setTotalCount( -1);
						validateLinkedCellState(getCurrentLinkedFlow());

						memberTableDescriptor = getLinkedCellMemberTableDescriptor( getCurrentLinkedFlow(),
								(LinkNodeDataDO)getNodeDataDO(), userID, async, maTasks);
						
						upstreamMemberTableDO = (MemberTableDO)memberTableDescriptor.getMemberTableDO().clone();
						
						// The target table records the real table name, never a backup, so later
						// substitution starts from the original.
						upstreamMemberTableDO = replaceBackupWithOriginal(upstreamMemberTableDO);

					}
					
					if( produceExports)
					{
						problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, problemReport);
					}
					
					if(ProblemReport.hasProblems(problemReport))
					{
						markDirty();
						setNodeState(2);
						throw new UserException(problemReport);
					}
					
					if (nodeRunContext != null && (nodeRunContext.isCampaignExecution()
							|| nodeRunContext.processNodeNeedsToExecute())) {
							problemReport = validateCI360Subject(getNodeDataDO(), false, problemReport);
					}
					
					if(ProblemReport.hasProblems(problemReport))
					{
						markDirty();
						
						throw new UserException( problemReport);
					}

					DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
					maQuery = dpml.createMAQuery(getSID());
					String taskName = getUniqueTaskName();
					maQuery.setName(taskName);
					setQueryProperties(maQuery);
					maQuery.setSubjectId(getOutputSubjectID());

					// Exclusion builds a NOT IN query over the linked cell's table into a new
					// table of this flow. Otherwise the node simply adopts the linked cell's table
					// and the query has no interface.
					if( getExcludeFlag())
					{
						MATableSetInterface maTS = dpml.createTableSet(getSID(), 
														upstreamMemberTableDO.getTableName(), 
														getInputSubjectID());
						maTS.setIsNotIn( true);
						maQuery.setInterface( maTS);
						
						MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
						setMemberTableDO(memberTableDO);

						maQuery.setMember(memberTableDO.getTableName());
						maQuery.setSupportGettingCount(true);
					}
					else
					{
						setMemberTableDO( upstreamMemberTableDO);
						maQuery.setInterface( null);
					}
					
					setTargetTableDO(upstreamMemberTableDO);
					
					// the table used may be a backup of the real member table
					List tablesToDelete  = new ArrayList(1);
					String realTable =  getMemberTableDirect();
					if (isMATableNameOK(realTable))
					{
						tablesToDelete.add(realTable);
					}
					String tableNameUsed =  getMemberTable();
					if (isMATableNameOK(tableNameUsed) && !tablesToDelete.contains(tableNameUsed))
					{
						tablesToDelete.add(tableNameUsed);
					}
					

					maQuery.setTablesCreatedByTask(tablesToDelete);
					
					maQuery.setExeRule(FlowUtility.getExecutionRule(memberTableDescriptor.getPrecursorTaskList()));

					if(async)
					{
												
						//get the information for CI 360 S3 upload
						boolean campaignExecution = null == nodeRunContext ? false : nodeRunContext.isCampaignExecution();
						LinkNodeDataDO linkNodeDataDO = (LinkNodeDataDO)getNodeDataDO();
						boolean generateMAQueryForS3Upload = linkNodeDataDO.generateMAQueryForS3Upload();
						
						//add the S3 upload process before adding the MAQuery task for the link node
						if (campaignExecution &&
							generateMAQueryForS3Upload)				{

							MemberTableDO memberTableDO = getMemberTableDO();
							MASessionInterface session = MASessionHelper.getMASession(getSID());
							BusinessContextDO bcDO = session.getBusinessContext();
							String businessContextName = bcDO.getName();
							
							CampaignDO campaignDO = getCampaignDO();

							MAQueryInterface maQueryForS3Upload = 
										generateMAQueryForS3Upload(memberTableDO, 
															taskName,
															bcDO,
															businessContextName,
															campaignDO,
															getLastRunOn(),
															getNodeDataDO(),
															getNodeDO()
															);

							//add the external process created for the S3 upload
							maTasks.add(maQueryForS3Upload);
						}
					

						maTasks.add(maQuery);
						markInTaskSequence();
					}
					else
					{
						long count = -1;
						
						if (getExcludeFlag())
						{
							maQuery.execute();
							count = maQuery.getCount();
						}
						else
						{
							// With no linked flow id, the cell is looked up in this node's own
							// flow.
							if( getCurrentLinkedFlow().getFlowID() == null)
							{
								MANode myNode = getMAFlow().getMANodeReference( getCurrentLinkedFlow().getCellID());
								
								count = MarketingCellNodeCoreHelper.getCountForLink(myNode, userID, getNodeID(), async, maTasks, forceExecution);
							}
							else
							{
								MAFlow maFlow = getCurrentLinkedFlow().getMAFlow();

								if( maFlow == null)
								{
									count = getCurrentLinkedFlow().getTotalCount();
								}
								else
								{
									count = getCurrentLinkedFlow().getMAFlow().getLinkedCellCount(getCurrentLinkedFlow().getCellID(), true);
								}
							}

							getLog().debug( "run() - linked cell count = " + count);
							((LinkNodeDataDO)getNodeDataDO()).setCellCount(count);
							
						}
						
						// The count has to be on the query before postSyncExecutionUpdate reads
						// its results.
						maQuery.setCount(count);

						postSyncExecutionUpdate( maQuery, getNodeDataDO());
						postExecutionUpdate(count);

						markClean(); 

					}
				} catch (CloneNotSupportedException ce) {
					throw new ApplicationException("Clone not supported exception in MALinkNode.run(): ", ce);
				} catch( ApplicationException ae)
				{
					if( async)
					{
						unlockRunningNodes();
					}
					throw ae;
				}
			}
			
			StringBuffer buf = new StringBuffer("In link node ");
			buf.append(getNodeName());
			buf.append(" the member table name is ");
			buf.append(getMemberTableDirect());
 			if (isThisLinkNodeUsesTableBackup(true))
			{
				buf.append(". Backup member table to be used is ");
				buf.append(getMemberTable());
			}
			
			String memberTableDirect = getMemberTableDirect();
			StringBuffer buf2 = new StringBuffer("In link node ");
			buf2.append(getNodeName()).append(", think the member table name is ").append(memberTableDirect);
			
 			if (isThisLinkNodeUsesTableBackup(true))
			{
 				String memberTableUsed = getMemberTable();
 				if (memberTableUsed != null && ! memberTableUsed.equalsIgnoreCase(memberTableDirect))
 				{
 					buf2.append(" however the backup table name is ").append(memberTableUsed).append(".");
 				}
 				else
 				{
 					buf2.append(".");
 				}
			}
			
			getLog().debug(buf2.toString());

			if(maQuery != null && async)
			{
				tasksToWaitOn = new ArrayList<String>(1);
				tasksToWaitOn.add(maQuery.getName());
			}
		}

		
		finally
		{
			_inRunLoop = false;
		}

		// remember which linked flow and member table this run used
		saveLastLinkRunIdentifier();
		
		return tasksToWaitOn;
	}

	/**
	 * Before the node copy is passed on to the UI
	 * the ancestor link nodes are cached with the node and
	 * a warning is set if the link target no longer exists.
	 * 
	 * @return a copy of the internal node data which can be displayed in a dialog, not null.
	 * @throws ApplicationException catastrophic error prevents node data from being retrieved.
	 */
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException
	{
		// The ancestor list is cached first so that the copy below includes it.
		MarketingCellNodeCoreHelper.generateAncestorLinkNodeList(this);
		LinkNodeDataDO lnddo = (LinkNodeDataDO)super.getNodeDataDOForUI();
		lnddo.setWarningErrorMessage(doesTargetExist(null));

		return( lnddo);
	}
	
	/**
	 * Refreshes the specified node data with all dependent and summarized data for node.
	 * 
	 * @param nodeData the node data for this node in the owner Marketing Architect flow.
	 * @param userID unique identifier of the user performing action.
	 */
	public NodeDataDO refreshNodeData( NodeDataDO nodeData, String userID, boolean updateCounts)
								throws ApplicationException
	{
		if( updateCounts)
		{
			TaskSequence maTasks = createSyncRefreshTaskSequence();
			
			LinkNodeDataDO linkNodeData = (LinkNodeDataDO)nodeData;

			ProblemReport problemReport = null;
			
			if(!ProblemReport.hasProblems(problemReport))
			{
				problemReport = validateNodeIsExecutable(nodeData, false, true, problemReport);
			}
			
			problemReport = establishLink(linkNodeData, Scenario.REFRESH, true, problemReport);
		
			if( getTempLinkedFlow() == null)
			{
				getLog().error( "Node Name:" + getNodeName()+
				", Node ID:" + getNodeID() + 
				" - tried to execute link node linked to a deleted cell or diagram"
				+ " in refreshNodeData()"); 
				throw new UserException( ErrorCode.NO_LINK);
			}
			
			long cellCount = -1;

			MemberTableDescriptor memberTableDescriptor = null;
			MemberTableDO upstreamMemberTableDO = null;
			
			// Linked flow not loaded: work from the stored target table.
			if(getTempLinkedFlow().getMAFlow() == null)
			{
				MemberTableDO targetDO = linkNodeData.getTargetTableDO();
				try
				{
					upstreamMemberTableDO =(MemberTableDO) targetDO.clone();
				}
				catch (CloneNotSupportedException e)
				{
					throw new RuntimeException(e);
				}

				memberTableDescriptor = new MemberTableDescriptor(upstreamMemberTableDO, null, false);
				cellCount = linkNodeData.getCellCount();
			}
			else
			{
				validateLinkedCellState(getTempLinkedFlow());

				memberTableDescriptor = getLinkedCellMemberTableDescriptor(getTempLinkedFlow(),
						(LinkNodeDataDO)nodeData, userID, true, maTasks);

				upstreamMemberTableDO = memberTableDescriptor.getMemberTableDO();
				
				getLog().debug("refreshNodeData(): getTempLinkedFlow().getFlowID() != null.");
				if (upstreamMemberTableDO != null)
				{
					getLog().debug("refreshNodeData(): upstreamMemberTable=" + upstreamMemberTableDO.getTableName() + "; getTempLinkedFlow().getMemberTable()=" + getTempLinkedFlow().getMemberTable());
				}

				upstreamMemberTableDO =replaceBackupWithOriginal(upstreamMemberTableDO);

				if (getTempLinkedFlow().getFlowID() == null)
				{
					MANode upstreamNode = getMAFlow().getMANodeReference(getTempLinkedFlow().getCellID());
					cellCount = upstreamNode.getTotalCount();
					getLog().debug("refreshNodeData(): getTempLinkedFlow().getFlowID() == null. Need cellCount<0 here for parent campaign re-run. cellCount=" + cellCount);
				} else {
					cellCount = getTempLinkedFlow().getTotalCount();

					if (cellCount == -1){
						MANode upstreamNode = getMAFlow().getMANodeReference(getTempLinkedFlow().getCellID());
						if (upstreamNode != null)
						{
							cellCount = upstreamNode.getTotalCount();
						}
					}

					getLog().debug("refreshNodeData(): getTempLinkedFlow().getFlowID() != null. cellCount=" + cellCount + "; upstreamMemberTableDO=" + upstreamMemberTableDO  + "; isRefreshUpdateCounts()=" + isRefreshUpdateCounts() + "; isLinkedFlowAlwaysRunLinkNodeLatest=" + isLinkedFlowAlwaysRunLinkNodeLatest());
					if (upstreamMemberTableDO != null && isRefreshUpdateCounts() && isLinkedFlowAlwaysRunLinkNodeLatest()){
						cellCount = -1;	// forces the count to be taken from the query below
					}
				}
			}
			
			problemReport = validateDependentCalcItems(problemReport, nodeData, null, true); 
			if( ProblemReport.hasProblems( problemReport))
			{
				throw new UserException( problemReport);
			}
			
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            MAQueryInterface maQuery = dpml.createMAQuery(getSID());
			maQuery.setName(getUniqueTaskName());
			maQuery.setSubjectId( nodeData.getSubjectID());
			setQueryProperties(maQuery);

			linkNodeData.setTargetTableDO(upstreamMemberTableDO);
			MATableSetInterface maTS = dpml.createTableSet(getSID(), upstreamMemberTableDO.getTableName(), 
					nodeData.getSubjectID());
			
			// A negative count adds an inclusion query over the linked table, so the count is
			// taken from executing it.
			if (cellCount < 0){
				getLog().debug("refreshNodeData(): cellCount<0 so preparing to run parent linked diagram to get count. " + 
						"Current cellCount = " + cellCount + 
						"\n  isRefreshUpdateCounts = " + isRefreshUpdateCounts() +
						"\n  hasRefreshNodeDataDO = " + hasRefreshNodeDataDO());
				maTS.setIsNotIn(false);
				maQuery.setInterface(maTS);
				maQuery.setSupportGettingCount(true);
			}
			if(!linkNodeData.getExcludeFlag())
			{
				maQuery.setCount( cellCount);
				nodeData.setTotalCount( cellCount);
			}
			else
			{
				// For exclusion the query built above is discarded and replaced by a NOT IN query
				// whose name ends in "_EX". Only this replacement is executed.
				maQuery = dpml.createMAQuery(getSID());
				setQueryProperties(maQuery);
				maQuery.setName(getUniqueTaskName()+"_EX");
				maQuery.setSubjectId( nodeData.getSubjectID());
				
				maTS.setIsNotIn( true);
				maQuery.setInterface( maTS);
				maQuery.setSupportGettingCount( true);
			}

			maTasks.add(maQuery);
			
			if( memberTableDescriptor != null)
			{
				maQuery.setExeRule( FlowUtility.getExecutionRule( memberTableDescriptor.getPrecursorTaskList()));
			}
			executeSyncRefreshTaskSequence(maTasks);

			((LinkNodeDataDO)nodeData).setCellCount(cellCount);
			
			postSyncExecutionUpdate(maQuery, nodeData);
		}

		NodeDataDO nddo = super.refreshNodeData( nodeData, userID, updateCounts);
		if( null != nddo && nddo.getExcludeFlag())
		{
			// The dropped count comes from the temporary link, the selection still pending in the
			// dialog.
			nddo.setDroppedCount( calculateExcludeCount( getTempLinkedFlow()));
		}
		return nddo;
	}
	


	/**
	 * Propagates a Node rename change across all downstream nodes.
	 * 
	 * @param alreadyVisitedNodes set of node IDs that have already had the name change propagated.
	 * @param nodeID identifies the node in the MA flow for which the name was changed.
	 * @param nodeName new name for the node.
	 * @return set of visited nodes, updated with any newly visited nodes. 
	 * @throws ApplicationException catastrophic error prevents name change propagation.
	 */
	protected Set<String> propagateNameChange( Set<String> alreadyVisitedNodes, String nodeID, String nodeName)
					throws ApplicationException 
	{
		// A node already visited stops the propagation. Otherwise the control group number is
		// reset before delegating.
		if( alreadyVisitedNodes.contains( getNodeID()))
		{
			return( alreadyVisitedNodes);
		}
		else
		{
			setCellControlGroupNumber(0);
			return super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);
		}
	}

	/**
	 * Updates the state of the node, determines what its state is using the current target Link state and its current node state.
	 * 
	 * @return state which calling requestor should set itself to.
	 * @throws ApplicationException catastrophic error prevents node state update.
	 */
	protected int updateNodeState() throws ApplicationException
	{
		int currentNodeState = getNodeState();
        
		if( currentNodeState != 5 && 
		    currentNodeState != 1)
		{
            Link upstreamLink = getCurrentLinkedFlow();
		
			if( upstreamLink == null)
			{
				return( 2);
			}
			else
			{
				Link link = getCurrentLinkedFlow();

				if(link.getNodeState() == 2 )
                {
					return( 2);
                }
				else if( isRunRequested() && !isDirty())
				{
					return( 3);
				}
				else if( (currentNodeState == 0) ||
                         (currentNodeState == 2))
                {
					return( 0);
                }
			}
		
			return( 0);
	
		}
		else
		{
			return( currentNodeState);
		}
	}
	

	/** Retrieve a <code>Link</code> structure for the given
	 *  <code>flowID and folderDO</code>.
	 *
	 *  @param flowID is the flow id of flow where the linked cell exists.
	 *  @param flowFolder is folder that holds the campaign where the cell id exists
	 *  when it is a cell in another campaign.
	 *  @param refresh is true when the temporary link is to be used, false for the current link.
	 *  @return the link to the loaded flow, null if there is no link or the flow is not viewable.
	 *  @throws ApplicationException when the flow cannot be loaded or is the same as this node's flow.
	 */
	private Link loadFlow(String flowID, FolderDO flowFolder, boolean refresh, ProblemReport problemReport) 
		throws ApplicationException
	{
		Link link = null;
		boolean linkedCellInCampaign = false;
		Link linkedFlow = null;

		if(refresh)
		{
			linkedFlow = getTempLinkedFlow();
		}
		else
		{
			linkedFlow = getCurrentLinkedFlow();
		}
		if( linkedFlow != null)
		{
			LinkNodeDataDO lnddo = (LinkNodeDataDO)getNodeDataDO();
			PersistenceSessionDO psdo = MASessionHelper.getMASession
			(getMAFlow().getMASession().getSessionId()).getPersistenceSessionDO();

			// Falls back to the flow id as campaign id when the Link has no campaign id.
			String campaignID = flowID;
			if (linkedFlow.getCampaignId() != null)
			{
				campaignID = linkedFlow.getCampaignId();
			}
			CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);

			linkedCellInCampaign = true;
			boolean targetIsStandaloneDiagram = !persistor.isViewable( linkedFlow.getCampaignId()) && persistor.isViewable( flowID);
			
			boolean isViewable = persistor.isViewable( linkedFlow.getCampaignId()) || persistor.isViewable( flowID);

			if (!isViewable)
			{
				getLog().error( "The "+lnddo.getNodeName()+ " link node is linked to a diagram that no longer exists.");
				return null;
			}
			MAFlow flow = null;
			
			getLog().debug("In MALinkNode, trying to load flow " + flowID + " for campaign " + linkedFlow.getCampaignId());

			// A link into the node's own diagram is always rejected.
			if( flowID.equals( getMAFlow().getFlowID()))
			{
				getLog().error( "The cell you're attempting to link to is in the same diagram as the link node.  This is not permitted in this release.");

				throw new UserException( ErrorCode.LINK_SAME_DIAGRAM);
			}
			if (flowFolder == null)
			{
				flowFolder = new FolderDO("");
			}
			
			Campaign campaign = null;
			campaign = new Campaign( getSID(), campaignID, flowFolder, true, true); 
			flow     = campaign.getMAFlow();

			if( flow == null)
			{
				StringBuilder stb = new StringBuilder();
				stb.append( "Unable to load linked campaign for flowID ");
				stb.append( flowID);
				getLog().error(stb);
				
	    		throw new ApplicationException(stb);
			}
			
			// A flow that asks to be saved right after loading is saved before it is used.
			if (flow.isNeedsSavePostLoad()){
				flow.saveFlow();
			}
			
			flow.setInitialFlowID(getCIFlow().getInitialFlowID());
			
			// Registers the loaded flow with the session, which is where getLinkedFlow looks for
			// it later.
			addOrReplaceLinkedFlow((CIFlow)flow);

			if (getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer(80);
				stb.append("In MALinkNode.loadFlow(), found flow ");
				stb.append(flow.getName());
				stb.append(" / ");
				stb.append(flowID);
				if (linkedCellInCampaign)
				{
					stb.append(" for campaign ");
					stb.append(flow.getCampaignName());
					stb.append(" / ");
					stb.append(linkedFlow.getCampaignId());
				}
				getLog().debug(stb);
			}

			((LinkNodeDataDO)getNodeDataDO()).setTargetDynamic(flow.isCellsDynamicWhenRefdByLink());
			
            addOrReplaceLinkedFlow((CIFlow)flow);
            
			link = new Link( flow, flowID, flowFolder);	
			
			link.setFlowName(flow.getName());
			flow.setFlowValidTime();
		}

		if( link != null)
		{
			link.setProblemReport(problemReport);
		}
		return( link);

	}

	private Link getCurrentLinkedFlow()
	{
		return( _currentLinkedFlow);
	}

	private void setCurrentLinkedFlow( Link currentLinkedFlow)
	{
		_currentLinkedFlow = currentLinkedFlow;
	}

	private Link getTempLinkedFlow()
	{
		return( _tempLinkedFlow);
	}

	//can be null if removed
	private void setTempLinkedFlow( Link tempLinkedFlow)
	{
		_tempLinkedFlow = tempLinkedFlow;
	}
	
	/** Returns the MAFlow that this linkNode uses to access information for the target cell,
	 * loading it if it is not yet available.
	 * 
	 * @return the MAFlow that owns the target cell, may be null.
	 * @throws ApplicationException propagates loadFlow exceptions
	 * @see #loadFlow(String, FolderDO, boolean, ProblemReport)
	 */
	private MAFlow getOrLoadLinkedMAFlow()
	throws ApplicationException
	{
		MAFlow linkedFlow = getLinkedMAFlow();
		if (linkedFlow == null)
		{
			LinkNodeDataDO lnddo = getLinkNodeDataDO();
			if (lnddo != null)
			{
				String linkedFlowId = lnddo.getFlowId();
				FolderDO linkedFlowFolder = lnddo.getFlowFolder();
				ProblemReport problemReport = new ProblemReport();
				boolean refresh = false;
				// The Link returned by loadFlow and its problem report are ignored; the flow is
				// read back from the session's linked flows.
				loadFlow(linkedFlowId, linkedFlowFolder, refresh, problemReport);
				linkedFlow = getLinkedMAFlow();
			}
		}
		
		return linkedFlow;
	}

	/**
	 * Sets the temporary link node Cell and returns a copy of the node data with the new link values.
	 * 
	 * 1) clone current lnddo and use that clone to put in the new link values
	 * 2) set the Link Node temporary link to the new cell, so the current and temporary link values do not mix
	 */
	public LinkNodeDataDO setLinkNodeCell(NodeConciseInfoDO conciseInfoDO) 
		throws ApplicationException
	{
		if( getNodeDataDO() != null )
		{
			getNodeDataDO().setWarningErrorMessage(null);
		}

		if (getMAFlow().getFlowID().equals(conciseInfoDO.getFlowId()))
		{
			getLog().error( "The cell you're attempting to link to is in the same diagram as the link node.");
			throw new UserException( ErrorCode.LINK_SAME_DIAGRAM);
		}
		
		LinkNodeDataDO lnddo = null;
		try
		{
			lnddo = (LinkNodeDataDO)getNodeDataDO().clone();
		}
		catch (CloneNotSupportedException ce)
		{
			throw new ApplicationException("Clone not supported exception: ", ce);
		}

    	Link link = setLinkFromConciseInfo(conciseInfoDO);
		setTempLinkedFlow( link);
    	
    	updateLinkNodeDataDO( lnddo, link, true);

    	lnddo.setTotalCount( link.getTotalCount());
    	lnddo.setNodeDescription(link.getNodeDescription());
		
		StringBuffer linkToBuffer = new StringBuffer( 30);
		linkToBuffer.append( FlowResources.getResource( "linkNode.linkTo.txt"))
			.append( " ").append( conciseInfoDO.getName());
		
		// The proposed name is made unique within this flow before it is offered.
		String nodeName = getMAFlow().makeNameUnique( 
                linkToBuffer.toString(), 
                11);
		
    	lnddo.setNodeName( nodeName);
    	
		setNodeState(updateNodeState());

	    return( lnddo);
	}
	
	/**
	 * Returns data that identifies the table which will be the source of the main inflow to this node and its precursor tasks.
	 * 
	 * @param userID unique identifier for the user performing action.
	 * @param requestorNodeID unique identifier for the requesting node.
	 * @param async unset this flag if the queries have to run in synchronous mode
	 * @param maTasks sequence of tasks to run
	 * @return a MemberTableDescriptor reference instance.
	 * @throws ApplicationException thrown in an upstream exception occurs.
	 */
	public MemberTableDescriptor getMemberTableDescriptor(final String userID,
			final String requestorNodeID,
			final boolean async,
			final TaskSequence maTasks,
			final boolean forceExecution,
			final boolean produceExports) 
	throws ApplicationException
	{
		return getMemberTableDescriptor(userID, requestorNodeID, async, maTasks, forceExecution, produceExports, false, new NodeRunContext());
	}

	public MemberTableDescriptor getMemberTableDescriptor(final String userID,
													final String nodeID, 
													final boolean async, 
													final TaskSequence taskSeq, 
													final boolean forceExecution, 
													final boolean produceExports,
													final boolean refByLinkNode,
													final NodeRunContext nodeRunContext) 
			throws ApplicationException
	{
		MemberTableDescriptor descriptor = MarketingCellNodeCoreHelper.getMemberTableDescriptor(this, 
									userID, nodeID, async, taskSeq, forceExecution, produceExports,
									refByLinkNode, nodeRunContext);
		return descriptor;
	}

	/**
	 * Updates the execution results information for Link nodes.
	 * 
	 * @param maResultData encapsulates the results from the query execution.
	 * @throws ApplicationException catastrophic error prevents update of results from occurring.
	 */
	protected void updateAfterAsynchExecution( MAResultData maResultData) throws ApplicationException
	{
		// Leaving the task sequence comes first so that the early return still clears it.
		try
		{
			markNotInTaskSequence();

			if(isLoadedInCampaignGroupOptimizationAlwaysRunLinks())
			{
				return;
			}
			
			if( getExcludeFlag())
			{
				if( !maResultData.getResultsOK())
				{
					StringBuffer errMess = new StringBuffer( 256);
					errMess.append( "Exclusion of Linked Cell failed in node ");
					errMess.append( getNodeName());
					getLog().error(errMess);
				
					throw FlowUtility.getStoredProcessException(maResultData, getLog());
				}
			}
			else
			{
				Link link  = getCurrentLinkedFlow();
				long totalCount = link.getTotalCount();
				// A count of -1 is taken from the linked cell when that cell is loaded in this
				// flow.
				if( totalCount == -1)
				{
					String cellNodeID = link.getCellID();
					MANode cellNode   = (MANode)getMAFlow().getNodeReference(cellNodeID);
					if( cellNode == null)
					{
						getLinkedFlow();
						cellNode = (MANode)getMAFlow().getNodeReference(cellNodeID);
					}
					if( cellNode != null)
					{
						totalCount = cellNode.getTotalCount();
					}
				}
				
				maResultData.setCount (totalCount);
				
				LinkNodeDataDO lnddo = (LinkNodeDataDO)getNodeDataDO(); 
				lnddo.setTargetDynamic(link.isDynamicWhenRefByLink());
			}
			
			super.updateAfterAsynchExecution(maResultData);
			
			if( getExcludeFlag())
			{
				((LinkNodeDataDO)getNodeDataDO()).setCellCount( 
									getNodeDO().getExcludeCount());  //set from super component 
			}
			else
			{	
				((LinkNodeDataDO)getNodeDataDO()).setCellCount( maResultData.getCount());
			}
			
			
		}
		catch( Exception e)
		{
			throw new ApplicationException( e);
		}
	}

	/**
	 * Returns the data pattern related to this node, creating it from the member table if needed.
	 * 
	 * @return the data pattern related to this node.
	 */
	protected DataPatternBaseAndPrecedence getTS( String userID, final boolean async, 
										 final TaskSequence taskSeq, boolean forceExecution,
										 boolean produceExports)
	throws ApplicationException
{
	// Inside a task sequence the existing pattern is reused, or built from the member table, which
	// must then exist. Outside one, it is rebuilt from the current descriptor on every call.
	DataPatternBaseAndPrecedence dpbap = null;
	
	if( isInTaskSequence())
	{
		
		if (getTS() != null)
		{
			return getTS();
		}
		
		if( getMemberTableDO() != null)
		{
			dpbap = createTS( getMemberTableDO());
			setTS(dpbap);
		}
		else
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Node ");
			errMess.append( getNodeName());
			errMess.append(" is in the current TaskSequence but does not have a MemberTable");
			getLog().error( errMess);
			throw new ApplicationException( errMess);
		}
		

	}
	else
	{
		MemberTableDescriptor mtd =
			getMemberTableDescriptor(userID, getNodeID(), async, taskSeq, forceExecution, produceExports);
		dpbap = createTS( mtd.getMemberTableDO());
		setTS(dpbap);
	}
		
	return( dpbap);

}

	/**
	 * Reloads the link for a Marketing Architect link node after the flow was loaded.
	 * If the link target cannot be found a problem is added to the report.
	 * 
	 * @throws ApplicationException catastrophic error prevents proper reloads.
	 */
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException
	{
		problemReport = super.reloadSetup(problemReport);
		
		LinkNodeDataDO lnddo = (LinkNodeDataDO)getNodeDataDO();
		
		Link currentLinkedFlow = getCurrentLinkedFlow();
		// Reload is valid only once: a current link that already holds a loaded flow is treated as
		// an internal error.
		if( currentLinkedFlow != null && currentLinkedFlow.getMAFlow() != null)
		{
			StringBuilder stb = new StringBuilder();
			stb.append( "In Flow ");
			stb.append( getFlowName());
			stb.append( ", node ");
			stb.append( ", Tried to reload link that was already loaded");
			getLog().error( stb);
			throw new ApplicationException( stb);
		}
		// When the node data is not at the latest version, a non-exclusion node stores its member
		// table as the target table.
		if( !BaseDO.getLatestVersionNumber().equals(lnddo.getVersionNumber()) &&  !lnddo.getExcludeFlag()){
			lnddo.setTargetTableDO(lnddo.getMemberTableDO()); 
		}
		

		if( lnddo.isImported())
		{
			boolean isCampaign = lnddo.isFromCampaign(); 
			lnddo.setImported(false);
			
			Link link = null;
			String cellId = null;
			
			// An imported node is first looked up by cell id. If that fails, it is matched by
			// folder, flow name and cell name, because ids may differ on import.
			if(lnddo.getFlowId() != null)
			{
				cellId = lnddo.getCellId();
				if(null != cellId)
				{
					link = getLinkedCellConciseInfo(cellId);
				}
			}

			// When imported the cell is looked up by folder, flow name and cell name.
			if (link == null)
			{
				String cellName = lnddo.getCellName();
				String flowName = lnddo.getFlowName();
				
				FolderDO folder = lnddo.getFlowFolder();
				
				cellId = getLinkCellId(isCampaign, folder, flowName, cellName);
				
				if(cellId != null)
				{
					lnddo.setCellId(cellId);
					link = getLinkedCellConciseInfo(cellId);
				}
			}
		
			if (link == null)
			{
				Serializable[] args = {
						getNodeName(), 
						lnddo.getCellName(), 
						lnddo.getFlowName() };
 		   
				ProblemReport.addProblem( new MAProblem("userException",
							ErrorCode.LINK_TARGET_MISSING, 
							getNodeID(), getNodeName(), args), problemReport);
			}
			else
			{				
				setCurrentLinkedFlow( link);
				setTempLinkedFlow( link);

				updateLinkNodeDataDO( lnddo, link, false); 
				breakLinksAndPropagate( link.getSubjectId());

				setNodeState(updateNodeState());

				// Data rebuilt during load is not counted as a user change to persist.
				lnddo.setNeedToPersist(false);
				
				if (lnddo.isTargetDynamic())
				{
					markDirty();
				}
			}
		}
		else
		{
			if( lnddo.getFlowId() != null)
			{
				Link link = getLinkedCellConciseInfo(lnddo.getCellId());
					
				if( link != null)
				{
					setCurrentLinkedFlow( link);
					setTempLinkedFlow( link);

					updateLinkNodeDataDO( lnddo, link, false);
					breakLinksAndPropagate( link.getSubjectId());

					setNodeState(updateNodeState());

					lnddo.setNeedToPersist(false);
					checkForCellChanges( lnddo, link);
				}

			}

		}
		
		
		ProblemReport pr = MarketingCellNodeCoreHelper.checkNodeForMigration(this);  
		if( ProblemReport.hasProblems(pr))
		{
			problemReport = ProblemReport.addAll( pr, problemReport);
		}
		
		return problemReport;
	}

	/**
	 * Resets the node so it has no target: both links are dropped, the subject becomes undefined,
	 * and state 2 is propagated downstream.
	 */
	private void zapLinkNode( LinkNodeDataDO lnddo) throws ApplicationException
	{
		
		getNodeHelper().initializeNode(lnddo); 
		
		setCurrentLinkedFlow( null);
		setTempLinkedFlow(    null);
		
		markDirty();
		
		resetNodesRunnable();
		
		setNodeState(2);
		
		// set the node's subject to initial value, since target cell no longer valid 
		setSubjectID("sAsSubjectNotDefined");
        breakLinksAndPropagate("sAsSubjectNotDefined");
		propagateNodeStateChange(getNodeID(), 2);
	}

	/**
	 * Break any links in a traversed output node tree if they do not match that of the input node.
	 * Then propagate the subject.  Called during load, changing a subject, or changing a link target.
	 * @param subjectID the subject for this tree.
	 */
	void breakLinksAndPropagate( String subjectID) throws ApplicationException
	{
		// With an undefined subject, downstream links are left intact. The subject is propagated
		// only if it is defined, or if the tree is undefined as well.
		if ( !subjectID.equals( "sAsSubjectNotDefined" ) )
		{
			breakLinksOnOutputTreeSubjectMismatch(new MANode.TraversedSubjectNodes(subjectID));
		}
		
		// set the execution subject for this tree.
		if(!subjectID.equals( "sAsSubjectNotDefined" ) || "sAsSubjectNotDefined".equals(findTreeSubject(false, true)))
		{
			propagateTreeSubject(true, subjectID, getOutputNodeIDList(), getInitialTraversedNodes(true));
		}
	}

	
	/**
	 * Updates the node counts using the supplied results.
	 * 
	 * @param maResultData encapsulates the results from the query execution.
	 */
	public void updateFromResults( MAResultData maResultData, NodeDataDO nodeData) throws ApplicationException
	{
		super.updateFromResults( maResultData, nodeData);

		LinkNodeDataDO lnddo = (LinkNodeDataDO)nodeData;
		lnddo.setTotalCount( maResultData.getCount());
		setTotalCount( maResultData.getCount());

	}


	/**
	 * Returns in a list of attributes about this node instance, for use in documentation.
	 * 
	 * @param forDiagram tells the implementing node whether the attributes report is for the diagram (true) or export (false).
	 * @return the list of attributes and values in leaf node. 
	 */
	public NodeAttributeList getNodeAttributeList(boolean forDiagram)
			throws ApplicationException 
	{
		LinkNodeDataDO linkNodeData = (LinkNodeDataDO)getNodeDataDO();
		
		NodeAttributeList nodeAttrs;
		if( getCurrentLinkedFlow() == null)
		{
			nodeAttrs = new NodeAttributeList();
			nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"),"");
		}
		else
		{
			nodeAttrs = super.getNodeAttributeList(forDiagram);
			
			nodeAttrs.add( FlowResources.getResource("LinkNodeDocReport.SourceCell.txt"),
							linkNodeData.getCellName());
	
			nodeAttrs.add( FlowResources.getResource("LinkNodeDocReport.LinkedFlowName.txt"),
							linkNodeData.getFlowName(),
							1,
							false);
	
			nodeAttrs.add( FlowResources.getResource("LinkNodeDocReport.LinkedFlowFolder.txt"),
					MAUtil.getShortenedFolderName(getSID(), linkNodeData.getFlowFolder()), 
					1,
					false);
	
			nodeAttrs.add( FlowResources.getResource("LinkNodeDocReport.LinkedTotalCount.txt"),
							linkNodeData.getCellCount(), 
							1,
							false);
			
			nodeAttrs.add( FlowResources.getResource("LinkNodeDocReport.UseCurrentData.txt"),
							linkNodeData.isTargetDynamic(), 
							1,
							false);
							
			nodeAttrs = MarketingCellNodeCoreHelper.getDocReportAttributes(this, nodeAttrs);
			
			nodeAttrs.add( FlowResources.getResource("LinkNodeDocReport.ExcludeFlag.txt"),
							linkNodeData.getExcludeFlag());
		}
		return nodeAttrs;
	}

	/**
	 * Calculates the number of exclude records for this node.
	 */
	protected long calculateExcludeCount() throws ApplicationException
	{
		Link link = getCurrentLinkedFlow();
		return calculateExcludeCount(link);
	}

	protected long calculateExcludeCount(final Link link)
	throws ApplicationException
	{
		long thoseDropped = -1;
		
		if( link != null)
		{
			String cellNodeID = link.getCellID();
			MANode cellNode   = ( MANode)getMAFlow().getNodeReference(cellNodeID);
			if( cellNode == null)
			{
				NodeConciseInfoDO nodeFromConcise = getCellNodeConciseInfo(link.getCellID()); 
				thoseDropped = nodeFromConcise.getTotalCount();
			} 
			else
			{
				thoseDropped = cellNode.getTotalCount();
			}
		}
		return thoseDropped;
	}

	/**
	 * Validates that the current state of the node will allow it to be executed. When the node
	 * is a marketing cell the cell code must not be null or empty.
	 * 
	 * @param nodeData the node data for this node in the owner Marketing Architect flow.
	 * @param async when set to true tells the persistence technology the intended method of execution.
	 * @param logExceptions should I log the exceptions as problems occur.
	 * @param problemReport container into which any problems discovered in running this method will put.
	 * @return the problem report, null when the node is not a marketing cell. 
	 * @throws ApplicationException catastrophic error prevents calculations from completing.
	 */
	public ProblemReport validateNodeIsExecutable(final NodeDataDO                     nodeData, 
			final boolean                        async, 
			final boolean                        logExceptions,
			final ProblemReport 				 problemReport) 
				throws ApplicationException
{
		if(isMarketingCell())
		{
			String cellCode = nodeData.getNodeCode();
			if(cellCode == null || cellCode.trim().length() == 0)
			{
				if(logExceptions)  	
				{
					getLog().error("A cell code has not been entered for link node",
									getNodeName(),
									getNodeID());
				}
				return ProblemReport.addProblem( new MAProblem("userException",
						ErrorCode.NO_CELL_CODE, 
						getNodeID(), getNodeName()), problemReport);
			}
			return problemReport;
		}
		return null;
}

	public ProblemReport validateNodeForUI(final NodeDataDO nodeData,
			final boolean async,
			final boolean logExceptions,
			final ProblemReport problemReport) 
	throws ApplicationException
	{
		ProblemReport pr = super.validateNodeForUI(nodeData, async, logExceptions, problemReport); 

		if( null == getCurrentLinkedFlow())
		{
			MAProblem problem = new MAProblem( "userException", 
					ErrorCode.LINK_NO_TARGET_SELECTED,
					getNodeID(), getNodeName());
			pr = ProblemReport.addProblem( problem, pr);
		}
		else if( getCurrentLinkedFlow().getNodeState() == 2)
		{
			MAProblem problem = new MAProblem( "userException", 
				ErrorCode.LINK_NODE_TARGET_CELL_NOT_READY,
				getNodeID(), getNodeName());
			pr = ProblemReport.addProblem( problem, pr);
		}

		pr = validateCI360Subject(nodeData, false, pr);
		
		return pr;
	}
	
	
	/**
	 * Checks the node subject for export to CI 360.
	 */
	private ProblemReport validateCI360Subject (final NodeDataDO nodeData,
			final boolean needEWarning,
			ProblemReport problemReport) 
	throws ApplicationException
	{
		problemReport = IntegrationUtil.validateCI360NodeSubject(getSID(), problemReport, nodeData, needEWarning);
		
		return problemReport;
	}
	


	/**
	 * Compares the link node data with the linked cell; when the run dates or subject differ
	 * the member table is cleared and the node may be marked dirty.
	 * 
	 * @param lnddo the nodeData used to configure the node.
	 * @param link the linked cell.
	 */
	private void checkForCellChanges( LinkNodeDataDO lnddo, Link link) throws ApplicationException
	{
		Date cellLastExecuted = link.getDateLastRun();
		String memberTable    = link.getMemberTable();

		boolean markDirty = false;
		boolean nullMemberTable = memberTable == null;

		Date linkCellLastExecuted = lnddo.getCellLastExecuted();
		
		if(cellLastExecuted == null)
		{
			if(linkCellLastExecuted != null)
			{
				nullMemberTable = true;
			}
		}
		else if( linkCellLastExecuted == null)
		{
			if( lnddo.getLastRunOn() == null)
			{
				nullMemberTable = true;
			}
			else if( lnddo.getLastRunOn().before( cellLastExecuted))
			{
				getLog().debug( "Target cell run date more recent than link node run date - link node will be marked dirty");
				nullMemberTable = true;
			}
		}
		else if( !cellLastExecuted.equals( linkCellLastExecuted))
		{
			getLog().debug( "Target cell and link node last run dates differ - link node will be marked dirty");
			nullMemberTable = true;
		}

		if (lnddo.isTargetDynamic())
		{
			nullMemberTable = true;
		}
		
		if( !link.getSubjectId().equals( lnddo.getSubjectID()))
		{
			// subjects of linked node and target node don't match
			getLog().debug( "Target cell subject mismatch - link node will be marked dirty");
			markDirty = true;
		}

		if( nullMemberTable)
		{
			link.setMemberTable( null);
			if( markDirty || !getExcludeFlag())
			{
				setMemberTableDO( null);
			}
		}

		if( markDirty)
		{
			markDirty();
		}
	}

	/**
	 * Upstream searches cross into the linked flow through the target cell, loading it if needed.
	 * Downstream searches use the normal graph.
	 */
	public boolean isNodeConnectedH(String nodeID, boolean upstream, Set traversedNodes)
		throws ApplicationException 
	{
		if (!upstream)
		{
			return super.isNodeConnectedH(nodeID, upstream, traversedNodes);
		}
		
		if (nodeID == null)
		{
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("In flow ");
			errMsg.append(getFlowName());
			errMsg.append(", node ");
			errMsg.append(getNodeName());
			errMsg.append(" searching for null neighbor");
			getLog().error(errMsg);
			throw new ApplicationException(errMsg);
		}
		
		if(traversedNodes == null)
		{
			traversedNodes = getInitialTraversedNodes(false);
		}
		
		if (traversedNodes.contains(nodeID))
		{
			return false;  // node has already been searched
		}

		if(null == getCurrentLinkedFlow())
		{
			return false;
		}

		String ancestorCell = getCurrentLinkedFlow().getCellID();
		if (ancestorCell == null)
		{
			return false;
		}
		else if (ancestorCell.equals(nodeID))
		{
			return true;
		}

		LinkNodeDataDO lnddo = (LinkNodeDataDO)getNodeDataDO();
		if(null == lnddo || null == lnddo.getFlowId())
		{
			return false;
		}

		// Establish a link to the ancestor cell
		establishLink(lnddo, Scenario.NONE, false, null);

		MANode linkedCell = getCurrentLinkedFlow().getMAFlow().getMANodeReference(ancestorCell);

		// Recursively check all of the linked cells ancestors
		return linkedCell.isNodeConnectedH(nodeID, upstream, traversedNodes);
	}

	/**
	 * Link nodes have no execution attributes to display.
	 * 
	 * @return a list holding only the "nothing to display" entry.
	 * @throws ApplicationException catastrophic error.
	 */
	public List getNodeExecutionAttributeList()
		throws ApplicationException
	{
		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
		nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.NothingToDisplay.txt"));
		return nodeXAttrs;
	}


	/**
	 * Returns a <code>Link</code> for the already linked flow with the given
	 * <code>flowId</code>.
	 * 
	 * @param flowId The flow id to get the link for
	 * @return the link, null if the flow is not linked
	 */
	private Link getLinkedFlow(String flowId, FolderDO flowFolder)
		throws ApplicationException 
	{

		Link link = null;
		// Only flows already linked are considered; nothing is loaded here.
		MAFlow linkedFlow  = (MAFlow)getCIFlow().getLinkedFlow(flowId);
		if(linkedFlow != null)
		{
			link = new Link( linkedFlow, flowId, flowFolder);
			FlowDO flowdo = linkedFlow.getFlowDO();
			if (null != flowdo)
			{
				link.setFlowName(flowdo.getName());
			}
			
		}
		return link;
	}
	
	/**
	 * Returns the flow linked for the flowId set in the node data.
	 * Returns null if the node has yet to be set with a linked flowId.
	 **/
	private CIFlow getLinkedFlow()
	throws ApplicationException 
	{
		CIFlow backingFlow = null;
		LinkNodeDataDO lnddo = getLinkNodeDataDO();
		if (lnddo != null)
		{
			String flowId = lnddo.getFlowId();
			if (flowId != null)
			{
				CIFlow linkedFlow  = getCIFlow().getLinkedFlow(flowId); 
				if(linkedFlow != null)
				{
					backingFlow = linkedFlow;
				}
			}
		}
		return backingFlow;
	}

	
	/**
	 * Returns the linked flow if it is an MAFlow.
	 * 
	 * @return MAFlow which is linked to, otherwise return null
	 */
	public MAFlow getLinkedMAFlow() 
	throws ApplicationException
	{
		MAFlow linked = null;
		
		CIFlow flow = getLinkedFlow();
		if (flow instanceof MAFlow)
		{
			linked = (MAFlow)flow;
		}
		
		return linked;
	}


	/**
	 * Returns the flow id for the linked MAFlow
	 * 
	 * @return the flow id of the linked MAFlow
	 */
	private String getLinkedFlowId()
	throws ApplicationException
	{
		String id = null;
		
		MAFlow flow = getLinkedMAFlow();
		if (flow != null)
		{
			id = flow.getFlowID();
		}
		return id;
	}
	
	/**
	 * Returns a Link structure built from the concise info of the given cell.
	 * 
	 * @param cellId the id of the target cell
	 * @return the link, null if the cell cannot be found.
	 */
	private Link getLinkedCellConciseInfo( String cellId)
		throws ApplicationException
	{
		Link link = null;

		NodeConciseInfoDO conciseDO = getCellNodeConciseInfo(cellId);
		if(conciseDO != null)
		{
			link = setLinkFromConciseInfo(conciseDO);
		}

		return( link);
	}

	
	/**
	 * Returns the concise info of a cell from the persistor.
	 * 
	 * @param cellId the id of the cell
	 * @return the concise info for the cell, null if cellId is null
	 */
	protected NodeConciseInfoDO getCellNodeConciseInfo(String cellId)
	throws ApplicationException
	{
		// A null id never reaches the persistence layer.
		if (cellId == null){
			return null;
		}

		PersistenceSessionDO psdo = getMAFlow().getMASession().getPersistenceSessionDO();
		CellNodePersistenceManager persistor = new CellNodePersistenceManager(psdo);
		NodeConciseInfoDO conciseDO = (NodeConciseInfoDO)(Object)persistor.getConciseByID(cellId); 
		return conciseDO;
	}

	/**
	 * Builds a Link structure from the given cell concise info.
	 * 
	 * @param ncido the concise info of the selected target cell
	 * @return the link, null if ncido is null.
	 */
	private Link setLinkFromConciseInfo( NodeConciseInfoDO ncido)
		throws ApplicationException
	{
		// Building a link also clears the node's warning message.
		if (getNodeDataDO() != null)
		{
			getNodeDataDO().setWarningErrorMessage(null);
		}

		Link link = null;

		if(ncido != null)
		{
	    	// Create new temporary link with the target filled out but not 
	    	// the node data
			link = new Link( ncido.getFlowId(), ncido.getFolderDO(), ncido.getId());

			link.setDateLastRun(ncido.getLastRunOn());
			link.setDateModified(ncido.getDateModified());
			link.setDirty(ncido.isDirty());
			link.setNodeCode(ncido.getNodeCode());
			link.setFlowName(ncido.getFlowName());
			link.setMemberTable(ncido.getMemberTable());
			link.setNodeState(ncido.getNodeState());
			link.setNodeCode(ncido.getNodeCode());
			link.setNodeName(ncido.getName());
			link.setNodeDescription(ncido.getDescription());
			link.setPreviousNodes(ncido.getPreviousNodes());
			link.setSubjectId(ncido.getSubjectId());
			link.setTotalCount(ncido.getTotalCount());
			link.setCampaignId(ncido.getCampaignId());                    
			  
			boolean makeCall = true;
			// A utility user's cell without a flow id is not checked for dynamic linking.
			if(isUtilityUser() && 
				(ncido.getFlowId() == null || ncido.getFlowId().length() == 0))
			{		
					makeCall = false;
			}
			if (makeCall)
			{
				String campId = ncido.getCampaignId();
				if (campId != null)
				{
					link.setDynamicWhenRefByLink(isFlowDynamicOnLink(campId));
				}
			}
		}

		return( link);
	}
	

	

	private Scenario _initialScenario = null;
	private boolean _initialLimitLoading = false;
		
	public Scenario getInitialScenario()
	{
		return _initialScenario;
	}

	public void setInitialScenario(final Scenario initialScenario)
	{
		_initialScenario = initialScenario;
	}

	public void setInitialLimitLoading(final boolean initialLimitLoading) {
		_initialLimitLoading = initialLimitLoading;
	}

	public boolean isInitialLimitLoading() {
		return _initialLimitLoading;
	}
	
	public ProblemReport reEstablishLink(final ProblemReport problemReport, final MAFlow maFlow)
	throws ApplicationException {
		ProblemReport problemReportReturnValue = problemReport;

		// Acts only for always-run-latest links. The linked flow is closed and linked again when
		// this flow's request time is later than the linked flow's load time and a change is
		// pending.
		if (isLinkedFlowAlwaysRunLinkNodeLatest()){
			// Reload the linked flow when a change is pending since it was loaded.
			if (getLog().isDebugEnabled()){
				String memTab   = getMemberTable();
				String nodeName = getNodeName();
				String cmpName  = getCampaignName();
				String msg  = "At the start of reEstablishLink for node " + nodeName + " in " + cmpName + " member table = " + memTab; 
				getLog().debug(msg);
			}

			final Date requestTime = maFlow.getRequestTime();
			MAFlow myBackingFlow = getLinkedMAFlow();
			LinkNodeDataDO lnddo = getLinkNodeDataDO();
			boolean establishLink = false;
			if (myBackingFlow != null) {
				
				// Get the flow valid time that was initialized when loaded from the DB.
				final Date myBackingFlowValidTime = myBackingFlow.getFlowValidTimeMinusYearIfNull();
				if (requestTime.getTime() > myBackingFlowValidTime.getTime()) {
					final boolean changePending = getMAFlow().isChangePending(requestTime);
					
					
					if(changePending)
					{
						if(getLog().isDebugEnabled()) 
						{
							try 
							{
								StringBuffer buf = new StringBuffer("Running Link Node ");
								buf.append(getNodeName());
								buf.append(" which points to Cell ");
								buf.append(lnddo.getCellName());  
								buf.append(" requires reloading ");
								FolderDO folder = lnddo.getFlowFolder();
								String folderPath = null;
								if (folder != null)
								{
									folderPath = folder.getFullPathName();
								}
								if (folderPath == null)
								{
									folderPath = "";
								}
								buf.append(folderPath);
								buf.append("\\");
								buf.append(lnddo.getFlowName());
								buf.append(") requestTime ");
								buf.append(requestTime.toString());
								buf.append(" load time ");
								buf.append(myBackingFlowValidTime.toString());
	
								String msg2 = buf.toString();
								getLog().debug(msg2);
							}
							catch(Exception e)
							{
								String errMsg = "Logging error before reloading link node";
								getLog().error(errMsg, e);
							}
						}
						
						String backingFlowId = lnddo.getFlowId();
						List tableNamesToDelete = maFlow.closeLinkedFlow(backingFlowId);
						
						// The linked flow's deleted tables must not stay referenced as this node's
						// target or member table.
						checkForDeletedTables(tableNamesToDelete, lnddo);
						
						establishLink = true;
					}
				}
			}
			if (establishLink)
			{
				// Passes false so the reload is not skipped by the load-avoidance checks.
				problemReportReturnValue = establishLink(lnddo, MALinkNode.Scenario.EXECUTE, false, problemReport);
				if (getLog().isDebugEnabled()){
					String memTab   = getMemberTable();
					String nodeName = getNodeName();
					String cmpName  = getCampaignName();
					String msg  = "reEstablish Link for node " + nodeName + " in " + cmpName + " member table = " + memTab; 
					getLog().debug(msg);
				}
			
				}

			else 
			{
				
				if (getLog().isDebugEnabled()){
					
					String memTab   = getMemberTable();
					String nodeName = getNodeName();
					String cmpName  = getCampaignName();
					String msg  = "DID Not reEstablish Link for node " + nodeName + " in " + cmpName + " member table = " + memTab; 
					getLog().debug(msg);
				}
			}
		}

		return problemReportReturnValue;
	}

	private void checkForDeletedTables(List tableNamesToDelete, LinkNodeDataDO lnddo) {
		
		// remove the target and/or member table if they are among the deleted tables
		if (lnddo != null && tableNamesToDelete != null)
		{
			if (tableNamesToDelete.size()> 0)
			{
				String targetTable = lnddo.getTargetTable();
				String targetTableSimple = getBasicTableName(targetTable);
				String memberTable = lnddo.getMemberTable();
				String memberTableSimple = getBasicTableName(memberTable);
				
				List tableNamesToDeleteSimple = new ArrayList();
				for (Iterator it= tableNamesToDelete.iterator(); it.hasNext();)
				{
					String table = (String)it.next();
					String tableSimple = getBasicTableName(table);
					tableNamesToDeleteSimple.add(tableSimple);
				}
				
				if (targetTableSimple != null && tableNamesToDeleteSimple.contains(targetTableSimple))
				{
					lnddo.setTargetTableDO(null);
				}
				if (memberTableSimple != null && tableNamesToDeleteSimple.contains(memberTableSimple))
				{
					lnddo.setMemberTableDO(null);
				}
			}
		}

	}

	/**
	 * Table names are compared without library prefix or suffix, and in upper case. Example: "
	 * matables.abc.data" becomes "ABC". The 9 and 5 are the lengths of "MATABLES." and ".DATA".
	 */
	private String getBasicTableName(String tableName)
	{
		if (tableName != null)
		{
			tableName = tableName.toUpperCase().trim();
			if (tableName.startsWith("MATABLES."))
			{
				tableName = tableName.substring(9);
			}
			if (tableName.endsWith(".DATA"))
			{
				tableName = tableName.substring(0,tableName.length()-5);
			}
		}
		
		return tableName;
	}

	/**
	 * Establishes the link to the target cell, loading the linked flow when it is not already
	 * available and loading is required.
	 * 
	 * @param lnddo the node data holding the link target.
	 * @param scenario why the link is being established.
	 * @param limitLoading when set the linked flow is only loaded if required.
	 * @param problemReport problems found so far.
	 * @return the problem report.
	 */
	public ProblemReport establishLink(final LinkNodeDataDO lnddo, final Scenario scenario, final boolean limitLoading, final ProblemReport problemReport) 
			throws ApplicationException
	{
		// Stored first because isLoadingOfReferenceCampaignRequired reads _initialScenario to
		// decide on loading.
		_initialScenario = scenario;
		_initialLimitLoading = limitLoading;
		
		ProblemReport problemReportReturnValue = problemReport;
		boolean refresh = scenario == Scenario.REFRESH;
		boolean forExecution = scenario == Scenario.EXECUTE;
		
		// Looks only at flows already linked in this session; nothing is loaded here.
		Link link = getLinkedFlow( lnddo.getFlowId(), lnddo.getFlowFolder());
		
		if( link == null)
		{
			boolean loadFlow = true;
			if (limitLoading)
			{
				loadFlow = isLoadingOfReferenceCampaignRequired(lnddo, forExecution);
			}
			getLog().debug("establishLink(): loadFlow = " + loadFlow);

			String flowId = lnddo.getFlowId();

			// When loading is skipped, link stays null and callers work from the stored target
			// table, because the Link keeps a null flow.
			if (loadFlow)
			{
				if (problemReportReturnValue == null)
				{
					problemReportReturnValue = new ProblemReport();
				}
				link = loadFlow(flowId, lnddo.getFlowFolder(), refresh, problemReportReturnValue);
				if( link == null)
				{
					// A target that cannot be loaded resets this node completely before the error
					// is raised.
					zapLinkNode(lnddo); 
					StringBuilder errMsg = new StringBuilder();
					errMsg.append( "In Flow "); 
					errMsg.append( getFlowName());
					errMsg.append( ", node ");
					errMsg.append( getNodeName());
					errMsg.append( ", tried to link to node ");
					errMsg.append( lnddo.getFlowName());
					errMsg.append( ", node ");
					errMsg.append( lnddo.getCellName());
					errMsg.append( " but it could not be found.");
					getLog().error( errMsg);
					
					Serializable[] args = {
							getNodeName()
					};
					throw new UserException( ErrorCode.NAMED_LINK_NODE_TARGET_CELL_NOT_FOUND, args);
				}
				MAFlow maFlow = getMAFlow();
				
				maFlow.setFlowValidTime();
				
				problemReportReturnValue = link.getProblemReport();	
			}

			if (isRunLinkNodeLatest())
			{
				Date requestTime = getMAFlow().getRequestTime();
				MAFlow linkedFlow = (MAFlow)getCIFlow().getLinkedFlow(flowId);
				if (linkedFlow != null)
				{
					linkedFlow.setRequestTime(requestTime);
				}
			}
		}
		if (link != null)
		{
			// The matching Link must already be set: the temporary one for REFRESH, the current
			// one otherwise. Only its flow and name are refreshed, and the cell identity is kept.
			if( refresh)
			{
				Link tempLinkedFlow = getTempLinkedFlow();
				tempLinkedFlow.setMAFlow( link.getMAFlow());
				tempLinkedFlow.setFlowName( link.getFlowName());
				tempLinkedFlow.setCellID(lnddo.getCellId());
				setTempLinkedFlow( tempLinkedFlow);
			}
			else
			{
				Link currentLinkedFlow = getCurrentLinkedFlow();
				currentLinkedFlow.setMAFlow( link.getMAFlow());
				currentLinkedFlow.setFlowName( link.getFlowName());
				currentLinkedFlow.setDynamicWhenRefByLink(link.isDynamicWhenRefByLink());
				setCurrentLinkedFlow( currentLinkedFlow);
			}
					
			if (isRunLinkNodeLatest())
			{
				MAFlow myBackingFlow = getLinkedMAFlow();
				if (myBackingFlow != null) {
					MAFlow thisFlow = getMAFlow();
					// This request time will be used later when the linked flow is to be reloaded again.
					myBackingFlow.setRequestTime(thisFlow.getRequestTime());
				}
			}
		}

		return problemReportReturnValue;
	}
	
	/**
	 * Updates the link node data with details from the link, the node itself
	 * is not saved to the persistor.
	 * 
	 * @param lnddo the node data to update, cannot be null. 
	 * @param link the linked cell.
	 * @param resetMemberTable when set the target table is reassigned from the linked cell.
	 */
	private void updateLinkNodeDataDO( LinkNodeDataDO lnddo, Link link, boolean resetMemberTable)
		throws ApplicationException
	{
		if(  link == null)
		{
			throw new ApplicationException( "Unable to link to cell specified in link node");
		}
		
		// check whether the previous and current info matches
		checkForCellChanges( lnddo, link);
		
		lnddo.setCellId(link.getCellID());
		lnddo.setCellCount(link.getTotalCount());
		lnddo.setCellLastExecuted(  link.getDateLastRun());
		lnddo.setCellName(link.getNodeName());
		lnddo.setFlowName(link.getFlowName());
		lnddo.setFlowFolder( link.getFolderDO());
		lnddo.setFlowId(link.getFlowID());
		lnddo.setPreviousNodes( link.getPreviousNodes());
		lnddo.setSubjectID(link.getSubjectId());
		lnddo.setTargetDynamic(link.isDynamicWhenRefByLink());
		
		lnddo.setFromCampaign(link.getCampaignId() != null);
		
		if( resetMemberTable)
		{
			assignLinkedCellMemberTableDO( lnddo, link);
			clearLastLinkRunIdentifier();
		}

	}
	
	/**
	 * All of these require a current link; they read its state or count directly.
	 */
	protected int getWorstAncestorState() throws ApplicationException 
	{
		return getCurrentLinkedFlow().getNodeState();
	}


	protected long getTotalUpstreamCount(String subjectId)
				throws ApplicationException 
	{
		long totalCount = getCurrentLinkedFlow().getTotalCount();
		if( getLog().isDebugEnabled())
		{
			getLog().debug( "Calculated total upstream count of " + totalCount +" - node name: " +
							getNodeName() + ", node id: " + getNodeID() + ", in flow " + 
							getCurrentLinkedFlow().getFlowID());
		}
		
		return( totalCount);
	}


	protected List getValidInputs() 
	{
		List validInputs = new ArrayList();   
		if(getCurrentLinkedFlow().getNodeState() != 2)
		{
			validInputs.add(getCurrentLinkedFlow().getCellID());
		}

		return validInputs;
	}
	
	public boolean doUpstreamNodesNeedExecuting() throws ApplicationException {
		boolean needsExecuting = false; 
		// Upstream work is needed only when neither this node nor its linked cell is in state 3 or
		// 4.
		if(getNodeState() != 3 && 
		   getNodeState() != 4)
		{
			int nodeState = 	getCurrentLinkedFlow().getNodeState();

			if(nodeState != 3 && 
			   nodeState != 4)
			{
				needsExecuting = true;
			}
		}
		return needsExecuting;
	}
	
	public boolean hasOneValidInput()
	{
		int nodeState = getCurrentLinkedFlow().getNodeState();

		if( nodeState != 2 )
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Tests whether this node or the linked cell's ancestors are executing.
	 * 
	 * @param traversedNodes which nodes have been processed. 
	 * @return true if any is executing, false otherwise.
	 * @throws ApplicationException propagated during isNode tests.
	 */
	public boolean isAncestorExecuting(Set traversedNodes) 
	throws ApplicationException 
	{
		try
		{
		
		if (_inAncestorCheckLoop)
		{
			StringBuilder stb = new StringBuilder();
			stb.append( "Detected link loop in isAncestorExecuting at runtime when node ");
			stb.append( getNodeName());
			stb.append(" in Flow ");
			stb.append( getFlowName());
			stb.append(" was being processed");
			getLog().error( stb);
			Serializable[] args = { getNodeName()};
			throw new UserException(ErrorCode.LINK_LOOP, args);
		}
		_inAncestorCheckLoop = true;
		
		// States 5 and 1 of this node count as executing. Otherwise the question is passed to the
		// target cell through the temporary link.
		int nodeState = getNodeDO().getNodeState();
		
		if (nodeState == 5 ||
			nodeState == 1)
		{
			return true;
		}
		
		String targetCellID = ((LinkNodeDataDO)getNodeDataDO()).getCellId();	
		if (traversedNodes.contains(targetCellID))
		{
			return false;
		}
			
		if (getTempLinkedFlow() != null)
		{
			MAFlow targetFlow =getTempLinkedFlow().getMAFlow();
			if (targetFlow != null)
			{
				MANode targetNode = targetFlow.getMANodeReference(targetCellID);
				if (targetNode != null)
				{
					if (targetNode.isAncestorExecuting(traversedNodes))
					{
						return true;
					}
				}
			}
		}

		traversedNodes.add(getNodeID());

		return false;
		
		}
		finally 
		{
			_inAncestorCheckLoop = false;
		}
	}
	

	protected void markAncestorsDirty(final TaskSequence taskSeq) 
		throws ApplicationException 
	{
		// The node's id is collected in the sequence's "dirtyNodes" set, which is created on first
		// use.
		markDirty();
		
		if( taskSeq != null)
		{
			Set dirtyNodes = (Set)taskSeq.getProperty("dirtyNodes");
			if( dirtyNodes == null)
			{
				dirtyNodes = new TreeSet();
				taskSeq.addProperty( "dirtyNodes", dirtyNodes);
			}
			dirtyNodes.add( getNodeID());
		}
	}
	

	protected boolean containsTS() throws ApplicationException 
	{
		getLog().warn("Assumption that link node does not call containsTS() incorrect");
		return super.containsTS();
	}
	
	protected boolean nonRunnableNodesUpstream() throws ApplicationException
	{
		getLog().warn("Assumption that link node does not call nonRunnableNodesUpstream() incorrect");
		return super.nonRunnableNodesUpstream();
	}

	private MemberTableDescriptor getLinkedCellMemberTableDescriptor( Link linkedFlow,
			LinkNodeDataDO lnddo,
			String userID,
			boolean async,
			TaskSequence maTasks) throws ApplicationException
	{
		MANode maNode = getMAFlow().getMANodeReference(linkedFlow.getCellID());
		
		if( maNode == null)
		{
			getLog().error( "Node Name:" + getNodeName()+
			", Node ID:" + getNodeID() + 
			" - tried to execute link node linked to a deleted cell or diagram" 
			+ " in getLinkedCellMemberTableDescriptor()"); 
			getLog().error( "Node Name:" + getNodeName() + ", Node ID:" + getNodeID() + " - MANode reference was null for linked flow cell ID: " + linkedFlow.getCellID());
			throw new UserException( ErrorCode.NO_LINK);
		}
		
		MemberTableDescriptor memberTableDescriptor = null;
		// A marketing cell target is asked with refByLinkNode set, so it knows a link node is
		// requesting.
		if (maNode instanceof MarketingCellNode)
		{
			memberTableDescriptor = 
				((MarketingCellNode)maNode).getMemberTableDescriptor( userID, getNodeID(), async, 
											  maTasks, false, false, true, new NodeRunContext());
		}
		else
		{
			memberTableDescriptor = ((MACellNode)maNode).getMemberTableDescriptor( userID, getNodeID(), async, 
					maTasks, false, false, new NodeRunContext());
		}

		//We need to substitute any temp tables for their backups.
 		if (isThisLinkNodeUsesTableBackup(true) && memberTableDescriptor != null)
		{
			String originalMemberTableDescriptorTableName = memberTableDescriptor.getTableName();
			String backupTableName = getTableNameOrBackup(originalMemberTableDescriptorTableName);
			if (isMATableNameOK(backupTableName) &&  !backupTableName.equals(originalMemberTableDescriptorTableName))
			{
				memberTableDescriptor.setTableName(backupTableName);
			}

			// Dropping the precursors here stops the linked cell's tasks from being added again
			// while nothing has changed since the last run.
			if (isDontRun())
			{
				//no precursors until we run next time
				memberTableDescriptor.setPrecursorTaskList(null);
			}
		}

		getLog().debug( "In link node, upstream told me its member table was " + memberTableDescriptor.getTableName());
		

		// The target may have been deleted in the meantime.
		Link link = getLinkedCellConciseInfo(lnddo.getCellId());
		
		if (link == null)
		{
			zapLinkNode(lnddo); 
			StringBuilder errMsg = new StringBuilder();
			errMsg.append( "In Flow "); 
			errMsg.append( getFlowName());
			errMsg.append( ", node ");
			errMsg.append( getNodeName());
			errMsg.append( ", tried to link to node ");
			errMsg.append( lnddo.getFlowName());
			errMsg.append( ", node ");
			errMsg.append( lnddo.getCellName());
			errMsg.append( " but it could not be found.");
			getLog().error( errMsg);
			throw new UserException( ErrorCode.DELETED_DIAGRAM);
		}

		Boolean tableExists = null;
		if( memberTableDescriptor != null && 
				memberTableDescriptor.getMemberTableDO() != null && 
				!StringUtils.isEmpty( memberTableDescriptor.getMemberTableDO().getTableName()))
		{
			tableExists = isTableExists( getSID(), getLibName(), 
										 memberTableDescriptor.getMemberTableDO().getTableName());
		}

		Date linkCellLastExecuted = lnddo.getCellLastExecuted();
		Date  cellLastExecuted   = link.getDateLastRun();
		if(linkCellLastExecuted != null && cellLastExecuted != null)
		{
			getLog().debug( "Compare node run times (link before cell): "+ linkCellLastExecuted.before( cellLastExecuted) +
							" (" + linkCellLastExecuted + "/" + cellLastExecuted + ") - Table exists: " + tableExists);

			// When the node's record of the cell's run is older, or the table no longer exists,
			// the table name is taken from the cell's concise info. This is skipped for backups
			// and for refreshes of always-run-latest links.
			if(( linkCellLastExecuted.before( cellLastExecuted) || (tableExists != null && !tableExists.booleanValue())) && 
				memberTableDescriptor != null)
			{
				boolean doSubstitution = true;
				MemberTableDO memberTable = memberTableDescriptor.getMemberTableDO();
				if (memberTable != null)
				{
					
					if (isThisLinkNodeUsesTableBackup(true) && isABackupTable(memberTable.getTableName()))
					{
						doSubstitution = false;
					}

					// If this link node will be executed latest, then retain the memberTable info from upstream.
					if (isRefreshUpdateCounts() && isLinkedFlowAlwaysRunLinkNodeLatest())
					{
						doSubstitution = false;
						getLog().debug("getLinkedCellMemberTableDescriptor(): stopping memberTable substitution for Refresh Counts. Retaining memberTable = " + memberTable);
					}
				}
				else
				{
					doSubstitution = false;
				}
				if (doSubstitution)
				{
					memberTable.setTableName(link.getMemberTable());
				}

			}
		}
	
		return memberTableDescriptor;
	}

	/**
	 * Prefers the cell as loaded in this flow, then its concise info. With neither, the target
	 * table becomes null.
	 */
	private void assignLinkedCellMemberTableDO( LinkNodeDataDO lnddo, Link link) throws ApplicationException
	{
		MANode maNode = getMAFlow().getMANodeReference( link.getCellID());
		if( maNode == null)
		{
			NodeConciseInfoDO nodeFromConcise = getCellNodeConciseInfo(link.getCellID()); 
			if (nodeFromConcise == null)
			{
				lnddo.setTargetTableDO(null);
			}
			else
			{
				getLog().debug( "assignLinkedCellMemberTableDO is rebuilding the targetTableDO");
				MemberTableDO memberTableDO = new MemberTableDO(nodeFromConcise.getMemberTable());
				lnddo.setTargetTableDO(memberTableDO);
			}
		}
		else
		{
			lnddo.setTargetTableDO( maNode.getMemberTableDO());
		}
	}



	/**
	 * Reads every cell's concise info and returns the first one matching flow name, cell name,
	 * campaign origin and folder. If flow or cell name is null, the result is null.
	 */
	private String getLinkCellId(boolean isCampaign,
								 FolderDO folder, 
								 String flowName, 
								 String cellName)
	throws ApplicationException {

		String linkCellId = null;
		
		if (flowName != null && cellName != null){
			CellNodePersistenceManager cellNodePersistor =
				new CellNodePersistenceManager(
										getMAFlow()
										.getMASession()
										.getPersistenceSessionDO());
			// all cells are read and matched by flow name, cell name and folder
			List cellList = cellNodePersistor.getConciseInfoList();
			if (cellList != null && cellList.size() > 0)
			{
				for (Iterator cellIt = cellList.iterator(); cellIt.hasNext();)
				{
					Object next = cellIt.next();
					if (next != null && next instanceof NodeConciseInfoDO)
					{
						NodeConciseInfoDO nodeConcise = (NodeConciseInfoDO)next;
						
						boolean isFromCampaign = nodeConcise.getCampaignId() != null;
						
						if (flowName.equals(nodeConcise.getFlowName()) &&
							cellName.equals(nodeConcise.getName()) &&
							isCampaign == isFromCampaign )
						{
							FolderDO thisFolder = nodeConcise.getFolderDO();
							if (thisFolder != null && thisFolder.equals(folder))
							{
								linkCellId = nodeConcise.getId();
								return linkCellId;
							}
						}
							
					}
				}
				
				return linkCellId;
			}
		}

		return linkCellId;

	}

	/**
	 * Check whether the user is logged on as a Utility user, some logic is changed slightly.
	 * 
	 * @return true if the user is logged on as a Utility user, otherwise false
	 */
	private boolean isUtilityUser()
	{
		try {
			return getMAFlow().getMAUser().getClientType() == 5; 
		} catch (Exception e)
		{
			return false;
		}
	}
	
	/**
	 *@see com.ralnoro.analytics.crm.flow.MANode#removeOutputNode(String)
	 */
	public void removeOutputNode( final String node)
	throws ApplicationException
	{
		// The control group name is removed before the link is dropped, and the key and group
		// number are updated afterwards.
		MarketingCellNodeCoreHelper.removeControlGroupName(this, node);
		getOutputNodeIDList().remove(node);
		// if linked node is lost then reset the subject
		if (getCurrentLinkedFlow() == null)
		{
		      setSubjectID("sAsSubjectNotDefined");
		
		}
		MarketingCellNodeCoreHelper.cacheSKIfOnlyCampaignOutputNodeRemoved(this);
		MarketingCellNodeCoreHelper.resetControlGroupNumber(this);    
	}
	

	/**
	 * Creates the data pattern for the member table, always as an inclusion.
	 */
	protected DataPatternBaseAndPrecedence createTS(final MemberTableDO memberTableDO)
		throws ApplicationException 
	{
		DataPatternBaseAndPrecedence dpip = null; 
		dpip = super.createTS(memberTableDO);
		MATableSetInterface ts = (MATableSetInterface)dpip.getInterface();
		ts.setIsNotIn( false);
		return dpip;
	}

	/** 
	 * Checks that the target cell referred to by this link node
	 * exists, the node is marked dirty if it does not.
	 * 
	 * @return a ProblemReport containing all errors discovered when making sure target exists.
	 */
	public ProblemReport doesTargetExist(ProblemReport problemReport ) 
	throws ApplicationException
	{

		// Imported nodes are not checked, since their target is only resolved when the flow is
		// reloaded.
		LinkNodeDataDO nodeData = (LinkNodeDataDO) getNodeDataDO();
		if ( nodeData.isImported() )
		{
			// do nothing when imported
		}
		else if ( nodeData.getCellId() != null )
		{
			if ( getLinkedCellConciseInfo( nodeData.getCellId()) == null)
			{
				markDirty();
				StringBuilder stb = new StringBuilder();
				stb.append( "Link node ");
				stb.append( getNodeName());
				stb.append( " in campaign/diagram ");
				stb.append( getFlowName());
				stb.append(	" is unable to access diagram/cell to which it is linked, probably deleted");
				getLog().error( stb);
				problemReport = ProblemReport.addProblem( 
						new MAProblem("userException",
								ErrorCode.LINK_NODE_TARGET_CELL_NOT_FOUND, 
								getNodeID(), getNodeName()), problemReport);
			}
		}
		return problemReport;
	}
	

	protected boolean isDependantSubjectNode( boolean forInput)
			throws ApplicationException
	{
		return( false);
	}
	
    public ProblemReport sanityCheck(ProblemReport problemReport ) 
    throws ApplicationException
    {
        problemReport = super.sanityCheck(problemReport);
        getLinkNodeDataDO().makeMarketingCellAndAvailForLinkingConsistent();
        problemReport = doesTargetExist(problemReport );
        return problemReport;
    }
    
	/**
	 * Validates the dependent calculated items of the linked cell, without refresh.
	 */
	protected ProblemReport validateDependentCalcItems(ProblemReport problemReport, 
			NodeDataDO ndo, Set<String> traversedNodes)
	throws ApplicationException
	{
		return validateDependentCalcItems(problemReport, ndo, traversedNodes, false);
	}
	
	
	@Override
	ProblemReport repairInvalidVarInfoIDsRecursive(final ProblemReport problemReport, 
			final Set<String> changedNodes, 
			final NodeDataDO ndo, Set<String> traversedNodes) 
	throws ApplicationException
	{
		ProblemReport problemReportReturnValue = problemReport;
		// The visited set stops cycles through links. When the linked cell's repair fails, this
		// node is reset before the error propagates.
		traversedNodes = initIfNullForRepairInvalidVarInfoIDsRecursive(traversedNodes);
		
		String nodeId = getNodeID();
		if (traversedNodes.contains(nodeId)){
			return problemReportReturnValue;
		} else {
			traversedNodes.add(nodeId);
		}

		if(null != ndo && ndo instanceof LinkNodeDataDO)
		{
			if ( ((LinkNodeDataDO) ndo).getFlowId() == null)
			{
				problemReportReturnValue = 
						ProblemReport.addProblem( new MAProblem( "userException", 
								ErrorCode.NO_LINK,
								ndo.getNodeId(), ndo.getNodeName()), problemReport);
				return(problemReportReturnValue);
			}
			String targetCellID = ((LinkNodeDataDO)ndo).getCellId();	

			if (traversedNodes.contains(targetCellID))
			{
				return problemReportReturnValue;
			}

			problemReportReturnValue = establishLink(((LinkNodeDataDO)ndo), Scenario.NONE, true, problemReport);
				if(null != getCurrentLinkedFlow())
				{
					MAFlow targetFlow = getCurrentLinkedFlow().getMAFlow();
					if (targetFlow != null)
					{
						MANode targetNode = targetFlow.getMANodeReference(targetCellID);
						if (targetNode != null)
						{
							try {
								problemReportReturnValue = targetNode.repairInvalidVarInfoIDsRecursive(problemReportReturnValue, changedNodes, targetNode.getNodeDataDO(), traversedNodes);
							}
							catch (ApplicationException ae)
							{
								zapLinkNode(getLinkNodeDataDO());
								throw ae;
							}
						}
					}
				}

		}
		
		return problemReportReturnValue;
	}
		
	/**
	 * Validates the dependencies of the linked cell.
	 * 
	 * @param problemReport a report of problems found so far.
	 * @param ndo NodeDataDO 
	 * @param traversedNodes nodes already processed
	 * @param refresh is set to true if the validation is being run for the node properties dialog.
	 * @return ProblemReport problems reported during validations, may be null
	 * @throws ApplicationException generic app exception that is cataclysmic
	 */
	private ProblemReport validateDependentCalcItems(ProblemReport problemReport, 
			NodeDataDO ndo, Set<String> traversedNodes, boolean refresh) 
	throws ApplicationException
	{
		ProblemReport problemReportReturnValue = problemReport;
		traversedNodes = initIfNull(traversedNodes);
		// The node is recorded as visited before the target check, so a link back to it ends the
		// recursion.
		traversedNodes.add(getNodeID());
		
		if(null != ndo && ndo instanceof LinkNodeDataDO)
		{
			if ( ((LinkNodeDataDO) ndo).getFlowId() == null)
			{
				problemReportReturnValue = 
						ProblemReport.addProblem( new MAProblem( "userException", 
								ErrorCode.NO_LINK,
								ndo.getNodeId(), ndo.getNodeName()), problemReport);
				return(problemReportReturnValue);
			}
			
			String targetCellID = ((LinkNodeDataDO)ndo).getCellId();	

			if (traversedNodes.contains(targetCellID))
			{
				return problemReportReturnValue;
			}

			Scenario scenario = Scenario.NONE;
			if (refresh) scenario = Scenario.REFRESH;
			problemReportReturnValue = establishLink(((LinkNodeDataDO)ndo), scenario, true, problemReport);
				if(null != getCurrentLinkedFlow())
				{
					MAFlow targetFlow = getCurrentLinkedFlow().getMAFlow();
					if (targetFlow != null)
					{
						MANode targetNode = targetFlow.getMANodeReference(targetCellID);
						if (targetNode != null)
						{
							try {
								problemReportReturnValue =  targetNode.validateDependentCalcItems( problemReportReturnValue, 
										targetNode.getNodeDataDO(), traversedNodes);
							}
							catch (ApplicationException ae)
							{
								zapLinkNode(getLinkNodeDataDO());
								throw ae;
							}
						}
					}
				}

		}
		
		return problemReportReturnValue;
	}

	
	
	public void setTargetTableDO(final MemberTableDO memberTableDO) 
		throws ApplicationException
	{
		if (getNodeDataDO() != null)
		{
			((LinkNodeDataDO)getNodeDataDO()).setTargetTableDO(memberTableDO);
		}
		else
		{
			String rootNode = getMAFlow().getHeadNodeID();
			// The warning is logged only for nodes other than the head node, and only when a table
			// was actually supplied.
			if( getLog().isWarnEnabled() &&
				memberTableDO != null && 
				getNodeID() != null && 
				!getNodeID().equals( rootNode))
			{
				StringBuffer stb = new StringBuffer( 80);
				stb.append("Null NodeDataDO when setting target table on node ");
				stb.append( getNodeName());
				stb.append( "/");
				stb.append( getNodeID());
				getLog().warn( stb);
			}
		}
	}
	
	


	
	public ProblemReport updateFromOldNodeDescriptor(final CINodeClipboardEntry nodeDescriptor, 
			final int xOffset, 
			final int yOffset, 
			final Map<CINodeID,CINodeID> old2NewNodeIDMap,
			ProblemReport pr) throws ApplicationException
	{
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		// A pasted node starts with no count and is relinked from the copied cell id without
		// taking over its member table.
		setTotalCount(-1);
		LinkNodeDataDO pasteNodeDDO   = (LinkNodeDataDO)getNodeDataDO();
		LinkNodeDataDO copiedNodeDDO  = (LinkNodeDataDO)nodeDescriptor.getNodeDataDO();
		pasteNodeDDO.updateDataForNodePaste(copiedNodeDDO);

		MarketingCellNodeCoreHelper.updatePastedNodeFromOldNode(this, copiedNodeDDO);

		Link link = getLinkedCellConciseInfo(pasteNodeDDO.getCellId());
		if ( link != null )
		{
			setCurrentLinkedFlow( link);
			setTempLinkedFlow( link);

			updateLinkNodeDataDO( pasteNodeDDO, link, false);
		}

		return( pr2);
		
	}
	
	
	public NodeCopyDescription validateCopyable(final List<CINodeID> copySetNodes)
	throws ApplicationException
	{
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);

		return copydes;
	}
	

	/**
	 * @see CINode#createSingleCopyPasteDescriptor(List, List)
	 */
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(final List<CINodeID> copySetNodes,
			final List<CINodeClipboardEntry>currentClipboard)
	throws ApplicationException
	{
		
		if (currentClipboard != null) 
		{
			// A node already on the clipboard produces no second entry. A node that cannot be
			// copied gets an empty entry that carries the problems.
			if (CINode.isNodeAlreadyInClipboard(getNodeID(), currentClipboard))
			{
				return null;
			}
		}
		
		CINodeClipboardEntry nodeClipboardEntry = null;
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		if (nodeCopyDescription.isCopyable())
		{
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
		} else {
			nodeClipboardEntry = new CINodeClipboardEntry();
		}
		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
		{
			nodeClipboardEntry.
			setProblemReport( ProblemReport.addAll(nodeCopyDescription.getProblemReport(),
											  nodeClipboardEntry.getProblemReport()));
		}

		return nodeClipboardEntry;
	}
	

	public String getCommunicationCode() throws ApplicationException {
		if (getNodeDataDO() == null){
			return null;
		}
		return getLinkNodeDataDO().getCommunicationCode();
		
	}


	public String getMemberTable() throws ApplicationException 
	{
		String tableName = null;

		tableName = getMemberTableDirect();
		String debugName1 = tableName;
		tableName = getTableNameOrBackup(tableName);
		
		String debugName2 = tableName;	
		if (isExtraLinkNodeTableBackupLogging())
		{
			boolean isBackup = debugName1 != null && !debugName1.equals(debugName2);
			if (isBackup)
			{
				linkNodeTableBackupLog(" table name ", debugName1, " returned name ", debugName2);
			}
		}
		
		return tableName;
	}


	public String getMemberTableDirect() 
			throws ApplicationException 
	{
		String tableName = null;
		LinkNodeDataDO lnddo = getLinkNodeDataDO();
		if (lnddo != null)
		{
			tableName = lnddo.getMemberTable();
		}
		
		return tableName;
	}

	public MarketingCellNodeDataDO getMarketingCellNodeDataDO() 
		throws ApplicationException 
	{
		return (MarketingCellNodeDataDO) getNodeDataDO();
	}

	/**
	 * Convenience method to retrieve the surrogateKeyNbr.
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public Long getSurrogateKeyNbr() throws ApplicationException {
		return MarketingCellNodeCoreHelper.getSurrogateKeyNbr(this);
	}

	/**
	 * Convenience method to retrieve the trackingCode.
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public String getTrackingCode() throws ApplicationException {
		return MarketingCellNodeCoreHelper.getTrackingCode(this);
	}

	public boolean isCellAvailableForLinking() throws ApplicationException {
		return MarketingCellNodeCoreHelper.isCellAvailableForLinking(this);
	}

	public boolean isCellSharedWithCI360() throws ApplicationException {
		return MarketingCellNodeCoreHelper.isCellSharedWithCI360(this);
	}

	public boolean isControlGroup() throws ApplicationException {
		if (getNodeDataDO() == null){
			return false;
		}
		return getLinkNodeDataDO().isControlGroup();
	}


	public List<NodeDataDO> getAncestorLinkNodes() 
		throws ApplicationException {
		return MarketingCellNodeCoreHelper.getAncestorLinkNodes(this);
	}
	

	private LinkNodeDataDO getLinkNodeDataDO() 
		throws ApplicationException{
		return (LinkNodeDataDO) getNodeDataDO();
	}

	public boolean isMarketingCell() 
	throws ApplicationException{
	  boolean isMarketingCell = false;
	  LinkNodeDataDO lnddo = getLinkNodeDataDO();
	  if (lnddo != null)
	  {
		  isMarketingCell = lnddo.isMarketingCell();
	  }
	  return isMarketingCell;
	}

	/**
	 * Updates the marketing output nodes downstream of this node.
	 */
	public void updateImmediateDownstreamCommNodes(boolean inPostLoadMigration) 
		throws ApplicationException 
	{
		MarketingCellNodeCoreHelper.updateMarketingOutputNodes(this, inPostLoadMigration);
			
	}

	public void generateNewSurrogateKeys() 
		throws ApplicationException 
	{
		MarketingCellNodeCoreHelper.generateNewSurrogateKeys(this);
		if (getLog().isDebugEnabled())
		{
			StringBuilder stb = new StringBuilder(120);
			stb.append( "generated new surrogate key for flow ");
			stb.append( getFlowName());
			stb.append( ", cell ");
			stb.append( getNodeName());
			stb.append( ", new SK is ");
			stb.append( getMarketingCellNodeDataDO().getSurrogateKeyNbr());
			getLog().debug( stb);
		}

	}
	
	/**@see com.ralnoro.analytics.crm.flow.MANode#addOutputNode(String) */
	public void addOutputNode(final String downstreamNodeID)
			throws ApplicationException
	{
		MarketingCellNodeCoreHelper.validatePotentialDownstreamNode(this, downstreamNodeID);
		
		super.addOutputNode(downstreamNodeID);
		
		MarketingCellNodeCoreHelper.updateSKIfNewNodeIsCampaignOutputNode(this,
				downstreamNodeID);
	}

	public void setSurrogateKeyNbr(final Long surrogateKeyNbr) throws ApplicationException {
		MarketingCellNodeCoreHelper.setSurrogateKeyNbr(this, surrogateKeyNbr);
	}


	public Long getCachedSurrogateKeyNbr() throws ApplicationException {
		return MarketingCellNodeCoreHelper.getCachedSurrogateKeyNbr(this);
	}

	public void setAncestorLinkNodes(final List<NodeDataDO> ancestorLinkNodeDOList)
		throws ApplicationException {
		MarketingCellNodeCoreHelper.setAncestorLinkNodes(this, ancestorLinkNodeDOList);
	}

	
	public void setCellAvailableForLinking(final boolean availableForLinking) throws ApplicationException {
		MarketingCellNodeCoreHelper.setCellAvailableForLinking(this, availableForLinking);
	}
	
	public void setCachedSurrogateKeyNbr(final Long surrogateKey) throws ApplicationException {
	    MarketingCellNodeCoreHelper.setCachedSurrogateKeyNbr(this, surrogateKey);
	}

	public void setCommunicationCode(final String communicationCode) throws ApplicationException {
		MarketingCellNodeCoreHelper.setCommunicationCode(this, communicationCode);
		
	}
	
	public void setControlGroup(final boolean isControlGroup) throws ApplicationException {
		MarketingCellNodeCoreHelper.setControlGroup(this, isControlGroup);
	}
	
	public void setMarketingCell(final boolean isMarketingCell) 
	throws ApplicationException{
		MarketingCellNodeCoreHelper.setMarketingCell(this, isMarketingCell);
	}

	public void updateUniqueValues(final boolean updateNodeID, final Map calcItemIDMap)
	throws ApplicationException {

		super.updateUniqueValues(updateNodeID);
		
		//clear the cached surrogate key
		LinkNodeDataDO linkNodeDataDO = getLinkNodeDataDO();
		if (linkNodeDataDO != null){
			linkNodeDataDO.setCachedSurrogateKeyNbr(null);
		}
		
		
		
		if(getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup())
		{
			MarketingCellNodeCoreHelper.generateCellCode(this, WebAppContext.getMAConfigBean());
		}
	
	}

	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO)
		throws ApplicationException
	{
		LinkNodeDataDO linkNodeDataDO = (LinkNodeDataDO)nodeDataDO;
		LinkNodeDataVO nodeDataVO = (LinkNodeDataVO)super.toNodeDataVO(sid, nodeDataDO);

		if (nodeDataVO.target != null)
		{
			if (linkNodeDataDO.isFromCampaign())
			{
				try
				{
					nodeDataVO.target.targetId = WebAppContext.getCampaignManagerBean().getCampaignIdFromCellId(sid, linkNodeDataDO.getCellId());
				}
				catch (UserException e)
				{
					if (ErrorCode.OBJECT_DOES_NOT_EXIST.equals(e.getErrorCode()) || ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST.equals(e.getErrorCode()))
					{
						// a missing target is reported when the node is validated
					}
					else
					{
						throw e;
					}	
				}
	         }

			FolderDO folderDO = ((LinkNodeDataDO)nodeDataDO).getFlowFolder();
			if (folderDO != null)
			{
				FolderVO folder = nodeDataVO.target.folder;
				
				folder.pathName = MAUtil.getShortenedFolderName(getSID(), folderDO);
	          }

		}

	    nodeDataVO.CI360ConnectionDetailsAvailable = IntegrationUtil.areCI360ConnectionDetailsAvailable(sid);
	

		return nodeDataVO;
	}
	
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO)
		throws ApplicationException
	{
		LinkNodeDataDO nodeDataDO = (LinkNodeDataDO)super.updateNodeDataDO(sid, nodeDataVO);

		LinkTargetVO linkTargetVO = ((LinkNodeDataVO)nodeDataVO).target;
		if (linkTargetVO != null)
		{
			Link link = getLinkedCellConciseInfo(linkTargetVO.nodeId);
			if (link == null)
			{
				throw new UserException(ErrorCode.LINK_NODE_TARGET_CELL_NOT_FOUND);
			}
			updateLinkNodeDataDO(nodeDataDO, link, true);
		}
		
		return nodeDataDO;
	}
	

    public int getCellControlGroupNumber()
        throws ApplicationException {
        return MarketingCellNodeCoreHelper.getMarketingCellControlGroupDisambiguationNumber(this);
    }

    public void setCellControlGroupNumber(int newNumber)
        throws ApplicationException {
        MarketingCellNodeCoreHelper.setMarketingCellControlGroupDisambiguationNumber(this, newNumber);
        
    }
    
    public HoldOutControlGroupDO getHoldoutControlGroupDO()
        throws ApplicationException {
        return null;
    }

	public void prepareForSaveAs() throws ApplicationException 
	{
		super.prepareForSaveAs();
		MarketingCellNodeCoreHelper.prepareForSaveAs(this);
	}

	/**
	 * Link node normally references its target cell.
	 * However if the exclusion flag is set it returns its own table.
	 */
	public List<String> getPersistentTableNames()
	throws ApplicationException
	{
		List<String> rv = new ArrayList<String>(1);
		if (getExcludeFlag())
		{
			String tableName    = getMemberTableDirect();
			if (tableName != null)
			{
				rv.add(tableName);
			}
		}
		return rv;
	}
	
	/**
	 * The checks run in a fixed order, and any failing one requires a load: no node data, no
	 * concise info, no table on the cell, a table flagged missing, a dynamic campaign while
	 * executing, a dynamic campaign on refresh. Only when the current link's modification date
	 * equals the cell's does the concise info suffice.
	 */
	protected boolean isLoadingOfReferenceCampaignRequired(LinkNodeDataDO lnddo, boolean forExecution)
	throws ApplicationException
	{
		if (lnddo == null){
			logLoadCheckResult("unknown", true, "LinkNodeDataDO is null");
			return true;
		}
		NodeConciseInfoDO conciseDO = getCellNodeConciseInfo(lnddo.getCellId());
		
		if (conciseDO == null){
			logLoadCheckResult(lnddo.getFlowName(), true, "Could not find cell concise info for " + lnddo.getCellId()); 
			return true;
		}
		String tableNameFromLinkCellConcise = conciseDO.getMemberTable();
		
		if (StringUtils.isEmpty(tableNameFromLinkCellConcise)){
			logLoadCheckResult(lnddo.getFlowName(), true, "Cell does not have a table."); 
			return true;
		}
		
		// Once set, this flag is never cleared here, so every later check on this node requires a
		// load.
		if (_tableNotFound){
			logLoadCheckResult(lnddo.getFlowName(), true, "MAFlowValidator did not find the table in persistence."); 
			return true;
		}
		
		if (forExecution){
			// If the user is executing and if the campaign that this node is linked to is dynamic then do the load.
			boolean flowDynamic = isFlowDynamicOnLink();
			if (flowDynamic){
				logLoadCheckResult(lnddo.getFlowName(), true, "The user is executing and the campaign is dynamic."); 
				return true;
			}
		}
		
		if (_initialScenario == Scenario.REFRESH) 
		{
			boolean flowDynamic = isFlowDynamicOnLink();
			if (flowDynamic){
				logLoadCheckResult(lnddo.getFlowName(), true, "The user is updating (refreshing) counts from inside the link node properties and the campaign is dynamic."); 
				return true;
			}
		}

		Link curLinkedFlow = getCurrentLinkedFlow();

		Date date1;
		if (curLinkedFlow == null)
		{
			date1 = null;
		}
		else 
		{
			date1 = getCurrentLinkedFlow().getDateModified();
		}
		Date date2 = conciseDO.getDateModified();


		
		// A null date on either side also forces a load. On a match, the stored target table is
		// rebuilt or renamed from the cell's concise info as a side effect.
		if (date1 != null && date2 != null && date1.equals(date2)) {
			
			if (lnddo.getTargetTableDO() == null)
			{
				getLog().debug("target table DO is null.  Rebuilding from link cell concise.");
				MemberTableDO memberTableDO = new MemberTableDO(tableNameFromLinkCellConcise);
				lnddo.setTargetTableDO(memberTableDO);
			}
			else
			{
				String tableNameFromLinkNode = lnddo.getTargetTable();
				if (tableNameFromLinkNode == null 
					|| !tableNameFromLinkNode.equals(tableNameFromLinkCellConcise))
				{
					getLog().debug("changing lnddo target table from " + tableNameFromLinkNode + " to " + tableNameFromLinkCellConcise);
					lnddo.getTargetTableDO().setTableName(tableNameFromLinkCellConcise);
				}
			}
			
			logLoadCheckResult(lnddo.getFlowName(), false, "Cell concise info will suffice."); 
			return false;
		} else {
			logLoadCheckResult(lnddo.getFlowName(), true, "Dates do not match: " + date1 + " and " + date2); 
			return true;
		}
	}
	
	
	/**
	 * Logs whether the linked-to campaign has to be loaded and why.
	 * @throws ApplicationException 
	 */
	private void logLoadCheckResult(String campaignName, boolean required, String reason) throws ApplicationException{
		if (getLog().isDebugEnabled()){
			StringBuffer sb = new StringBuffer();
			sb.append("loading of linked-to campaign ");
			sb.append(campaignName);
			sb.append(" is ");
			if (required){
				sb.append("required.  ");
			} else {
				sb.append("NOT required.  ");
			}
			sb.append(reason);
			getLog().debug(sb.toString());
		}
		
	}
	
	public void setTableNotFound() {
		_tableNotFound = true;
		
	}
	
	/**
	 * Checks the given link's flow: a null state means the cell was not found, and state 2 is
	 * reported as not ready.
	 */
	protected void validateLinkedCellState(Link link) throws ApplicationException{
		Integer state = link.getMAFlow().getLinkedCellState(link.getCellID());
		if(state == null){
			Serializable[] args = { getNodeName()};
			throw new UserException(ErrorCode.NAMED_LINK_NODE_TARGET_CELL_NOT_FOUND, args);
		}
		if (state.intValue() == 2){
			Serializable[] args = { getNodeName()};
			throw new UserException(ErrorCode.NAMED_LINK_NODE_TARGET_CELL_NOT_READY, args);
		}

	}
	
	/**
	 * Adds warnings when the linked cell belongs to a member of this campaign's group,
	 * directly or through dependencies.
	 */
	public ProblemReport getWarningsForUpdateNodeData(NodeDataDO nodeDataDO,
			ProblemReport pr)
	throws ApplicationException 
	{
		// Warns when the target cell's campaign is a member of this campaign's group, and for
		// every dependency of that campaign within the group. Optimization groups get their own
		// codes.
		Campaign campaign = getCIFlow().getCampaign();
		CampaignGroupDO campaignGroupDO = campaign.getCampaignGroupDO();
		if (campaignGroupDO != null)
		{
			NodeConciseInfoDO conciseDO = getCellNodeConciseInfo(((LinkNodeDataDO)nodeDataDO).getCellId());
			if (campaignGroupDO.getMembers().contains(conciseDO.getCampaignId()))
			{
				String[] args = new String[2];
				args[0] = conciseDO.getFlowName();
				args[1] = campaignGroupDO.getName();
				ErrorCode ec = ErrorCode.LINK_NODE_GROUP_MEMBER_DIRECT_DEP_NO_EXE_NOW;
		        if (campaignGroupDO.isOptimizationGroup())
		        {
					ec = ErrorCode.LINK_NODE_GROUP_MEMBER_DIRECT_DEP_NO_OPT_NO_EXE_NOW;
		        }
				MAProblem prob = new MAProblem("validationWarning", 
										ec, 
										nodeDataDO.getNodeId(),  
										nodeDataDO.getNodeName(), 
										args);
				pr = ProblemReport.addProblem(prob, pr);

			}
			
			List<String> campaignsToCheck = new ArrayList<String>();
			campaignsToCheck.add(conciseDO.getCampaignId());
			List<String> campaignsOfInterest = new ArrayList<String>(campaignGroupDO.getMembers());
			if (!campaignsOfInterest.contains(conciseDO.getCampaignId())){
				campaignsOfInterest.add(conciseDO.getCampaignId());
			}

			CampaignGroupServiceBean groupBean = 
				WebAppContext.getCampaignGroupServiceBean();
			Set<CampaignDependency> dependencies = 
				groupBean.getGroupMemberDependencies(getSID(),
							campaignGroupDO.getName(),
							campaignsToCheck,
							campaignsOfInterest);    
			
			for (CampaignDependency campaignDependency : dependencies)
			{
				String[] args = new String[2];
				args[0] = campaignDependency.getCampaignWithCellNode().getName();
				args[1] = campaignGroupDO.getName();
				ErrorCode ec = ErrorCode.LINK_NODE_GROUP_MEMBER_INDIRECT_DEP_NO_EXE_NOW;
				if (campaignGroupDO.isOptimizationGroup())
				{
					ec = ErrorCode.LINK_NODE_GROUP_MEMBER_INDIRECT_DEP_NO_OPT_NO_EXE_NOW;
				}
				MAProblem prob = new MAProblem("validationWarning", ec,
						nodeDataDO.getNodeId(), nodeDataDO.getNodeName(), args);
				pr = ProblemReport.addProblem(prob, pr);

			}
		}
		
		return pr;
	}
	
    public void killMe() 
		throws ApplicationException
    {
    	LinkNodeDataDO linkNodeDataDO = (LinkNodeDataDO)getNodeDataDO();
    	// The node data is registered as deleted before the node itself is removed.
    	getMAFlow().addNodeToDeletedNodeDataDOList(linkNodeDataDO);
    	
    	super.killMe();
	
    }	
    
    
    /**
     * Checks the client type of the user and campaign, and whether the call is made
     * inside a campaign group.
     * 
     * @return
     */
	private boolean isCISNotGroup() throws ApplicationException{
		if (_isCISNotGroup == null){
			CIFlow flow = getCIFlow();
			if (flow != null){
				_isCISNotGroup = false; 
				int clientType = 0;
				MAUser maUser = flow.getMAUser();
				if (maUser != null){
					clientType = maUser.getClientType();
				}
				if (clientType != 1){
					CampaignDO campaignDO = flow.getCampaignDO();
					if (campaignDO != null){
						clientType =campaignDO.getExecutionClientType();
					}
				}
				
				if (clientType == 1){
					_isCISNotGroup = true;
					if (runningInsideACampaignGroup()){
						_isCISNotGroup = false;
					}

				}
					 
			}
		}
		
		boolean returnValue = false;
		if (_isCISNotGroup != null){
			returnValue = _isCISNotGroup;
		}
			
		return returnValue;
	}
	

	/**
	 * Decides by scanning the current thread's stack for a campaign group class, not from any
	 * stored state. The answer therefore depends on who is calling.
	 */
	private boolean runningInsideACampaignGroup() throws ApplicationException
{
	boolean inside = false;
	try 
	{
		StackTraceElement stes[]=Thread.currentThread().getStackTrace();
		if(stes!=null) 
		 for(StackTraceElement ste:stes)
		  if(ste!=null) 
		  {
			String className = ste.getClassName();
			if(className!=null) 
		  {
			if (className.endsWith("CICampaignGroup")){
			     inside = true;
			     break;
			}
			else if (className.contains("CampaignGroupProxyImpl")){
			     inside = true;
			     break;
			}
			}
		  }

	}
	catch (Exception e)
	{
		throw new ApplicationException(e);
	}
	
	return inside;
	
	
}


/**
 * If this link node has been set with Always Run Latest and if attached to flow is dynamic on link, 
 * then return true, otherwise return false.
 * 
 * @return
 * @throws ApplicationException
 */
	private boolean isLinkedFlowAlwaysRunLinkNodeLatest() throws ApplicationException{
		// True only for a run-latest node whose linked campaign is dynamic. Without a loaded flow,
		// the flag cached on the current link is used.
		boolean returnVal = false;
		if (isRunLinkNodeLatest())
		{
			MAFlow linkedFlow = getLinkedMAFlow();
			if (linkedFlow != null) {
				String linkedFlowCampId = linkedFlow.getCampaignID();
				returnVal = isFlowDynamicOnLink(linkedFlowCampId);
			}
			else
			{
				Link link = getCurrentLinkedFlow();
				if (link != null)
				{
					returnVal = link.isDynamicWhenRefByLink();
				}
			}
		}

		return returnVal;
	}
	
	private boolean isMyLinkedFlow(String flowId)
		throws ApplicationException
	{
		boolean isMyLinkedFlow = false;
		
		if (flowId != null)
		{
			MAFlow linkedFlow = getLinkedMAFlow();
			if (linkedFlow != null && 
			    flowId != null && 
			    flowId.equals(linkedFlow.getId()))
			{
			    isMyLinkedFlow = true;
			}
		}
		
		return isMyLinkedFlow;
	}

	private MAUser getMAUser()
	{
		MAUser user = null;
		try
		{
			user = MASessionHelper.getMASession(getSID()).getMAUser();
		}
		catch (Exception e)
		{
		}
		
		return user;
	}
	
	
	private boolean isFlowDynamicOnLink() throws ApplicationException{
		boolean isDynamic = false;
		
		MAFlow linkedFlow = getLinkedMAFlow();

		if (linkedFlow != null)
		{
			String campId = linkedFlow.getCampaignID();
			if (campId != null)
			{
				isDynamic = isFlowDynamicOnLink(campId);
			}
			
		}
		else
		{
			Link link = getCurrentLinkedFlow();
			if (link != null){
				isDynamic = link.isDynamicWhenRefByLink();
			}
	  	}

		return isDynamic;
	}

	/**
	 * Is the provided campaign configured to have the cells always run when
	 * referenced by a link node.
	 * @param campId the campaign id to check the configuration for.
	 * @return true if the provided campaign is always to run referenced cells, false otherwise.
	 * @throws ApplicationException if there is a problem retrieving the campaign.
	 */
	private boolean isFlowDynamicOnLink(String campId) 
	throws ApplicationException
	{
		boolean returnValue = false;
		
		if (campId != null)
		{
			FlowConciseInfoDO flowConciseInfoDO = null;
			SID sid = getSID();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
			flowConciseInfoDO = persistor.getFlowConcise(campId);
			String flowId = null;
			if (flowConciseInfoDO != null)
			{
				flowId = flowConciseInfoDO.getId();
				returnValue = flowConciseInfoDO.isCellsDynamicWhenRefdByLink();
			}
			else
			{
				returnValue = false;
			}
			if (isRunLinkNodeLatest() && isMyLinkedFlow(flowId))
			{
				Link currentLink = getCurrentLinkedFlow();
				if (currentLink != null){
					currentLink.setDynamicWhenRefByLink(returnValue);
				}
			}

		}
		return returnValue;
	}
	
	/**
	 * Whether the site allows link nodes to keep a backup of their table; the flow is asked once.
	 * @throws ApplicationException 
	 */
	private boolean isLinkNodeCanHaveTableBackup() throws ApplicationException
	{
		if (_siteLinkCellTableBackup == null)
		{
			_siteLinkCellTableBackup = getMAFlow().isLinkNodeCanHaveTableBackup();
		}
		
		return _siteLinkCellTableBackup;
	}
	
	/**
	 * Requires backups allowed on the site, no marketing cell, no exclusion, and the
	 * CIS-outside-group case. With staticOnly the linked flow must also not be dynamic, and that
	 * result is written into the current link. Finally the target cell must be look-thru.
	 */
	private boolean isThisLinkNodeUsesTableBackup(boolean staticOnly) throws ApplicationException
	{
		boolean usesBackup = false;
		
		if (isLinkNodeCanHaveTableBackup() && !isMarketingCell() && !getExcludeFlag() && isCISNotGroup())
		{
			boolean test5Pass = true;
			if (staticOnly)
			{
				test5Pass = false;
				MAFlow targetFlow = getLinkedMAFlow();
				Link link = getCurrentLinkedFlow();
				if (targetFlow != null)
				{
					FlowDO targetFlowDO = targetFlow.getFlowDO();
					if (targetFlowDO != null && ! targetFlowDO.isCellsDynamicWhenRefdByLink())
					{
						test5Pass = true;
					}
					if (link != null){
						link.setDynamicWhenRefByLink( ! test5Pass);
					}
				}
				else if (link != null){
					test5Pass = !link.isDynamicWhenRefByLink();
				}
			}
        
			if (test5Pass)
			{
				usesBackup = isTargetCellLookThru();
			}
		}
		return usesBackup;
	}
	

	
	private String getTargetCellIdentifier() throws ApplicationException{
		String id = null;
		
		LinkNodeDataDO lnddo = getLinkNodeDataDO();
		if (lnddo != null)
		{
			String cellId = lnddo.getCellId();
			if (cellId != null && cellId.trim().length()>0){
				id = cellId;
			}
		}
		
		if (id == null || id.trim().length() == 0)
		{
			id = TARGET_CELL_IDENTIFIER_NOT_SET;
		}
		return id;
	}
	
	/**
	 * A change of target cell discards the cached look-thru answer. NOT_SET stands in for a
	 * missing id so the comparison never sees null.
	 */
	private void doTargetCellChangedChecks() throws ApplicationException{
		if (isLinkNodeCanHaveTableBackup())
		{
			String currentTargetIdentifier = getTargetCellIdentifier();
			if (! currentTargetIdentifier.equals(_previousTargetCellIdentifer))
			{
				_targetCellIsLookThru = null;
			}
			_previousTargetCellIdentifer = currentTargetIdentifier;
		}
	}
	
	private MAFlow.TableNameLock getTableNameLock(MemberTableDescriptor memberTableDescriptor, boolean staticOnly) throws ApplicationException
	{
		MAFlow.TableNameLock lock = null;
		if (memberTableDescriptor != null)
		{
			String tableName = memberTableDescriptor.getTableName();
			lock = getTableNameLock( tableName, staticOnly);			
		}
		return lock;
	}

	/**
	 * A tracked lock on the table is taken only when backups apply; in every other case an
	 * untracked lock without a table name is returned. Callers release either kind through
	 * decrementTableNameLock.
	 */
	private MAFlow.TableNameLock getTableNameLock(String tableName, boolean staticOnly) throws ApplicationException
	{
		MAFlow.TableNameLock lock = null;	
		boolean getRealLock = false;

		if ( isThisLinkNodeUsesTableBackup(staticOnly) && isMATableNameOK(tableName) && isTargetCellLookThru() )
		{
			getRealLock = true;
		}

		if (getRealLock) 
		{
			lock = getTableNameLock(tableName);
	    }
	    else
	    {
	        //Simulate a lock
	    	lock = getTableNameLock();
	    }
		return lock;
	}
	
	private MAFlow.TableNameLock getTableNameLock(String tableName) throws ApplicationException
	{
		MAFlow.TableNameLock lock = null;
		lock = getMAFlow().getTableNameLock(tableName);	
		return lock;
	}
	private MAFlow.TableNameLock getTableNameLock() throws ApplicationException
	{
		return getTableNameLock(null);
	}
	
	private void decrementTableNameLock(MAFlow.TableNameLock tableNameLock)  throws ApplicationException
	{
		if (null != tableNameLock)
		{
			getMAFlow().decrementTableNameLock(tableNameLock);
		}
	}

	/**
	 * A target counts as fed by a link when it is a link node, or a cell node whose single input
	 * chain leads to one. Example: link L into cell A into cell B; B and A each have one input, so
	 * B is look-thru. A cell with two inputs ends the chain with false.
	 */
	private boolean isFromLinkNode(MAFlow maFlow, String nodeId)
	throws ApplicationException
	{
		boolean isFromLink = false;

		if (maFlow != null && nodeId != null){
        
			NodeDataDO thisNodeDataDO =maFlow.getNodeData(nodeId);
			
			if (thisNodeDataDO instanceof LinkNodeDataDO)
			{
				isFromLink = true;
			}
			else if (thisNodeDataDO instanceof CellNodeDataDO)
			{
				List<String> inputNodeIds =thisNodeDataDO.getInputNodes();
				if (inputNodeIds != null && inputNodeIds.size() == 1)
				{
					isFromLink =  isFromLinkNode(maFlow,inputNodeIds.get(0));
				}
			}
		}
		return isFromLink;
	}
	
	/**
	 * May load the linked flow to answer, and caches the result until the target cell changes.
	 */
	private boolean isTargetCellLookThru() throws ApplicationException
	{
		doTargetCellChangedChecks();

		if (_targetCellIsLookThru == null)
		{
        
			boolean isLookThru = false;
			
			LinkNodeDataDO lnddo = getLinkNodeDataDO();
			if (lnddo != null)
			{
				String targetCellId = lnddo.getCellId();
				MAFlow linkedFlow = getOrLoadLinkedMAFlow();
				isLookThru = isFromLinkNode(linkedFlow, targetCellId);
			}
			_targetCellIsLookThru = isLookThru;
		}

		return _targetCellIsLookThru;
	}
	
	private String getMemberTableBackup(boolean thisNodeOnly)
	throws ApplicationException
	{
		String backupTable = null;
		TableBackupDO memberTableBackupDO = getMemberTableBackupDO(thisNodeOnly);
		if (memberTableBackupDO != null)
		{
			backupTable = memberTableBackupDO.getToTable();
			

		}
		return backupTable;
	}
	
	private TableBackupDO getMemberTableBackupDO(boolean thisNodeOnly)
		throws ApplicationException
	{
		TableBackupDO memberTableBackupDO = null;
		String memberTableName = getMemberTableDirect();
		String nodeId = null;
		if (thisNodeOnly){
			nodeId = getNodeID();
		}
		memberTableBackupDO = getTableBackupDO(memberTableName, nodeId);
		
		return memberTableBackupDO;
		
	}
	
	/**
	 * Get the TableBackupDO registered in the flow for the given table.
	 * 
	 * @param tableName - the table we are looking for, or perhaps its backup.
	 * @return - the TableBackupDO or null, if not found.
	 * @throws ApplicationException
	 */
	private TableBackupDO getTableBackupDO(String tableName)
		throws ApplicationException
	{
		return getTableBackupDO(tableName, null);
	}

	/**
	 * Get the TableBackupDO registered in the flow for the given table and node.
	 * 
	 * @param tableName - the table we are looking for, or perhaps its backup.
	 * @param nodeId - the node the backup belongs to, may be null.
	 * @return the TableBackupDO or null, if not found.
	 * @throws ApplicationException
	 */
	private TableBackupDO getTableBackupDO(String tableName, String nodeId)
		throws ApplicationException
	{
		TableBackupDO tableForBackupDO = getMAFlow().getTableBackupDO(tableName, nodeId);
		if (isExtraLinkNodeTableBackupLogging())
		{
			String returnedTableName = null;
			if (tableForBackupDO != null)
			{
				returnedTableName = tableForBackupDO.getToTable();
			}
			linkNodeTableBackupLog("member table ", tableName, " recovered backup table (DO)", returnedTableName); 	

		}
		return tableForBackupDO;
	}
	
	private boolean isTableBackupUptoDate(TableBackupDO tableBackup)
		throws ApplicationException
	{
		boolean upToDate = false;
		if (tableBackup != null)
		{
			// the time check is disabled; an existing backup counts as up to date
			boolean doTest = false;
			if (doTest)
			{
				Date flowValidTime = getMAFlow().getFlowValidTime();
				upToDate = tableBackup.isUptoDate(flowValidTime);
			}
			else
			{
				upToDate = true;
			}		
		}
		
		return upToDate;
	}
	
	
	/**
	 * The manager and library name are fetched once per node and then reused.
	 */
	DataPatternManager _dpm = null;
	String _libName = null;
	private DataPatternManager getDataPatternManager() throws ApplicationException
	{
		if (_dpm == null)
		{
			_dpm = DataPatternManager.getInstance();
		}
		return _dpm;
	}
	
	private String getLibName() throws ApplicationException
	{
		if (_libName == null)
		{
			DataPatternManager dpm = getDataPatternManager();
			if (dpm != null)
			{
				_libName = dpm.getMATablesLibname(getSID());
			}
		}
		return _libName;
	}
	
	/**
	 * Checks whether the table exists on the SAS side.
	 * @param sid
	 * @param libName
	 * @param tableName
	 * @return
	 * @throws ApplicationException
	 */
	private boolean isTableExists(SID sid, String libName, String tableName)
		throws ApplicationException
	{

		boolean exists = false;
		StopWatch watch = new StopWatch();
		try
		{
			watch.reset();
			watch.start();
			DataPatternManager dpm = getDataPatternManager(); 
			exists = dpm.isTableExist(sid, libName, tableName);
		} finally {
			watch.stop();
			getLog().debug("Time verifying table exists (" + tableName + ") : " + watch.toString()); 
		}
		return exists;
	}
	
	/**
	 * Check to see if a given member table name exists (or not.)  Cache the results
	 * so that we only check once.
	 * 
	 * @param tableName
	 * @return
	 * @throws ApplicationException
	 */
	private boolean isTableExists(String tableName, boolean isABackup)
			throws ApplicationException

	{
		boolean exists = false;
		
		if (isMATableNameOK(tableName))
		{	//first we check a local cache
			Boolean knownExists = null;
			knownExists = isMATableExists(tableName, isABackup);

			if (knownExists != null)
			{
				exists = knownExists.booleanValue();
			}
			else //if we do not know the answer look to SAS
			{
				Date start = new Date();

				SID sid = getSID();
				String	libName = getLibName();

				exists = isTableExists(sid, libName, tableName);
				Date finish = new Date();
				long elapsedms = finish.getTime() - start.getTime();
				double elapseds = elapsedms/1000.0;

				registerMATableExists(tableName, exists, isABackup);
				linkNodeTableBackupLog(tableName, " exists = ", exists, ". The test took ", elapseds, " seconds.");
			}
		}

		return exists;
	}
	
	/**
	 * Delete a table, perhaps as a clean-up prior to creating a new version of it.
	 * 
	 * @param tableName - the name of the table to delete.
	 * @param isABackup - whether the table is a backup.
	 * @throws ApplicationException
	 */
	private void deleteTable(String tableName, boolean isABackup)
	throws ApplicationException
	{
		if (tableName != null && tableName.length()>0)
		{
			{
				try
				{
					TableFactory tableFactory = getMAFlow().getTableFactory();
					if (tableFactory != null)
					{
						// The table is registered as absent only when deletion did not throw.
						tableFactory.deleteTable(tableName, false);
					}
					registerMATableExists(tableName, false, isABackup);
				}catch (Throwable e){
					// failures are ignored, the table is treated as deleted
				}
			}
		}
	}
	
	private String copyMemberTable(String tableName)
	throws ApplicationException
	{
		return copyMemberTable(tableName, null);
	}

	/**
	 * A backup is never used as a copy source. A valid toName is reused, cached with the factory
	 * and emptied first; otherwise a new name is generated. A pair already copied is not copied
	 * again, and failures are logged, returning null.
	 */
	private String copyMemberTable(String fromName, String toName)
	throws ApplicationException
	{
		String returnTableName = null;
		
		if (isMATableNameOK(fromName))
		{
			Date startTime = new Date();
			
			if (isABackupTable(fromName))
			{
				throw new ApplicationException("attempt to copy backup table " + fromName + " to " + toName);	
			}
			TableFactory tableFactory = getMAFlow().getTableFactory();
			String newTableName = null;
			boolean isNewNewTableName = false;
			if (isMATableNameOK(toName))
			{
				newTableName = toName;
				tableFactory.cacheTableName(newTableName);
			}
			else
			{
				newTableName = tableFactory.generateTableName();
				isNewNewTableName = true;
			}
			
			if (!isMATableNameOK(newTableName))
			{
				throw new ApplicationException("Attempt to copy to bad table table <" + newTableName + ">");
			}
			
			linkNodeTableBackupLog("try copy ", fromName, " to ", newTableName);
			
			boolean copiedOk = false;
			try
			{ 
				boolean doCopy = true;
				//Test to see if we have not already done this for this to target table
				Boolean knownCopied = isMATableCopied(fromName, toName);
				if (knownCopied != null && knownCopied.booleanValue())
				{
					doCopy = false;
				}
				if (doCopy)
				{
					if (!isNewNewTableName)
					{
						deleteTable(newTableName, true);
					}
					
					CopyTableStoredProcessData copyTableData = 
						new CopyTableStoredProcessData(getSID());
					copyTableData.setInputTableName(fromName);
					copyTableData.setOutputTableName(newTableName);
					
					copyTableData.setSupportMemberCount(true);

					DataPatternManagerBean dpm = WebAppContext.getDataPatternManagerBean();
					MAQueryInterface maQuery = dpm.createMAQuery(getSID());
				    StoredProcessInterface spi = dpm.createStoredProcess(getSID(), copyTableData);
				    maQuery.setStoredProcess(spi);
				    maQuery.setInterface(null);
				    maQuery.setSubjectId(getInputSubjectID());
				    maQuery.setMember(null);
				    maQuery.setName(getUniqueNodeName());

				    setQueryProperties(maQuery);

				    maQuery.execute();
				    
					StoredProcessData spd = (StoredProcessData)spi.getData();
					MAResultData resultData = spd.getResultInstance();
					copiedOk = resultData.getResultsOK();
					if (copiedOk)
					{
						returnTableName = newTableName;
						registerMATableCopy(fromName, returnTableName);
						if (isExtraLinkNodeTableBackupLogging()){
							boolean exists = isTableExists(returnTableName, true);
							if (exists)
							{
								linkNodeTableBackupLog("Copy table ", fromName, " to ", returnTableName, " success.");
							} else {
									linkNodeTableBackupLog("Copy table ", fromName, " to ", returnTableName, " FAILED.");
							}
						}
					}
				}
				else
				{
					returnTableName = toName;
					copiedOk = true;
					if (isExtraLinkNodeTableBackupLogging())
					{
						linkNodeTableBackupLog("Copy already done ", fromName, " to ", returnTableName);
					}
				}

			} 
			catch (ApplicationException e)
			{
				getLog().error(e);
			}
			finally
			{
				if (copiedOk)
				{
					Date endTime = new Date();
					long elapsedms = endTime.getTime() - startTime.getTime();
					double elapsedSecs = elapsedms/1000.0;
					linkNodeTableBackupLog("Succesful copy ", fromName, " to ", newTableName, " in ", elapsedSecs, " seconds.");
				}
				else
				{
					linkNodeTableBackupLog("Failed copy ", fromName, " to ", newTableName);
				}
			}
			
		}
		else
		{
			linkNodeTableBackupLog(fromName, " is a bad table name and cannot be copied.");
		}
		
		return returnTableName;

	}
	
	private Log getLogNoException()
	{
		Log log = null;
		try
		{
			log = getLog();
		}
		catch (ApplicationException e)
		{
			//swallow, no logging
		}
		return log;
	}
	
	private String linkNodeTableBackupLog(Object... msgs) 
        {
            String logMsg = null;
    	try {
            boolean logCallPoint = isExtraLinkNodeTableBackupLogging();
            if (logCallPoint)
            {
        	StringBuffer buf = new StringBuffer("");
        	
        	Log log = getLogNoException();
        	
        	buf.append("Link Node table backup ");
        	try
        	{	
                    StackTraceElement[] elements = Thread.currentThread().getStackTrace(); 
                    // Element 2 is the method that called this one.
                    StackTraceElement callingElement = elements[2];
                    String methodName = callingElement.getMethodName();
                    int lineNumber = callingElement.getLineNumber();
                    buf.append(methodName).append("() line number(").append(lineNumber).append(") ");
        	} catch (Exception e)
        	{
                    log.error(e);
        	}

        	if (msgs != null)
        	{

                    for (Object obj: msgs)
                    {
                	if (obj == null) obj = "";
                	buf.append(obj.toString().trim());
                	buf.append(" ");
                    }
        	}

        	logMsg = buf.toString().trim();
        	try
        	{
                    getLog().debug(logMsg);
        	} catch (ApplicationException e)
        	{
                    //swallow
        	}
            }
    	} catch (Throwable t)
    	{
    		System.out.println(t);
    	}
    	return logMsg;
        }
	
	/**
	 * Both names must be valid. With identical names nothing is registered and null is returned;
	 * this throws only when extra logging is on.
	 */
	private String setTableBackup(String fromTable, String toTable)
	throws ApplicationException
	{
		String backupTable = null;
		
		String nodeId = getNodeID();
		
		MAFlow flow = getMAFlow();
		if (isMATableNameOK(fromTable) && isMATableNameOK(toTable))
		{
			if (fromTable.equalsIgnoreCase(toTable))
			{
				String msg = linkNodeTableBackupLog(getNodeName(), " bad attempt to copy ", fromTable, "to", toTable, "(same name");
				if (isExtraLinkNodeTableBackupLogging())
				{
					throw new ApplicationException(msg);
				}
			}
			else
			{
				linkNodeTableBackupLog("Register table backup for link node ", getNodeName(), fromTable, " backed up by  ", toTable);
				backupTable = flow.setTableBackup(fromTable, toTable, nodeId);
			}
		}
		
		return backupTable;
	}
	
	private class BackupInfo
	{
		public boolean nodeUsesTableBackup = false;
		public boolean backupExists = false;
		public boolean backupUpToDate = false;
		public String tableName = null;
		public String backupTableName = null;
		
		public BackupInfo()
		{
		}
		
	}
	
	/**
	 * Only a tracked lock carries a table name, so an untracked lock yields info with
	 * nodeUsesTableBackup false.
	 */
	private BackupInfo getBackupInfo(MAFlow.TableNameLock memberTableLock) throws ApplicationException
	{
		BackupInfo backupInfo = new BackupInfo();
		if (memberTableLock != null && memberTableLock.isTracked())
		{
			backupInfo.nodeUsesTableBackup = true;
			backupInfo.tableName =  memberTableLock._tableName;
			
			TableBackupDO tableBackupDO = getTableBackupDO(backupInfo.tableName, null);
			if (tableBackupDO != null)
			{
				backupInfo.backupTableName = tableBackupDO.getToTable();
				if (isMATableNameOK(backupInfo.backupTableName))
				{
					backupInfo.backupExists = isTableExists(backupInfo.backupTableName, true);
					if (backupInfo.backupExists){
						backupInfo.backupUpToDate = isTableBackupUptoDate(tableBackupDO);
					}
				}
			}
		}
		
		return backupInfo;
	}

	/**
	 * Returns the registered backup name only when all four tests pass. Test 1: this node uses
	 * static backups. Test 2: a backup with a valid name is registered. Test 3: the request comes
	 * from outside this class through getMemberTable* or addNodeLink*. Test 4: no
	 * releaseOutputTable* frame is involved. In every other case the name passed in is returned
	 * unchanged, null included.
	 */
	private String getTableNameOrBackup(String tableName) throws ApplicationException 
	{
		String tableNameToUse = tableName;

		boolean test1 = true;
		boolean test2 = true;
		boolean test3 = true;
		boolean test4 = true;
		String backupTableName = null;
		
		if (test1 && test2 && test3 && test4)
		{
			test1 =  isThisLinkNodeUsesTableBackup(true);
		}
		if (test1 && test2 && test3 && test4)
		{
			// Test2: Does our backup exist
			test2 = false;
			// When the table name itself is not valid, the lookup is narrowed to backups
			// registered for this node.
			String nodeIdToUse = null;
			if(!isMATableNameOK(tableNameToUse))
			{
				nodeIdToUse = getNodeID();
			}
			TableBackupDO tableBackupDO = getTableBackupDO(tableNameToUse, nodeIdToUse);
			if (tableBackupDO != null)
			{
				backupTableName = tableBackupDO.getToTable();
				if (isMATableNameOK(backupTableName))
				{
					if (isTableBackupUptoDate(tableBackupDO))
					{
						test2 = true;
					}
				}
			}
		}
		if (test1 && test2 && test3 && test4)
		{
			// only requests from outside this class get the backup
			test3 = isExternalRequest("getMemberTable");
			if (!test3)
			{
				test3 = isExternalRequest("addNodeLink");
			}
		}
		
		if (test1 && test2 && test3 && test4)
		{
			// make sure it is not a release table.
			test4 = !(isExternalRequest("releaseOutputTable"));
		}
		if (test1 && test2 && test3 && test4)
		{
			tableNameToUse = backupTableName;
		}
		return tableNameToUse;
	}
	

	/**
	 * Checks the call stack for a method starting with the given name; the last match decides
	 * whether it was called from another class.
	 */
	private boolean isExternalRequest(String request)
	{
		boolean external = false;
		
		if (request != null && request.trim().length()>0)
		{
			request = request.trim();
			
			StackTraceElement[] elements = Thread.currentThread().getStackTrace(); 
			// This is the runtime class name. Stack frames carry the declaring class, so frames of
			// a superclass or of an inner class such as Link count as external.
			String myClassName =  getClass().getName();
	
			StackTraceElement element;
			String className;
			String methodName;
			boolean methodMatch;
	
			for (int i = 1; i < elements.length; i++)
			{
				element = elements[i];
				className = element.getClassName();
				methodName = element.getMethodName();
	
				if (className != null && methodName != null)
				{
					methodMatch = false;

					if (methodName.startsWith(request))
					{
						methodMatch = true;
					}
					
					if (methodMatch)
					{
						if (myClassName.equals(className)) // Not external
						{
							external = false;
						}
						else
						{
							external = true;
						}
					}
				}
			}
		}
		
		return external;
	}
	
	private boolean isABackupTable(String tableName)
	throws ApplicationException
	{
		boolean isABackup = false;
		
		MAFlow thisFlow = getMAFlow();
		if (thisFlow != null)
		{
			isABackup = thisFlow.isABackupTable(tableName);
		}
		return isABackup;
	}
	
	protected void postExecutionUpdate(long count) 
	throws ApplicationException
{
		super.postExecutionUpdate(count);
		resetMemberTableBackup();
}

	public long postSyncExecutionUpdate( MAQueryInterface maQuery, NodeDataDO nodeData)
	throws ApplicationException
{
	long returnValue = super.postSyncExecutionUpdate(maQuery, nodeData);
	resetMemberTableBackup();
	return returnValue;
}
	
	private void removeTableBackupDO(TableBackupDO tableBackupDO, String nodeId)
	throws ApplicationException
	{
		if (tableBackupDO != null)
		{
			MAFlow maFlow = getMAFlow();
			if (maFlow != null)
			{
				maFlow.removeTableBackupDO(tableBackupDO, nodeId);
			}
		}
	}
	
	/**
	 * A node with no valid member table drops every backup registered in the flow for it.
	 * Otherwise a static-backup node refreshes its backup, but only once it holds a completed run.
	 */
	private void resetMemberTableBackup() throws ApplicationException 
	{

		// Without a valid member table any backup is discarded.
		if (isLinkNodeCanHaveTableBackup() && isCISNotGroup())
		{
			MemberTableDO memberTableDO = getMemberTableDODirect();
			if (!isMATableNameOK(memberTableDO))
			{
				MAFlow maFlow = getMAFlow();
				if (maFlow != null)
				{
					maFlow.discardTableBackup(this);
					return;
				}
			}
		}

		if (isThisLinkNodeUsesTableBackup( true))	//static only
		{

			fixBackupInMemberTable();

			MemberTableDO memberTableDO = getMemberTableDODirect();
			if (isMATableNameOK(memberTableDO))
			{
				
				boolean linkHoldsCurrentRun = isHoldsCurrentRun();
				if (linkHoldsCurrentRun)
				{
					String tableName = memberTableDO.getTableName();
					linkNodeTableBackupLog("Updating or verifying backup for ", tableName);
					MAFlow.TableNameLock tableNameLock = null;
					try
					{
						tableNameLock = getTableNameLock(tableName);
						if (tableNameLock != null)
						{
							// Checking for the backup and creating it happen under the table's
							// lock, so two nodes sharing a table do not copy it at the same time.
							synchronized (tableNameLock) 
							{
								BackupInfo backupInfo = getBackupInfo(tableNameLock);
								
								
								
								int tableCopyOption = _tableCopyOption;
								_tableCopyOption = tableCopyOption;
								    if (tableCopyOption == COPY_IF_TARGET_NOT_EXIST)
								    {
										if (backupInfo.backupExists)
										{
										    linkNodeTableBackupLog("backup info for ", tableName, " shows backup ", backupInfo.backupTableName, " exists."); 	 

										    setTableBackup(backupInfo.tableName,backupInfo.backupTableName);
										    
										}
										else
										{
										    String newTableName = doTableBackup(backupInfo, tableNameLock, true);
										    linkNodeTableBackupLog(tableName, "backed up to", newTableName); 	 
										    
										}
								    }
								    else if (tableCopyOption == COPY_IF_SOURCE_EXIST)
								    {
									if (isTableExists(tableName, false))
									{
									    String newTableName = doTableBackup(backupInfo, tableNameLock, true);
									    if (backupInfo.backupExists)
									    {
										linkNodeTableBackupLog(tableName, "refreshed backed up to ", newTableName);	 
									    }
									    else
									    {
										linkNodeTableBackupLog(tableName, "backed up to new table ", newTableName);	 
											}
									}
								    }
								    else
								    {
									throw new CodingException("Unknown table copy option " + tableCopyOption); 
								    }
							}
						}
					} catch (Exception e)
					{
						throw new ApplicationException(e);
					} finally {
						decrementTableNameLock(tableNameLock);
					}
				}

			}
		}
	}
	
	private String doTableBackup(BackupInfo backupInfo, MAFlow.TableNameLock tableNameLock, boolean forceNew)
		throws ApplicationException
	{
		String targetTableName = null;

		if (backupInfo != null && backupInfo.nodeUsesTableBackup)
		{
			if (!backupInfo.backupUpToDate || !backupInfo.backupExists || forceNew)
			{
				String tableName = backupInfo.tableName;
				if (isMATableNameOK(tableName))
				{
					MAFlow.TableNameLock dummyTableNameLock = null;
			    	MAFlow.TableNameLock lockToUse = null;	    
			    	boolean ownsOnwTableNameLock = false;
			    	try
					{
			    		
			    		if (tableNameLock == null)
			    		{
			    			ownsOnwTableNameLock = true;
			    			tableNameLock = getTableNameLock( tableName);
			    		}
			    		
			    		// Java monitors are reentrant, but synchronizing again on a lock the
			    		// thread already holds would not keep other holders of the same table out.
			    		// A separate untracked lock is taken instead.
			    		if (Thread.holdsLock(tableNameLock))
			    		{
			    			// already holding the table lock: use a separate lock for the copy
			    			dummyTableNameLock = getTableNameLock();
							lockToUse = dummyTableNameLock;
			    		}
			    		else
			    		{
							lockToUse = tableNameLock;
			    		}
			    		
			    		synchronized (lockToUse)
			    		{
							String backupTableName = backupInfo.backupTableName;
							
			    			backupTableName = copyMemberTable(tableName, backupTableName);
			    			if (isMATableNameOK(backupTableName))
			    			{
				    			backupInfo.backupExists = true;
				    			backupInfo.backupUpToDate = true;//just created so
				    			backupInfo.backupTableName = backupTableName;
			    				targetTableName = setTableBackup(tableName, backupTableName);
			    			}
			    		} 
					} catch (Exception e)
					{
						throw new ApplicationException(e);
					} finally
					{
						// Only a lock acquired in this method is released here; a lock passed in
						// stays with the caller.
						if (ownsOnwTableNameLock)
						{
							decrementTableNameLock(tableNameLock);
						}
					}
				}
			}
		}
		return targetTableName;
	}
	
	public void setMemberTableDO(final MemberTableDO memberTableDO) 
	throws ApplicationException
{
		// Every assignment refreshes the backup state; use setMemberTableDODirect to skip that.
		setMemberTableDODirect(memberTableDO);
		resetMemberTableBackup();
														
		if (isExtraLinkNodeTableBackupLogging())
		{
			String campaignName = "";
			String tableName = null;
			
			String nodeName = getNodeName();
			
			CampaignDO campaignDO = getCampaignDO();
			if (campaignDO != null)
			{
				campaignName = campaignDO.getName();
			}
			
			if (memberTableDO != null && memberTableDO.isMyMATableNameOK())
			{
				tableName = memberTableDO.getTableName();
			}
			
			String usesBackup = "no backup";
			String backupTable = "";
			if (isThisLinkNodeUsesTableBackup(true))
			{
				usesBackup = "back up set to";
				backupTable = getTableNameOrBackup(tableName);
			}
			
			linkNodeTableBackupLog("Campaign", campaignName, "node", nodeName, "set table", tableName, usesBackup, backupTable);
		}
		
}

	public void setMemberTableDODirect(final MemberTableDO memberTableDO) 
	throws ApplicationException
	{
		super.setMemberTableDO(memberTableDO);
	}
	
	private MemberTableDO getMemberTableDODirect() throws ApplicationException
	{
		return super.getMemberTableDO();
	}
	
	public MemberTableDO getMemberTableDO()
	throws ApplicationException
	{
		// A backup wrongly stored as the member table is first replaced by its real table.
		fixBackupInMemberTable();
		MemberTableDO memberTableDO = getMemberTableDODirect();
		
		
		if (isThisLinkNodeUsesTableBackup(true))
		{
			if (isMATableNameOK(memberTableDO))
			{
				String name1 = memberTableDO.getTableName();
				String name2 = getMemberTable(); //substitute
				if (name1.equalsIgnoreCase(name2))
				{
					linkNodeTableBackupLog("getMemberTableDO() no change ", name1);
				}
				else
				{
					try
					{
						// The stored DO is cloned so that substituting the backup name never
						// changes the node's own data.
						MemberTableDO memberTableDO2 = (MemberTableDO)memberTableDO.clone();
						memberTableDO2.setTableName(name2);
						memberTableDO = memberTableDO2;
						
					} catch (CloneNotSupportedException e)
					{
						throw new ApplicationException(e);
					}
					
					linkNodeTableBackupLog("getMemberTableDO() initial name ", name1, " changed to ", name2);
				}
			}
			else
			{
				String backupTableName = getMemberTable();
				// With no valid member table, a DO carrying only the backup name is returned when
				// that name is valid.
				MemberTableDO backup = new MemberTableDO(backupTableName,new Date(), (List)null);
				
				if (backup.isMyMATableNameOK()){
					memberTableDO = backup;
				}
			}
		}
		
		return memberTableDO;
	}

	/**
	 * Get a MemberTableDO for the given node - the parameter is not used.
	 */
	public MemberTableDO getMemberTableDO(String requestorNodeID)
		throws ApplicationException
	{
		linkNodeTableBackupLog("getMemberTableDO(", requestorNodeID, ") passing thru to getMemberTableDO()");
		return getMemberTableDO();
	}
	
	private String getTableForBackup(String backup)
	throws ApplicationException
	{
		String table = null;
		MAFlow maFlow = getMAFlow();
		if (maFlow != null)
		{
			table = maFlow.getTableForBackup(backup);
		}
		return table;
	}
	/**
	 * A non-null backup wins over the default. The result is a clone renamed to the real table, or
	 * carries the backup's own name when no mapping is registered.
	 */
	private MemberTableDO getTableForBackup(MemberTableDO backupTable, MemberTableDO defaultTable)
	throws ApplicationException
	{
		MemberTableDO returnValue = null;
		
		if (defaultTable != null)
		{
			try
			{
				returnValue = (MemberTableDO)defaultTable.clone();
			} catch(Exception e)
			{
				throw new ApplicationException(e);
			}
		}
		
		if (backupTable != null)
		{
			String backupTableName = backupTable.getTableName();
			String tableName =  getTableForBackup(backupTableName, backupTableName);
			try
			{
				returnValue = (MemberTableDO)backupTable.clone();
				returnValue.setTableName(tableName);
			} catch(Exception e)
			{
				throw new ApplicationException(e);
			}
			
		}
		
		return returnValue;
	}
	
	private String getTableForBackup(String backupTable, String defaultTable)
	throws ApplicationException
	{
		String returnValue = defaultTable;
		String table = getTableForBackup(backupTable);
		if (table != null)
		{
			returnValue = table;
		}
		return returnValue;
	}
	
	/**
	 * Every call overwrites the name on one DO shared by this node instance.
	 */
	private boolean isMATableNameOK(String tableName)
	{
		if (_slaveMemberTableDO == null)
		{
			_slaveMemberTableDO = new MemberTableDO();
		}
		
		_slaveMemberTableDO.setTableName(tableName);
		boolean ok = _slaveMemberTableDO.isMyMATableNameOK();
		
		return ok;
	}
	
	private boolean isMATableNameOK(MemberTableDO memberTableDO)
	{
		boolean ok = false;

		if (memberTableDO != null)
		{
			ok = memberTableDO.isMyMATableNameOK();
		}
		return ok;
	}
	
	/**
	 * Read from the system property once per JVM; only the exact value "true" turns the extra
	 * logging on.
	 */
	private boolean isExtraLinkNodeTableBackupLogging()
	{
		if (_extraLinkNodeTableBackupLogging == null)
		{
			String propString = System.getProperty(LINK_NODE_EXTRA_LOGGING);
			_extraLinkNodeTableBackupLogging = "true".equals(propString);
		}

		return _extraLinkNodeTableBackupLogging.booleanValue();
	} 
	
	private boolean fixBackupInMemberTable()
	throws ApplicationException
	{
		String msg = null;
		boolean wasBackup = false;
		String tableName = getMemberTableDirect();
		if (isABackupTable(tableName))
		{
			String realTableName = getTableForBackup(tableName);
			setMemberTableNameDirect(realTableName);
			wasBackup = true;
			linkNodeTableBackupLog("Backup table ", tableName, " was found set as the member table in ",
					getCampaignName(), ".", getNodeName(), ". This was replaced with ", realTableName);
		}
		return wasBackup;
	}
	
	private void setMemberTableNameDirect(String tableName)
	throws ApplicationException
	{
		LinkNodeDataDO lnddo = getLinkNodeDataDO();
		if (lnddo != null)
		{
			if (tableName == null){
				lnddo.setMemberTableDO(null);
			}
			else
			{
				MemberTableDO memberTableDO = new MemberTableDO();
				memberTableDO.setTableName(tableName);
				lnddo.setMemberTableDO(memberTableDO);
			}
		}
		
	}
	
	/**
	 * Set directly so that no backup work is triggered while the table is released.
	 */
	protected void releaseOutputTable() 
		throws ApplicationException
	{
		String memberTable = getMemberTableDirect();
		
		if (memberTable != null)
		{
			linkNodeTableBackupLog(getNodeName(), " releasing table ", memberTable);
			setMemberTableDODirect(null);
		}
		setTS(null);
	}
	
	public void markNotInTaskSequence()
	throws ApplicationException 
	{
		// Precursor tasks are cleared so that a finished sequence is not waited on again.
		setInTaskSequence(false);
		MemberTableDO memberTableDO = getMemberTableDODirect();
		if (memberTableDO != null){
			memberTableDO.setPrecursorTaskList((List)null);
		}
	}
	
	private String getLogString(MemberTableDO memberTableDO)
	{
		StringBuffer buf = new StringBuffer("MemberTableDO ");
		if (memberTableDO == null)
		{
			buf.append("null");
		}
		else
		{
			buf.append("table ");
			buf.append(memberTableDO.getTableName());
			if (isExtraLinkNodeTableBackupLogging())
			{
 				buf.append("created ").append(memberTableDO.getDateCreated());
			
				List<String> precursorTasks = memberTableDO.getPrecursorTaskList();
				if (precursorTasks != null && precursorTasks.size() > 0)
				{
					buf.append(" precursor tasks ").append(precursorTasks.toString()); 
				}
				else
				{
					buf.append(" no precursor tasks");
				}

			}
		}
		return buf.toString();
	}
	

	private void registerMATableExists(String tableName, boolean exists, boolean isABackup)
	throws ApplicationException
	{
		getMAFlow().registerMATableExists(this, tableName, exists, isABackup);
	}
	
	private void registerMATableCopy(String fromName, String toName)
	throws ApplicationException
	{
		getMAFlow().registerMATableCopy(this, fromName, toName);
	}
	
	private Boolean isMATableExists(String tableName, boolean isABackup)
	throws ApplicationException
	{
		Boolean exists = getMAFlow().isMATableExists(this, tableName,isABackup);
		return exists;
	}
	
	private Boolean isMATableCopied(String fromName, String toName)
	throws ApplicationException
	{
		Boolean copied = getMAFlow().isMATableCopied(this, fromName, toName);
		return copied;
	}

	public String getCampaignId()
	{
		String id = null;
		
		//not everyone has a Link
		if (_currentLinkedFlow != null)
		{
			id = _currentLinkedFlow._campaignId;
		}
		
		return id;
	}
	
	/**
	 * Attempt to get the MemberTableDO that represents the backup
	 * of the MemberTableDO passed in.  If no backup exists
	 * then return the table passed in.
	 * 
	 * @param initialTableDO - the MemberTableDO to use as a source.
	 * @return the MemberTableDO representing the backup or the real table.
	 * @throws ApplicationException
	 */
	private MemberTableDO getBackupTableElseInitialTable(MemberTableDO initialTableDO)
		throws ApplicationException
	{
		MemberTableDO returnValue = initialTableDO;
		
		if (initialTableDO != null && initialTableDO.isMyMATableNameOK())
		{
			String initialTableName = initialTableDO.getTableName();
			TableBackupDO backup =  getTableBackupDO(initialTableName);
			if (backup != null)
			{
				String backupName = backup.getToTable();
				if (isMATableNameOK(backupName))
				{
					try
					{
						returnValue = (MemberTableDO)initialTableDO.clone();
						returnValue.setTableName(backupName);
					} catch (CloneNotSupportedException e)
					{
						throw new ApplicationException(e);
					}
				}
			}
		}
		return returnValue; 
	}
	
	/**
	 * Given a MemberTableDo that might represent a backup table
	 * attempt to substitute the real table.
	 * @param memberTableDO based on node data
	 * @return real table if backup and backups are allowed, otherwise member table passed in. 
	 * @throws ApplicationException
	 */
	private MemberTableDO replaceBackupWithOriginal(MemberTableDO memberTableDO)
		throws ApplicationException
	{
		MemberTableDO returnValue = memberTableDO;
		
		if (isLinkNodeCanHaveTableBackup())
		{
			returnValue = getTableForBackup( memberTableDO, memberTableDO);
		}
		
		return returnValue;
	}

	
	/**
	 * Get a String identifying the target flow and member table.  
	 * @return identifier or null when identifies cannot be constructed.
	 * @throws ApplicationException
	 */
	private String getLinkIdentifier() 
		throws ApplicationException
	{
		String identifier = null;
		
		String linkedFlowId = getLinkedFlowId();

		if (linkedFlowId != null)
		{
			String tableName = getMemberTableDirect();
			if (isThisLinkNodeUsesTableBackup(true))
			{
				// Called for its side effect before the name is read, so that a wanted backup
				// exists and getMemberTable can return its name.
				resetMemberTableBackup();	//makes sure we have a backup if wanted
				tableName = getMemberTable();
			}

			if (isMATableNameOK(tableName))
			{
				identifier = linkedFlowId + "<>" + tableName;
				identifier = identifier.toUpperCase();
			}
		}
		
		return identifier;
	}
	
	private void saveLastLinkRunIdentifier() throws ApplicationException
	{
		_lastLinkRunIdentifier = getLinkIdentifier();
	}
	
	private void clearLastLinkRunIdentifier()
	{
		_lastLinkRunIdentifier = null;
	}
	
	private String getLastLinkRunIdentifier()
	{
		return _lastLinkRunIdentifier;
	}
	
	/**
	 * True when the link still refers to the same flow and table as the last run
	 * and the linked flow is not dynamic, so the precursors need not run again.
	 **/
	public boolean isDontRun()
	throws ApplicationException
	{
		boolean suppressRun = false;
		String lastLinkRunIdentifier = getLastLinkRunIdentifier();
		if (lastLinkRunIdentifier != null)
		{
			String currentLinkIdentifier = getLinkIdentifier();
			if (lastLinkRunIdentifier.equals(currentLinkIdentifier))
			{
				if (!isFlowDynamicOnLink()){
					suppressRun = true;
				}
			}
		}
		return suppressRun;
	}
	
	/**
	 * True when an identifier of the last link run has been stored.
	 */
	private boolean isHoldsCurrentRun() 
	throws ApplicationException
	{
		boolean current = false;
		String lastLinkIdentififer = getLastLinkRunIdentifier();
		if (lastLinkIdentififer != null && lastLinkIdentififer.trim().length()>0)
		{
			current = true;
		}
		return current;
	}

        /**
         * Any failure registering the flow with the session is raised as an ApplicationException.
         */
        private void addOrReplaceLinkedFlow(CIFlow linkedFlow) 
        throws ApplicationException
        {
            if(linkedFlow != null)
            {
                try
                {
                    MASessionInterface maSession = linkedFlow.getMASession();
                    if(maSession != null)
                    {
                        maSession.addOrReplaceLinkedFlow(linkedFlow);
                    }
                    
                }
                catch( Exception e)
                {
                    throw new ApplicationException(e);
                }
            }
        }
        
}
