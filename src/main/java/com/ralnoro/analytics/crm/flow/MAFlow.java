package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.ejb.IdTracker;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CommunicationSKHelper;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.LimitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LimitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import java.util.Iterator;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import org.apache.commons.lang.time.StopWatch;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryBuilderContext;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.notification.ejb.MAAlertsHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.TimeHelper;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.task.ejb.TaskComparator;
import edu.umd.cs.findbugs.annotations.NonNull;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.custdata.ejb.VerifySASObjectsStoredProcessData;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusEnum;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDOHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapContextInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.TaskDPVarProvider;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import java.rmi.RemoteException;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.datapattern.CalculatedItemMigrationHelper;
import com.ralnoro.analytics.crm.flow.client.AnnoUtils;
import com.ralnoro.analytics.crm.flow.client.AnnotationConversionAdapter;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.objects.MigrationHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import java.util.ListIterator;
import java.util.TreeMap;
import com.ralnoro.analytics.crm.cm.CampaignGroupProxyHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.PackageSummaryNodeVO;
import com.ralnoro.analytics.crm.cm.client.SelectionSummaryVO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import java.util.LinkedList;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.LinkSummaryVO;
import com.ralnoro.analytics.crm.cm.client.MarketingCellSummaryVO;
import com.ralnoro.analytics.crm.cm.client.NameAndCodeVO;
import com.ralnoro.analytics.crm.cm.client.ReportLinkSummaryVO;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.cm.CampaignDOCoreHelper;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.DeletedCommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedMarketingCellNode;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import java.util.Arrays;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.flow.client.TableBackupDO;
import com.ralnoro.analytics.crm.ma.staging.CampaignExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.MAStagingManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;

public class MAFlow extends CIFlow implements MAFlowInterface {
	public static final String DISABLE_EXPORT_ADAPTER_KEY = "com.ralnoro.analytics.crm.flow.ejb.FlowBean.skipEA";

	private static final long serialVersionUID = 4;

	private List _commTableList;

    /**
     * Volatile so a value written on one thread is visible to others; starts as TRUE.
     */
    private volatile Boolean _asyncExecutionClean = Boolean.TRUE;

	private Boolean _cleanupMemberTablesOnExit;

    private Map<VarRefDO, Set<CINodeID>> _nodeIDsByCalcItemID;

	private enum SuccessLevel {
		SUCCESS,
		WARNING,
		FAIL
	}

	private Date _flowValidTime = null;
	
	private Date _initialLoadTime = null;
	
	private Date _requestTime = null;
	
	/**
	 * Static, so one value is shared by every MAFlow instance.
	 */
	private static Boolean _siteLinkCellTableBackup = null;

	private MemberTableDO _slaveMemberTableDO = null;

	/**
	 * Constructor.
	 * 
	 * @param sid
	 *            SecurityKey
	 * @exception ApplicationException
	 */
	public MAFlow(SID sid) throws ApplicationException {
		// New flows get the next generated name from the MA config; flows built from existing data
		// keep their own name.
		super(sid);
		setInitialLoadTime();
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        FlowDO flowDO = getFlowDOBrief();
		flowDO.setName(maConfig.getNextFlowName(sid));
		getFlowDOBrief().setFlowType("maFlow");
	}
	
	/**
	 * Constructor.
	 * 
	 * @param sid
	 *            SecurityKey
	 * @exception ApplicationException
	 */
	public MAFlow(SID sid, Campaign campaign) throws ApplicationException {
		super(sid);
		setInitialLoadTime();
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        FlowDO flowDO = getFlowDOBrief();
		flowDO.setName(maConfig.getNextFlowName(sid));			
		getFlowDOBrief().setFlowType("maFlow");
		// The FlowDO is set up for the campaign before the campaign itself is attached.
		flowDOCampaignSetup(campaign);
		setCampaign(campaign);
	}

	public MAFlow(SID sid, String flowID, FlowDO flowDO, List nodes,
			Boolean readOnly, Campaign campaign)
			throws ApplicationException {
		super(sid, flowID, flowDO, nodes, readOnly, campaign);
		setInitialLoadTime();
		flowDOCampaignSetup(campaign);
		getFlowDOBrief().setFlowType("maFlow");
	}

	public MAFlow(SID sessionId, String flowId, FolderDO flowFolder,
			Boolean readOnly) throws ApplicationException {
		super(sessionId, flowId, flowFolder, readOnly);
		setInitialLoadTime();
	    getFlowDOBrief().setFlowType("maFlow");
		// Called after the flow type is set, so migration sees an "maFlow".
		this.migrateFlow();
	}	
	
	/**
	 * Creates a new diagram with default nodes and links.
	 */
	@Override
	public void doCreateDiagram(SID sid) throws ApplicationException {

		// node factory and name generators
		MANodeFactory manf = new MANodeFactory();
		// The node factory and name generators must exist before the head node is built through
		// the factory and before the superclass builds the default diagram.
		setMANodeFactory(manf);
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		setAudienceControlGroupNameGenerator(new AudienceControlGroupNameGenerator(this));

		// head node (type 1002)
		setHeadNode(getMANodeFactory().createMANode(1002, "ROOT", this, null, null));

		super.doCreateDiagram(sid);

        ScheduleDO campSchedule = CampaignHelper.createDefaultSchedule();
		getFlowDOBrief().setSchedule(campSchedule);
		
		// The table mapping is refreshed from the final FlowDO, then applied through the table
		// factory.
		updateTableMapping(getFlowDOBrief());
		getTableFactory().update();
	}
	
	/**
	 * Loads an existing diagram from the datastore.
	 */
	@Override
	public void doCreateDiagramFromDatastore(SID sessionId, String flowId,
			FolderDO flowFolder, Boolean readOnly, FlowDO flowDO, List nodes,
			Boolean cleanupTablesOnExit) throws ApplicationException,
			UserException {
		// The validator is installed before the superclass load, which may validate the loaded
		// nodes.
		setFlowValidator(new MAFlowValidator(getLog()));
		MANodeFactory manf = new MANodeFactory();
		setMANodeFactory(manf);

		// the node factory is set before invoking super's doCreateDiagramFromDatastore
		super.doCreateDiagramFromDatastore(sessionId, flowId, flowFolder, readOnly,
				flowDO, nodes, cleanupTablesOnExit);
		// These steps need the nodes already loaded by the superclass: communication tables first,
		// then table mapping, then calc item and seed list references.
		setCommTableList(getFlowDOBrief().getCommTableList());
        updateTableMapping(getFlowDOBrief());
        updateAllCalcItemReferences();
        updateAllSeedListReferences();
	}

	protected void flowCreationSetup(SID sessionId, Campaign campaign) throws ApplicationException {
		// Existing name generators are kept; only missing ones are created.
		if (getDefaultNodeNameGenerator() == null) {
			setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		}
		if (getAudienceControlGroupNameGenerator() == null) {
			setAudienceControlGroupNameGenerator(new AudienceControlGroupNameGenerator(this));
		}
		// Always resets the communication table list to an empty list.
		setCommunicationTableList(new ArrayList());
	}

	/**
	 * Free up temporary resources.
	 */
	@Override
	protected void freeResources(boolean keepStaticLinks) {
		// With keepStaticLinks true, cleanup only runs when cells are dynamic when referenced by a
		// link; otherwise nothing is freed and the superclass is not called.
		if (!keepStaticLinks) {
			freeResources();
		} else {
			try {
				boolean unloadThis = false;
				FlowDO flowDO = getFlowDOBrief();
				if (null != flowDO) {
					unloadThis = true;
					// The in-memory flag wins when true; only a false in-memory value falls back
					// to the persisted setting.
					boolean memoryIsCellsDynamicWhenRefdByLink = flowDO.isCellsDynamicWhenRefdByLink();
					if (!memoryIsCellsDynamicWhenRefdByLink) {
						// fall back to the persisted setting
						boolean persistedIsCellsDynamicWhenRefdByLink = isFlowDynamicOnLink(flowDO);
						unloadThis = persistedIsCellsDynamicWhenRefdByLink;
					}

					if (unloadThis) {
						try {
							if (isCleanupMemberTablesOnExit()) {
								try {
									TableFactory tableFactory = getTableFactory();
									// request an assessment of orphaned tables
									List<String> potentiallyOrphanedTables = tableFactory
											.getPotentiallyOrphanedTables();
									// locate the tables so we can unhook their nodes
									Map<String, String> tableNameToNodeIdMap = new HashMap<String, String>();
									tableFactory
											.getNodeTableList(tableNameToNodeIdMap);
									for (String potentiallyOrphanedTable : potentiallyOrphanedTables) {
										if (tableNameToNodeIdMap
												.containsKey(potentiallyOrphanedTable)) {
											String nodeID = tableNameToNodeIdMap
													.get(potentiallyOrphanedTable);
											if (nodeID != null) {
												MANode node = getMANodeReference(nodeID);
												if (null != node) {
													MemberTableDO tableDO = node
															.getMemberTableDO();
													if (tableDO != null) {
														// Only unhook the node if it still points at this
														// exact table (case-insensitive), so a node that has
														// since moved to a newer table keeps its reference.
														if (potentiallyOrphanedTable.equalsIgnoreCase(tableDO
																.getTableName())) {
															node.setMemberTableDO(null);
															getLog().warn(
																	"freeResources() - Removing member table reference for node "
																			+ node.getNodeName());

														}
													}
												}
											}
										}
									}
									// Runs after the unhook loop so no node is left referring to a
									// dropped table.
									tableFactory.deletePotentiallyOrphanedTables(true);
								} catch (Exception e) {
									getLog().error(
											"Problem deleting orphaned tables",
											e);
								}
							}
							deleteCachedCalcItems();

						} catch (ApplicationException e) {
							getLog()
									.error(
											"Application Exception cleaning up dpm cached calc items during shutdown: "
													+ e.getMessage());
						}

						// Attempted even when deleting cached calc items failed above.
						try {
							freeCalcItemReferences();
						} catch (Exception e) {
							getLog().error(
									"Problem releasing calculated items: ", e);
						}
						
						IdTracker.getInstance(IdTracker.UseType.SEED_LISTS).removeObjects(getSessionId().getSID(), getAllCommunicationIDs());
						
						// Inside the outer try, so any earlier uncaught exception skips the
						// superclass cleanup here.
						super.freeResources(keepStaticLinks);
					}
				}
			} catch (Exception e) {
				getLog().error("Problem freeing resources", e);
			}
		}
	}

	@Override
	public void freeResources() {
		try {
			// Orphaned tables and cached calc items are only cleaned when a FlowDO exists; calc
			// item release and seed list ID removal below run regardless.
			if (getFlowDOBrief() != null) {
				try {
					if (isCleanupMemberTablesOnExit()) {
						try {
							TableFactory tableFactory = getTableFactory();
							// request an assessment of orphaned tables
							List<String> potentiallyOrphanedTables = tableFactory.getPotentiallyOrphanedTables();
							// locate the tables so we can unhook their nodes
							Map<String, String> tableNameToNodeIdMap = new HashMap<String, String>();
							tableFactory.getNodeTableList(tableNameToNodeIdMap);
							for (String potentiallyOrphanedTable : potentiallyOrphanedTables) {
								if (tableNameToNodeIdMap.containsKey(potentiallyOrphanedTable)) {
									String nodeID = tableNameToNodeIdMap
											.get(potentiallyOrphanedTable);
									if (nodeID != null) {
										MANode node = getMANodeReference(nodeID);
										if (null != node) {
											MemberTableDO tableDO = node.getMemberTableDO();
											if (tableDO != null) {
												if (potentiallyOrphanedTable.equalsIgnoreCase(tableDO.getTableName())) {
													node.setMemberTableDO(null);
													getLog().warn(
															"freeResources() - Removing member table reference for node "
																	+ node.getNodeName());

												}
											}
										}
									}
								}
							}
							tableFactory.deletePotentiallyOrphanedTables(true);
						} catch (Exception e) {
							getLog().error("Problem deleting orphaned tables",
									e);
						}
					}
					deleteCachedCalcItems();

				} catch (ApplicationException e) {
					getLog()
							.error(
									"Application Exception cleaning up dpm cached calc items during shutdown: "
											+ e.getMessage());
				}
			}
            try {
                freeCalcItemReferences();
            } catch (Exception e) {
                getLog().error("Problem releasing calculated items: ", e);
            }
            // Uses the session SID and this flow's communication IDs, so it must run before the
            // superclass releases flow state.
            IdTracker.getInstance(IdTracker.UseType.SEED_LISTS).removeObjects(getSessionId().getSID(), getAllCommunicationIDs());
		} catch (Exception e) {
			getLog().error("Problem freeing resources", e);
		}
		// Outside the try, so the superclass cleanup runs even when everything above failed.
		super.freeResources();
	}
	
	/**
	 * Refreshes the unique values of the flow and of each node. When the fixup status asks for
	 * node ID fixup, the root node, every other node and every note get new IDs. All references
	 * between them are then remapped through a single old-to-new map, which is built before any
	 * reference is changed.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void updateUniqueValues() throws ApplicationException
	{
		// when a flow is saved as a copy, its nodes, notes and cross-node
		// references get new IDs, as the fixup status asks for
		boolean updateNodeIDs = getFlowDOBrief().getFixupStatus().isNeedsNodeIDFixup();
	    boolean clearSchedule = getFlowDOBrief().getFixupStatus().isNeedsScheduleFixup();
	    // This is captured before the superclass call, so updateCalculatedItemList works from the
	    // flow ID held on entry.
	    String oldFlowID = getFlowID();
		
		// update the flow variables and overall map based info
		super.updateUniqueValues();
		
		// The schedule is reset only for a flow with no campaign, and only when the schedule fixup
		// flag is set.
		if(this.getCampaignDO() == null && clearSchedule)
		{
			FlowDO flowDO = this.getFlowDOBrief();
			flowDO.setScheduleFlowId("");
			flowDO.fixupSchedule();
		}
		
		// clean up any backup tables of this flow
		abandonBackupTables();
		
		// reset the root node id
		MARootNode rootNode = (MARootNode)getHeadNode();
		// The root ID is read before the root's updateUniqueValues call, which may replace it.
		// That lets the old map entry be removed and the old-to-new pair be recorded.
		String oldRootNodeID = rootNode.getNodeID();
		
		rootNode.updateUniqueValues(updateNodeIDs,null);
		
		if(updateNodeIDs)
		{
			// fix the node map since root node id changed
			removeNodeFromMaps(oldRootNodeID);
			addNode(rootNode);
			
			// also need new UUID!
			setId(getUUID());
			// The message proxy follows the flow's new ID.
			getMessageProxy().setFlowID(getId());
		}
		// reset internal data for each node
		List<CINode> allNodes = getNodeReferenceList();
		
		// create a simple map of oldIDs to new IDs
		Map<String,String> nodeIdMap = new HashMap<String,String>();
		if(updateNodeIDs)
		{
			nodeIdMap.put(oldRootNodeID, rootNode.getNodeID());
		}
		
		// This map is built after the root update and before the other nodes, which receive it. It
		// may be null, as the split node branch checks.
		Map calcIDMap = updateCalculatedItemList(oldFlowID);
		
		for(int i = 0; i < allNodes.size(); i++)
		{
			MANode node = (MANode)allNodes.get(i);
			
			// The root is skipped because it was already updated above, with a null calculated
			// item map.
			if(!(node instanceof MARootNode))
			{
				String oldID = node.getNodeID();
				node.updateUniqueValues(updateNodeIDs,calcIDMap);
				
				if(updateNodeIDs)
				{
					// fix the node map since node id changed
					removeNodeFromMaps(oldID);
					addNode(node);
					// add to node id map
					nodeIdMap.put(oldID, node.getNodeID());
				}
			}
		}
		
		
		
		if(updateNodeIDs)
		{
			// give the notes new IDs and record them in the id map
			List<NoteDO> noteList = getAllNotes();
			// A null note list leaves the notes as they are.
			if(noteList != null)
			{
				for(NoteDO noteDO : noteList)
				{
					String oldNoteID = noteDO.getId();
					noteDO.setId(getUUID());
					// The note is removed under its old ID and added again under its new UUID. Its
					// pair goes into nodeIdMap so that references to notes are remapped like node
					// references.
					removeNote(oldNoteID);
					addNote(noteDO);
					nodeIdMap.put(oldNoteID, noteDO.getId());
				}
			}
			
			// since multiple IDs have changed, must map them to nodes
			for(int i = 0; i < allNodes.size(); i++)
			{
				MANode node = (MANode)allNodes.get(i);
				
				// first do input node list
				List ins = node.getInputNodeIDList();
				if(ins.size() > 0)
				{
					for(int j = 0; j < ins.size(); j++)
					{
						// Every ID is replaced by its lookup result, so an ID that is absent from
						// nodeIdMap becomes null here rather than keeping its old value.
						ins.set(j,nodeIdMap.get(ins.get(j)));
					}
					
					node.setInputNodes(ins);
				}
				
				// next do output node list
				List outs = node.getOutputNodeIDList();
				if(outs.size() > 0)
				{
					for(int j = 0; j < outs.size(); j++)
					{
						outs.set(j,nodeIdMap.get(outs.get(j)));
					}
					
					node.setOutputNodes(outs);
				}
				
				
				int nodeType = node.getNodeType();
				
	        	// logic nodes need the node IDs of their line items mapped
	        	if(nodeType == 4 || nodeType == 5 || nodeType == 6)
	        	{
	        		MALogicNode logicNode = (MALogicNode) node;
	        		LogicNodeDataDO lnddo = (LogicNodeDataDO)logicNode.getNodeDataDO();
	        		
	        		
					List<LogicNodeLineItemDO> lineItems = lnddo.getLineItems(); 
	        		if(lineItems != null)
	        		{
	        			Iterator<LogicNodeLineItemDO> iter = lineItems.iterator();
	        			
	        			while(iter.hasNext())
						{
	        				LogicNodeLineItemDO lineItem = iter.next();
							String oldID = lineItem.getNodeId();
							if (oldID == null)
							{
								throw new CodingException("Encountered null NodeID in LogicNodeLineItemDO");
							}

							String newID = nodeIdMap.get(oldID);
							if (newID == null)
							{
								throw new CodingException("Unable to find new nodeID to match old nodeID when saving copy of logic node");
							}
							
							lineItem.setNodeId(newID);
						}
	        		}
				}
				// split nodes are more interesting in that line items can be associated with
	        	// a specified base table.
	        	else if(nodeType == 7)
	        	{
	        		MASplitNode splitNode = (MASplitNode)node;
	        		SplitNodeDataDO snddo = (SplitNodeDataDO)splitNode.getNodeDataDO();
	        		
	        		// need to map the splitOnNodeID to new ID, too
	        		String oldID = splitNode.getSplitOnNodeID();
	        		if(oldID != null)
	        		{
	        			String newID = nodeIdMap.get(oldID);
	        			// splitOnNodeID takes the lookup result even when it is null, but in that
	        			// case the split-on node data keeps its old ID.
	        			splitNode.setSplitOnNodeID(newID);
	        			// point the split-on node data at the new node ID and calculated item
	        			NodeDataDO splitOnNodeDataDO = snddo.getSplitOnNodeDataDO();
	        			if(splitOnNodeDataDO != null) {
	        				if(null != newID)
	        					splitOnNodeDataDO.setNodeId(newID);
	        				if( calcIDMap != null && splitOnNodeDataDO instanceof SelectNodeDataDO)
	        				{
	        					SelectNodeDataDO splitOnSelectNodeDataDO = (SelectNodeDataDO)splitOnNodeDataDO;
	        					// The calculated item map is looked up by the var info ID. The var
	        					// ref changes only when both a new ID and a var ref exist.
	        					String newVarInfoID = (String) calcIDMap.get(splitOnSelectNodeDataDO.getVarInfoId());
	        					if(newVarInfoID != null && null != splitOnSelectNodeDataDO.getVarRefDO())
	        						splitOnSelectNodeDataDO.getVarRefDO().setVarInfoId(newVarInfoID);
	        				}
	        			}
	        		}
	        		List lineItems = snddo.getLineItems();
	        		if(lineItems != null)
	        		{
		        		Iterator li = lineItems.iterator();
		        		while(li.hasNext())
		        		{
		        			SplitNodeLineItemDO lido = (SplitNodeLineItemDO)li.next(); 
							String oldCellNodeID = lido.getCellId();
							
							String newCellNodeID = nodeIdMap.get(oldCellNodeID);
							// Line items whose cell has no new ID are left unchanged. Mapped ones
							// get a fresh member table, counts of -1 and the new cell's code.
							if(newCellNodeID != null)
							{
								// The lookup uses the new ID, which works because the first loop
								// re-added every node under its new ID. The cast assumes the
								// mapped cell is an MACellNode.
								MACellNode maCellNode = (MACellNode)getNodeReference(newCellNodeID);
								
								lido.setCellId(newCellNodeID);
								lido.setMemberTableDO(getNewMemberTableDO());
								lido.setActualCount(-1L);
								lido.setActualPercent(-1.0);
								lido.setCellCode(maCellNode.getNodeCode());
								
								// The required value of the unused mode is set to "unset": a
								// counts split clears the percent, and a percents split clears the
								// count. A null split type throws here.
								if(snddo.getSplitType().equals("counts"))
								{
									lido.setRequiredPercent("unset");
								}
								if(snddo.getSplitType().equals("percents"))
								{
									lido.setRequiredCount("unset");
								}
							}
		        		}
	        		}
	        	}
	        	
	        	//Limit Node
	        	else if(nodeType == 8)
	        	{
	        		MALimitNode limitNode = (MALimitNode)node;
					LimitNodeDataDO lnddo = (LimitNodeDataDO)limitNode.getNodeDataDO();
					
					List lineItems = lnddo.getLineItems();
					if(lineItems != null)
					{
						Iterator li = lineItems.iterator();
								
						while(li.hasNext())
						{
							LimitNodeLineItemDO lido = (LimitNodeLineItemDO)li.next();  
							String oldInputCellID = lido.getCellId();
							
							String newInputCellID = nodeIdMap.get(oldInputCellID);
							if(newInputCellID != null)
							{
								lido.setCellId(newInputCellID);
							}
							// reset the counts of the copied line item
							lido.setActualCount(-1L);
							lido.setActualPercent(-1);
							lido.setTotalCount(-1L);
							// Only the required value of the other limit mode is cleared: "count"
							// resets the percent and "percent" resets the count. Any other setting
							// leaves both values.
							if((lnddo.getLimitBy()).equals("count"))
							{
								lido.setRequiredPercent(-1);
							}
							if ((lnddo.getLimitBy()).equals("percent"))
							{
								lido.setRequiredCount(-1L);
							}
						}
					}
	        	}
	        	
	        	else if(nodeType == 13 || nodeType == 100 )
	        	{
	        		MACodeNode codeNode = (MACodeNode)node;
	        		CodeNodeDataDO cnddo = codeNode.getNodeDataDO();
	        		// Only stored-procedure code nodes whose detail allows output cells carry cell
	        		// line items to remap.
	        		if(cnddo != null && cnddo.getType().equals("storedProc") 
 		           && cnddo.getStoredProcDetail() != null && cnddo.getStoredProcDetail().canHaveOutputCells())
	        		{
	        			List<CodeNodeLineItemDO> lineItems = cnddo.getOutputCellLineItems();
	        			if (lineItems != null)
	        			{
	        				for(CodeNodeLineItemDO lido : lineItems)
	    					{
	    						String oldCellID = lido.getCellId();						
	    						String newCellID = nodeIdMap.get(oldCellID);

	    						if (newCellID != null)
	    						{
	    							getLog().debug("Changing the ProcessNode Line Item cell id. Old:- '" + oldCellID + "' New:- '" + newCellID + "'");
	    							lido.setCellId(newCellID);
	    							lido.setActualCount(-1L);
	    							lido.setActualPercent(-1.0);
	    						}
	    						else
	    						{
	    							// The unmapped cell ID is kept as it was and only logged.
	    							getLog().warn("No new cell id found for old cell id: '" + oldCellID + "'");
	    						}
	    					}
	        			}
	        		}
	        	}
	        	// this is a refinement node 
	        	else if(nodeType == 14)
	        	{	  
	        		MapNodeDataDO inputMapNodeDataDO = (MapNodeDataDO)node.getNodeDataDO();
	        		InputNodeDescriptorDO inputNodeDescriptorDO = inputMapNodeDataDO.getRestrictOutputNode();
	        		if(inputNodeDescriptorDO != null)
		       		{
		        		String oldInputNodeID = inputNodeDescriptorDO.getNodeID();
		        		String newInputNodeID = nodeIdMap.get(oldInputNodeID);
		        		// This is set even when no new ID is found, so the descriptor can end up
		        		// with a null node ID.
		        		inputNodeDescriptorDO.setNodeID(newInputNodeID);	
		        		
		        		if(getLog().isDebugEnabled())
			        	{
			        		StringBuilder stb = new StringBuilder(80);
			        		stb.append("During SaveAs, translating refinement node's InputNodeDescriptorDO with old ID ");
			        		stb.append(oldInputNodeID);
			        		stb.append(" to new ID ");
			        		stb.append(newInputNodeID);
			        		getLog().debug(stb);
			        	}
		        		List<RefinementNodeDO> refinementList = inputNodeDescriptorDO.getRefinementNodeList();
			    		if(refinementList != null)
			    		{
			    			Iterator<RefinementNodeDO> refinementListIterator = refinementList.iterator();
	        				while (refinementListIterator.hasNext()) 
	        				{
	        					RefinementNodeDO refDO = refinementListIterator.next();
	        					String oldRefNodeID = refDO.getNodeID();
				        		String newRefNodeID = nodeIdMap.get(oldRefNodeID);
				        		
				        		if(null == newRefNodeID)
				        		{
				        			if(getLog().isDebugEnabled())
							        {
							        	StringBuilder stb = new StringBuilder(80);
							            stb.append("During SaveAs, unable to find a refinement node in the old->new id map ");
							            stb.append(refDO.toString());
							            getLog().debug(stb);
							        }  
				        			// A refinement entry with no new ID is removed from the list
				        			// rather than kept with its old ID.
				        			refinementListIterator.remove();
				        		}
						       	else
						       	{
							        refDO.setNodeID(newRefNodeID);  
							       
							        if(getLog().isDebugEnabled())
							        {
							        	StringBuilder stb = new StringBuilder(80);
							            stb.append("During SaveAs, translating refinement node with old ID ");
							            stb.append(oldRefNodeID);
							            stb.append(" to new ID ");
							            stb.append(newRefNodeID);
							            getLog().debug(stb);
							        }  
						       }
	        				}
			    		}
		       		}
		       	}
				
				// this is an export node 
	        	else if(nodeType == 15)
	        	{	  
	        		ExportNodeDataDO inputNodeExportNodeDataDO = (ExportNodeDataDO)node.getNodeDataDO();
	        		List inputNodeRefinementList = inputNodeExportNodeDataDO.getRefinementNodeList();
		       		
		       		if(inputNodeRefinementList != null)
		       		{
		       			Iterator inputRefIterator = inputNodeRefinementList.iterator();
		       			while(inputRefIterator.hasNext())
		       			{
		       				InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO)inputRefIterator.next();	     
			        		String oldInputNodeID = inputNodeDescriptorDO.getNodeID();
			        		String newInputNodeID = nodeIdMap.get(oldInputNodeID);
			        		if(null == newInputNodeID)
			        		{
			        			if(getLog().isDebugEnabled())
						        {
						        	StringBuilder stb = new StringBuilder(80);
						            stb.append("During SaveAs, unable to find a refinement node list input node in the old->new id map. ");
						            stb.append(inputNodeDescriptorDO.toString());
						            getLog().debug(stb);
						        }
			        			// The descriptor is dropped from the export list, but its own
			        			// refinement list below is still walked.
			        			inputRefIterator.remove();
			        		}
			        		else
			        		{
			        			inputNodeDescriptorDO.setNodeID(newInputNodeID);	 
						       
				        		if(getLog().isDebugEnabled())
					        	{
					        		StringBuilder stb = new StringBuilder(80);
					        		stb.append("During SaveAs, translating refinement node's InputNodeDescriptorDO with old ID ");
					        		stb.append(oldInputNodeID);
					        		stb.append(" to new ID ");
					        		stb.append(newInputNodeID);
					        		getLog().debug(stb);
					        	}
			        		}
				        	
				        	
				        	if(inputNodeDescriptorDO.getRefinementNodeList() != null)
				        	{
				        		Iterator refinementListIterator = inputNodeDescriptorDO.getRefinementNodeList().iterator();
			        			while (refinementListIterator.hasNext()) 
			        			{
			        				RefinementNodeDO refDO = (RefinementNodeDO)refinementListIterator.next();
			        				String oldRefNodeID = refDO.getNodeID();
					        		String newRefNodeID = nodeIdMap.get(oldRefNodeID);
					        		if(null == newRefNodeID)
					        		{
					        			if(getLog().isDebugEnabled())
								        {
								        	StringBuilder stb = new StringBuilder(80);
								            stb.append("During SaveAs, unable to find a refinement node in the old->new id map. ");
								            stb.append(refDO.toString());
								            getLog().debug(stb);
								        }   
					        			refinementListIterator.remove();
					        		}
					        		else
					        		{
								        refDO.setNodeID(newRefNodeID);	
								       
								        if(getLog().isDebugEnabled())
								        {
								        	StringBuilder stb = new StringBuilder(80);
								            stb.append("During SaveAs, translating refinement node with old ID ");
								            stb.append(oldRefNodeID);
								            stb.append(" to new ID ");
								            stb.append(newRefNodeID);
								            getLog().debug(stb);
								        }  
					        		}
						       	}
				        	}
		       			} 
		       		} 
		       	}
				
				// map the prioritize input and output cell IDs
				else if (nodeType == 16)
				{
					MAPrioritizeNode prioritizeNode = ((MAPrioritizeNode) node);
					
					// set new cell IDs for input and output cells
					PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)prioritizeNode.getNodeDataDO();
					
					List lineItems = pnddo.getLineItems();
					if(lineItems != null)
					{
						Iterator li = lineItems.iterator();
								
						while(li.hasNext())
						{
							PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO)li.next();  
							String oldInputCellID = lido.getInputCellId();
							
							String newInputCellID = nodeIdMap.get(oldInputCellID);
							// Input and output cells are mapped independently, and each count is
							// reset only on the side that got a new ID.
							if(newInputCellID != null)
							{
								lido.setInputCellId(newInputCellID);
								lido.setInputCellCount(-1L);
							}
							
							String oldOutputCellID = lido.getOutputCellId();
							String newOutputCellID = nodeIdMap.get(oldOutputCellID);
							if(newOutputCellID != null)
							{
								lido.setOutputCellId(newOutputCellID);
								lido.setOutputCellCount(-1L);
							}
						}
					}
				} 
				else if (nodeType == 19)
				{
					// this node can have other nodes providing tables for
					// on-the-fly segmentations. this information must be mapped
					// to the new node IDs.
					MACellGeneratingNode cgNode = (MACellGeneratingNode)node;
					List<CellLineItem> lineItems = cgNode.getTableProvidingLineItems();
					if(null != lineItems)
					{
						for(CellLineItem li : lineItems)
						{
							String newID = nodeIdMap.get(li.getTargetNodeID());
							// An unmapped target ID is left as it is.
							if(null != newID)
							{
								li.setTargetNodeID(newID);
							}
						}
					}
				}
				else if (nodeType == 101)
				{
					MACommunicationNode commNode = (MACommunicationNode)node;
					List audienceList = ((CommunicationDO)commNode.getNodeDataDO()).getAudienceList();
					
					// The audience list is not null-checked here, so it is assumed to exist.
					Iterator it = audienceList.iterator();
					
					while (it.hasNext())
					{
						AudienceDO ado = (AudienceDO)it.next();
						String upstreamNodeID = ado.getNodeID();
		        		String newID = nodeIdMap.get( upstreamNodeID);
		        		// The audience takes the lookup result even when it is null.
		        		ado.setNodeID(newID);
		        		// update the control group code when the upstream node is a marketing cell
		        		BusinessContextDO bcDO = getMASession().getBusinessContext();
		        		// The lookup uses the new ID, since nodes were re-added under their new
		        		// IDs. The control group code is refreshed only when that node is a
		        		// marketing cell.
		        		NodeDataDO nodeDataDO = getNodeData(newID);	
		        		if(nodeDataDO instanceof MarketingCellNodeDataDO)
		        		{
		        			ado = ControlGroupHelper.updateControlGroupCode(ado, (MarketingCellNodeDataDO)nodeDataDO, this, bcDO);
		        		}
		        					        					        		
		        		if(getLog().isDebugEnabled())
			        	{
			        		StringBuilder stb = new StringBuilder(80);
			        		stb.append("During SaveAs, translating AudienceDO node with old ID ");
			        		stb.append(upstreamNodeID);
			        		stb.append(" to new ID ");
			        		stb.append(newID);
			        		getLog().debug(stb);
			        	} 
					}
					
		        	// the cell score map uses cell ids as keys, so it
		        	// must be rebuilt with the new cell ids
					CommunicationDO commDO = (CommunicationDO)commNode.getNodeDataDO();
		        	OptimizeDO optData = commDO.getOptimizeData();
		        	Map cellScoreMap = optData.getCellScores();
		        	// A new map is filled instead of rewriting keys during iteration. Scores whose
		        	// cell ID has no mapping are dropped.
		        	Map newCellScoreMap = new HashMap();
		        	// loop over the cell scores replacing the old id with the new one
		        	Iterator keys = cellScoreMap.entrySet().iterator();
		        	while(keys.hasNext())
		        	{
		        		Map.Entry entry = (Map.Entry)keys.next();
		        		if(nodeIdMap.containsKey(entry.getKey()))
		        		{
		        			newCellScoreMap.put(nodeIdMap.get(entry.getKey()),entry.getValue());
		        		}
		        	}
		        	// MAKE sure to use the new map on the node data!
		        	optData.setCellScores(newCellScoreMap);      
		        	
		        	//Variable to store refinement list from MACommunicationNode node data
			       	List refinementList = commDO.getRefinementNodeList();
			       	if(refinementList != null)
			       	{
			       		Iterator refIterator = refinementList.iterator();
			       		while(refIterator.hasNext())
			       		{
			       			InputNodeDescriptorDO inputNode = (InputNodeDescriptorDO)refIterator.next();
			       			String inputNodeID = inputNode.getNodeID();
			        		String newInputNodeID = nodeIdMap.get(inputNodeID);
			        		// Unlike the export node, an unmapped input node here is kept with a
			        		// null ID instead of being removed.
			        		inputNode.setNodeID(newInputNodeID);	
			        		
			        		if(getLog().isDebugEnabled())
				        	{
				        		StringBuilder stb = new StringBuilder(80);
				        		stb.append("During SaveAs, translating refinement input node with old ID ");
				        		stb.append(inputNodeID);
				        		stb.append(" to new ID ");
				        		stb.append(newInputNodeID);
				        		getLog().debug(stb);
				        		stb.setLength(0);
				        	}
							
			        		List inputNodeRefinementList = inputNode.getRefinementNodeList();
			        		if(inputNodeRefinementList != null)
			        		{
			        			Iterator inputRefIterator = inputNodeRefinementList.iterator();
			        			while(inputRefIterator.hasNext())
			        			{
			        				RefinementNodeDO refDO = (RefinementNodeDO)inputRefIterator.next();
			        				String oldNodeID = refDO.getNodeID();
					        		String newNodeID = nodeIdMap.get(oldNodeID);
					        		if(null == newNodeID)
					        		{
					        			if(getLog().isDebugEnabled())
								        {
								        	StringBuilder stb = new StringBuilder(80);
								            stb.append("During SaveAs, unable to find a refinement node in the old->new id map. ");
								            stb.append(refDO.toString());
								            getLog().debug(stb);
								        }   
					        			inputRefIterator.remove();
					        		}
					        		else
					        		{
								        refDO.setNodeID(newNodeID);	
								       
								        if(getLog().isDebugEnabled())
								        {
								        	StringBuilder stb = new StringBuilder(80);
								            stb.append("During SaveAs, translating refinement node with old ID ");
								            stb.append(oldNodeID);
								            stb.append(" to new ID ");
								            stb.append(newNodeID);
								            getLog().debug(stb);
								        }  
					        		}
			        			}
			        		}
			       		}
			       	}
		        	
		        	// rebuild the response rate mapping data of the node
		        	commNode.regenerateResponseMap();
				}					
				
			}
		}
		
		// mark everything updated and let it clean up
    	List nodeList = getNodeReferenceList();
    	Iterator i = nodeList.iterator();
    	while(i.hasNext())
    	{
    		MANode maNode = (MANode)i.next();
    		// nodes of type 1002 are left untouched
    		if(maNode.getNodeType() == 1002)
    		{
    			continue;
    		}
    		maNode.markDirty(false);
    		// if a copy was made be sure to recover any new unique ids
    		if(updateNodeIDs)
    		{
    			// This receives the full map, note IDs included, after every node holds its final
    			// ID.
    			maNode.updateUniqueCrossNodeValues(nodeIdMap);
    		}
    	}
    	
    	// Calculated items are registered after all nodes hold their updated values.
    	registerCalculatedItems();
    	
		if(updateNodeIDs)
		{
			// update the Node Group map to use the new ids
			updateNodeGroupMap(nodeIdMap);
		}
    	
	}

    private Map<String, String> updateCalculatedItemList(String oldFlowID) throws ApplicationException
    {         
        // The map is null when the flow has no calculated item list, and then no expression is
        // touched. An empty list gives an empty map, and nothing is rewritten either.
        Map<String, String> calcIDMap = generateNewCalcItems(oldFlowID);
        
        // While generating the new calc items, the new calc items got matched 
        // with their corresponding old calc items via keys in the old ID map. 
        if (calcIDMap != null)
        {
            for (CalculatedItemDO calcItemDO : getCalculatedItemDefinitionList()) 
            {
                // use a regex comparison to determine if the original calc item id
                // is contained within this expression
                if (calcItemDO.getExpression() != null)
                {
                    Iterator oldCalcItemIDIterator = calcIDMap.keySet().iterator();
                    while (oldCalcItemIDIterator.hasNext())
                    {
                        String oldCalcItemID = (String)oldCalcItemIDIterator.next();	
                        String newID = calcIDMap.get(oldCalcItemID);
                        String oldExpression = calcItemDO.getExpression();
                        // Every old ID in the map is swapped for its new ID in turn, and each pass
                        // reads the expression left by the previous pass. Expressions that use
                        // several calculated items therefore end up with all their references
                        // rewritten.
                        String newExpression = oldExpression.replaceAll(oldCalcItemID, newID);
                        calcItemDO.setExpression(newExpression);
                    }
                }
            }
        }
        return calcIDMap;
    }	
	
	
	
	/**
	 * for every {@link CalculatedItemDO} in the master list, a new one will be created
	 * and their IDs will be related using oldID -> newID pairs 
	 * @return a Map of References between the old CalculatedItemDO UUID (oldID) and the new
	 * CalculatedItemDO UUID (newID) 
	 */    
    private Map<String, String> generateNewCalcItems(String oldFlowID) throws ApplicationException
	{
		Map<String, String> calcItemUUIDMap = null;
		
		// test if calc items exist, if not, we don't have to generate them
		if (getCalculatedItemDefinitionList() != null)
		{
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			calcItemUUIDMap = new HashMap<String, String>(getCalculatedItemDefinitionList().size());
			// a new list to hold the cloned items built in this method
			List<CalculatedItemDO> newCalcItemList = new ArrayList<CalculatedItemDO>(getCalculatedItemDefinitionList().size());
	
			// for each of those items, clone it, assign the new ID, then persist it
			Iterator<CalculatedItemDO> calcItemIter = getCalculatedItemDefinitionList().iterator();
			CalculatedItemDO calcItemDO;
			
			while (calcItemIter.hasNext())
			{
				calcItemDO = calcItemIter.next();
				// The old qualified ID is read before the clone's ID is reset, so the map key is
				// the ID that existing expressions still use.
				String oldID = calcItemDO.getQualifiedId();
				CalculatedItemDO newCalcItemDO = null;
				try
				{
					newCalcItemDO = (CalculatedItemDO)calcItemDO.clone();
				}
				catch (CloneNotSupportedException cnse)
				{
					// Any clone failure stops the whole 'save as'. The flow's list is only
					// replaced after every item has been cloned and persisted.
					StringBuilder errMess = new StringBuilder(120);
					errMess.append("Error cloning CalculatedItemDO during 'save as' in Flow ");
					errMess.append(getFlowName());
					errMess.append(" - ");
					errMess.append(cnse.getMessage());
					getLog().error(errMess);
					
					throw new ApplicationException(errMess.toString(), cnse);
				}
				
				// null out the ID - the database needs to make a new ID for each of these items - if you do this
				// before the clone happens it appears it shares the IDs between the two objects
				newCalcItemDO.setId(null);
				// persist the item
				VarInfoDO vido = dpml.createCalculatedItem(getMASession().getSessionId(), newCalcItemDO, getId());
				// now we need to go into the clone and make sure the ID gets passed back to the clone result
				newCalcItemDO.setId(vido.getId());
				// now put this back into the flow's list
				newCalcItemList.add(newCalcItemDO);
				
				// This is read after the ID from createCalculatedItem has been set, so the map
				// value is the persisted item's ID. For example, a pair might be oldID -> the new
				// qualified ID of the saved clone.
				String newID = newCalcItemDO.getQualifiedId();
				calcItemUUIDMap.put(oldID, newID);
				
			}
			// put the new dos, into the flow
			getFlowDOBrief().setCalculatedDataItemList(newCalcItemList);
		}
		
		return calcItemUUIDMap;
	}	
	
	
	
	/**
	 * convenience flag used by client side code to choose between save and save as
	 * @return false if the flow has already been saved
	 */
	public Boolean getNewFlow() throws ApplicationException
	{
		// True means the flow has never been saved, so the client should offer 'save as'.
		return Boolean.valueOf(!getFlowDOBrief().isSaved());
	}
	
	/**
	 * @return the FlowDO to be used in client context calls (painting the flow and any other actions over the internet)
	 */
    @Override
    public FlowDO getFlowDOForActions() throws ApplicationException
    {
        FlowDO flowDO = getFlowDOBrief();
        if (null == flowDO)
        {
            return null;
        }

        // note the flag starts out false for doing actions
        flowDO.setExecuting(false);
        // the flow is executing if any node is running
        List<MANode> nodes = (List) getNodeReferenceList();
        // A null node list leaves the flow marked as not executing.
        if (null != nodes)
        {
            for (MANode n : nodes)
            {
                if (n.isExecuting())
                {
                    flowDO.setExecuting(true);
                    break;
                }
            }
        }

        return flowDO;
    }
    

    
    /**
     * Get the FlowDo of the FlowDataObject for a MA Flow since MA wants the flow DO to have the 'executing' flag set if 
     * any of the nodes in the flow are executing.
     */
    @Override
    public FlowDO getFlowDO() throws ApplicationException
    {
    	FlowDO flowDO = super.getFlowDO();
    	if (flowDO != null)
    	{
    		Boolean isNodeExecuting = Boolean.valueOf(false);
    		// Cleared before the scan. Unlike getFlowDOForActions, this loop doesn't stop at the
    		// first running node, and it expects the node list to be non-null.
    		flowDO.setExecuting(false);
    		Iterator iter = getNodeReferenceList().iterator();
    		while (iter.hasNext())
    		{
    			MANode maNode = (MANode)iter.next();
    			// as soon as we found a running node then we know that the flow itself is running.
    			if (maNode.isExecuting())
    			{
    				flowDO.setExecuting(true);
    			}
    		}
    		
    		// the flow is ready to run when the diagram has a visible executable node other than the root
    		if (!isFlowCampaign())
    		{
        		// Readiness is only recomputed for non-campaign flows. Campaign flows keep the
        		// value that super.getFlowDO() returned.
        		flowDO.setReadyForExecution(false);
    			List nodes = getNodeReferenceList();
    			// With one node or fewer, readiness stays false. A single node can't count,
    			// because a root node never makes the flow ready.
    			if ((nodes.size() > 1))
    			{
    				Iterator nodeIter = nodes.iterator();
    				while (nodeIter.hasNext())
    				{
    					MANode maNode= (MANode)nodeIter.next();
    					if (!(maNode instanceof MARootNode))
    					{
    						if (maNode.isExecutable())
    						{
    							if (!maNode.isHiddenNode())
    							{
    								flowDO.setReadyForExecution(true);
    								break;
    							}
    						}
    					}
    				}
    			}
    		}
    	}
    	return flowDO;
    }	

    /**
     * add a node link of no data flow between the given - 
     * 1) if either node is executing then throw an exception
     * 2) if upstream node id is response node and downstream node id is communication node then throw an exception
     * 3) if upstream node is processnode (split, prioritize, report) then throw exception
     * 4) else call super class addNodeLink implementation
     * 
     * @param fromNodeID from node id of the link
     * @param toNodeID to node id of the link
     * 
     * @throws ApplicationException
     * 
     */
    @Override
    public void addNodeLink(String fromNodeID, String toNodeID, boolean pasteInProgress) throws ApplicationException
    {
        Object reservation = null;
        try 
        {
            // Message caching is turned off for linking. The finally block flushes this
            // reservation on every path, including the UserExceptions thrown below.
            reservation = getMessageProxy().requestMessageCaching(false);
            
            MANode upstreamNode = getMANodeReference(fromNodeID);
            MANode downstreamNode = getMANodeReference(toNodeID);
            
            // check if the nodes are executing
            if (downstreamNode.isExecuting() || upstreamNode.isExecuting())
            {
                getLog().warn("Attempt to link to an executing node rebuffed");
                throw new UserException(ErrorCode.ADD_LINK_RUNNING_NODE);
            }
            
            // check for processing nodes
            StringBuilder nodeDetails = new StringBuilder(80);
            // Upstream types 7, 201 and 16 refuse any downstream link unless a paste is in
            // progress. There is no break, so a paste simply drops out of the switch.
            switch (upstreamNode.getNodeType())
            {
                case 7:// fall thru
                case 201:// fall thru					
                case 16:
                if (!pasteInProgress) // no need if we're simply pasting a copy - allow anything
                {
                    nodeDetails.append("User tried to add a node downstream from a Split, Prioritize or Report node - ");
                    nodeDetails.append("upstream node name: ");
                    nodeDetails.append(upstreamNode.getNodeName());
                    nodeDetails.append(", upstream node id: ");
                    nodeDetails.append(upstreamNode.getNodeID());
                    nodeDetails.append(", downstream node name: ");
                    nodeDetails.append(downstreamNode.getNodeName());
                    nodeDetails.append(", downstream node id: ");
                    nodeDetails.append(downstreamNode.getNodeID());
                    
                    getLog().error(nodeDetails);            
                    
                    throw new UserException(ErrorCode.INVALID_UPSTREAM_NODE);
                }
            }
            
            // if upstream node is a response node and downstream node is a communication node - throw exception
            if (!pasteInProgress && upstreamNode.getNodeType() == 12 && downstreamNode.getNodeType() == 101)
            {
                if( getLog().isWarnEnabled())
                {
                    // nodeDetails is still empty here, because the switch above either threw or
                    // appended nothing.
                    nodeDetails.append("User tried to connect a response node as an input to a communication node - ");
                    nodeDetails.append("upstream node name: ");
                    nodeDetails.append(upstreamNode.getNodeName());
                    nodeDetails.append(", upstream node id: ");
                    nodeDetails.append(upstreamNode.getNodeID());
                    nodeDetails.append(", downstream node name: ");
                    nodeDetails.append(downstreamNode.getNodeName());
                    nodeDetails.append(", downstream node id: ");
                    nodeDetails.append(downstreamNode.getNodeID());
                    
                    getLog().warn(nodeDetails);            
                }
                throw new UserException(ErrorCode.INVALID_LINK);
            }
            
            // The base class link is only added after both node-type checks have passed.
            super.addNodeLink(fromNodeID, toNodeID, pasteInProgress);        
        } 
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
    }
	
    /**
	 * get the information regarding a variable
	 * @param snddo the {@link SelectNodeDataDO}  that constitutes a logically 'selected' node that wants data retrieved for itself
	 * @return the {@link VarDataDO} of the selected variable
	 */
	public VarDataDO getVariableData(SelectNodeDataDO snddo) throws ApplicationException
	{		
		// snddo must not be null. Its IDs are passed through as they are, together with this
		// flow's session.
		return MAUtil.getVariableData(getSessionId(), snddo.getVarInfoId(), snddo.getSubjectID());
	}
	
	/**
	 * this method deletes particular preview export tables from any export
	 * node on this diagram
	 * @param nodeID - the UOID of a node that is either a
	 * </br>a) MA communication node
	 * </br>b) MA export node
	 */
	public void resetExportPreviewTables(String nodeID) throws ApplicationException
	{
		// An unknown node ID is ignored. Node types other than 101 and 15 are also a silent no-op.
		MANode maNode = getMANodeReference(nodeID);
			if (maNode != null)
			{
				// only communication and export nodes have preview export tables
				if (maNode.getNodeType() == 101)
				{
					((MACommunicationNode)maNode).resetPreviewExportTables();
				}
				else if (maNode.getNodeType() == 15)
				{
					((MAExportNode)maNode).resetPreviewExportTables();
				}
			}
	}
	
	
    /**
     * applies the passed in communication definition to the passed in communication node
     * @param nodeID UOID of node to which we apply this definition
     * @param channelDef the data object of the definition to be used in this node
     * @return the CommunicationDO that is built from the this definition
     */
    @Override
    @Deprecated
    public CommunicationDO setCommDef(String nodeID, CommunicationDefinitionDO channelDef) throws ApplicationException
    {
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to set communication definition in readonly diagram");
        }
        
        // The flow is marked modified before the node is looked up, so it stays modified even when
        // the checks below throw.
        setFlowModified(true);
        
        
        CommunicationDO cdo = null;
        MANode man = getMANodeReference(nodeID);
        if (man != null)
        {
            // Only type 101 nodes accept a communication definition. Any other type is treated as
            // a coding error, not a user error.
            if (man.getNodeType() != 101)
            {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Attempt to set Communication Definition for a node that isn't a communication - ");
                errMsg.append("node with ID: ");
                errMsg.append(man.getNodeID());
                errMsg.append(" and node name: ");
                errMsg.append(man.getNodeName());
                getLog().error(errMsg.toString());
                throw new CodingException(errMsg.toString());
            }
            cdo = ((MACommunicationNode)man).setCommDef(channelDef);
        }
        else // Shouldn't ever come in here
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Attempt to set Communication Definition for a null node - node with ID: ");
            errMsg.append(nodeID);
            getLog().error(errMsg);
            
            throw new CodingException(errMsg.toString());
        }
        return cdo;
    }
    
    @Override
    public CommunicationVO setCommDef(String nodeID, CommunicationDefinitionDO channelDef, CommunicationDO communicationDO) throws ApplicationException
    {
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to set communication definition in readonly diagram");
        }
        
        setFlowModified(true);
        
        
        CommunicationVO communicationVO = null;
        MANode man = getMANodeReference(nodeID);
        if (man != null)
        {
            if (man.getNodeType() != 101)
            {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Attempt to set Communication Definition for a node that isn't a communication - ");
                errMsg.append("node with ID: ");
                errMsg.append(man.getNodeID());
                errMsg.append(" and node name: ");
                errMsg.append(man.getNodeName());
                getLog().error(errMsg.toString());
                throw new CodingException(errMsg.toString());
            }
            communicationVO = ((MACommunicationNode)man).setCommDef(channelDef, communicationDO);
        }
        else // Shouldn't ever come in here
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Attempt to set Communication Definition for a null node - node with ID: ");
            errMsg.append(nodeID);
            getLog().error(errMsg);
            
            throw new CodingException(errMsg.toString());
        }
        return communicationVO;
    }
    
    /**
     * sets the campaign code, if the flow has one, as a property on the task sequence
     * @param seq the task sequence to receive the campaign code
     */
    protected void setCampCode(TaskSequence seq)
    {
        if (null != seq)
        {
            // The property is only added for a non-null sequence with a non-empty code.
            // runNodeSync passes a null sequence, so nothing is added there.
            if (! StringUtil.isEmpty(getCampaignCode()))
            {
                seq.addProperty("campaign_code", getCampaignCode());
            }
        }
    }	
    
	/** 
	 * run/execute the given node; if an asynchronous run fails, the nodes are made runnable again.
	 * @param nodeID UOID (CINodeLink ID) of the node to run
	 */
	private void executeNode(String nodeID, Boolean async, TaskSequence maTasks) 
        throws ApplicationException
    {
        setCampCode(maTasks);
        
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to execute node in readonly diagram");
        }
        
        MANode man = getMANodeReference(nodeID);
        
        if (man != null)
        {
            // A node can't run while any of its ancestors is running.
            if(man.isAncestorExecuting())
            {
                throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
            }
            
            try
            {
                // The run state is set before execution. If execution fails, only an async run
                // resets the nodes to runnable, and the exception is then rethrown unchanged.
                man.setRunState(async);
                // These are the defaults for a single node run: no exports, no occurrence, no
                // execution type, no forced SQL counts, and a fresh run context.
                executeNode(nodeID, async, maTasks, Boolean.FALSE, null, null, Boolean.FALSE, new NodeRunContext());
            }
            catch (ApplicationException ae)
            {
                if (async.booleanValue())
                {
                    man.resetNodesRunnable();			
                }
                throw ae;
            }
        }
    }
	
	/** 
	 * run/execute the given node
	 * @param nodeID UOID (CINodeLink ID) of the node to run
	 * @param async asynchronous task execution
	 * @param produceExports true to export the node's output
	 * @param executionType describes the purpose of the flow execution -- FLOW_EXECUTE_CHANNEL_PREVIEW, etc.
	 * @param forceSQLCounts true to force SQL count queries
	 * @param maTasks a TaskSequence consisting of all the tasks 
	 */
	private void executeNode(String nodeID, Boolean async, TaskSequence maTasks, 
	            Boolean produceExports, String occurrenceID, String executionType, Boolean forceSQLCounts, 
	            NodeRunContext runContext) throws ApplicationException
    {
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to execute node in readonly diagram");
        }
        
        // The flags below are set only on this derived context, never on the caller's runContext.
        NodeRunContext upstreamRunContext = new NodeRunContext(runContext);
        
        MANode man = getMANodeReference(nodeID);
        
        if (man != null)
        {			
            // The node is marked run-requested even when its type turns out to be unsupported and
            // the method throws.
            man.setRunRequested(true);
            switch (man.getNodeType())
            {
                case 1:
                    // fall through
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 11:
                case 12:
                case 14:
                case 16:
                case 17:
                case 18:
                case 19:
                case 201:
                    // For these types, the downstream flag is only set when exports are requested.
                    // Otherwise the context keeps the value it copied.
                    if (produceExports.booleanValue())
                    {
                        upstreamRunContext.setDownstreamNodeIsExecuting(produceExports.booleanValue());
                    }
                    man.run(getUserDisplayName(), async.booleanValue(), maTasks, forceSQLCounts, produceExports, upstreamRunContext);
                    break;
                case 13:
                case 100:
                    // Types 13 and 100 also mark that a downstream process node is running, then
                    // fall through to type 15's handling.
                    upstreamRunContext.setDownstreamProcessNodeIsExecuting(produceExports.booleanValue());
                    // fall through
                case 15: // sends down an indicator regarding downstream tables
                    // Unlike the first group, this always overwrites the flag, even with false.
                    upstreamRunContext.setDownstreamNodeIsExecuting(produceExports.booleanValue());
                    man.run(getUserDisplayName(), async.booleanValue(), maTasks, forceSQLCounts, produceExports, upstreamRunContext);
                    break;
                case 101:
                    // A type 101 run always marks the context as a communication execution.
                    // forceSQLCounts is unboxed here, so it must not be null.
                    upstreamRunContext.setCommNodeExection(true);
                    upstreamRunContext.setDownstreamNodeIsExecuting(produceExports.booleanValue());
                    ((MACommunicationNode)man).run(getUserDisplayName(), async.booleanValue(), maTasks, produceExports.booleanValue(),
                            occurrenceID, executionType, forceSQLCounts.booleanValue(), true, upstreamRunContext);
                    break;
                // Any type that isn't listed, such as 3 or 9, is refused as a coding error.
                default:
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("In Flow.executeNode(), encountered unimplemented node type:").append(man.getNodeType());
                    getLog().error(errMsg.toString());
                    
                    throw new CodingException(errMsg.toString());
            }
        }		
        else // Shouldn't ever come in here
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("In Flow.executeNode, tried to execute a nonexistent node: ").append(nodeID);
            getLog().error(errMsg.toString());
            
            throw new CodingException(errMsg.toString());
        }
    }
    
    /**
    * Synchronously execute the node.
    * @param nodeID UOID (CINodeLink ID) of the node to run
    */
    @Override
    public void runNodeSync(String nodeID) 
        throws ApplicationException
    {
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to run node (sync) in readonly diagram");
        }
        
        setFlowModified(true);
        // Runs synchronously with no task sequence, so setCampCode does nothing and no async reset
        // happens on failure.
        executeNode(nodeID, Boolean.FALSE, null);
    }
    
    /**
     * Asynchronously execute the node.
     * @param nodeID the nodeId to execute 
     */
    @Override
    public void runNode(String nodeID) 
        throws ApplicationException
    {
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to run node in readonly diagram");
        }
        
        Object reservation = null;
        try 
        {
            // Caching is on for an async run, the opposite of addNodeLink. It is flushed in the
            // finally block.
            reservation = getMessageProxy().requestMessageCaching(true);

            setFlowModified(true);
            // nodeID must name an existing node, because unlike executeNode there is no null check
            // here.
            MANode maNode = getMANodeReference(nodeID);
            
            if (maNode.isAncestorExecuting())
            {
                throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
            }
            
            maNode.setRunRequested(true);
            
            // if this is a communication node - don't worry about how clean it was.
            // mark it manually dirty - each run it should be created anew!!!
            if (maNode instanceof MACommunicationNode) 
            {
                maNode.markDirty(true);
            }
            
            // A node that is already part of a task sequence is not run again. The call then
            // returns without error.
            if (! maNode.isInTaskSequence())
            {
                StopWatch myWatch = startTimer();
                
                String nodeReference = maNode.getNodeName() + "(" + nodeID + ")";
                if (getLog().isInfoEnabled())
                {
                    StringBuilder infMess = new StringBuilder();
                    infMess.append("Started task sequence for node ").append(nodeReference);
                    getLog().info(infMess.toString());
                }
                
                TaskSequence maTasks = new TaskSequence(getSessionId(), TaskType.TASK_TYPE_FLOW);
                executeNode(nodeID, Boolean.TRUE, maTasks);
                
                // An empty sequence means nothing was enqueued. The nodes locked for running are
                // unlocked before the error is thrown.
                if (maTasks.isEmpty())
                {
                    maNode.unlockRunningNodes();
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Error executing node asynchronously - no TaskSequence produced, node ");
                    errMess.append(maNode.getNodeName());
                    getLog().error(errMess);
                    
                    throw new ApplicationException(errMess.toString());
                }
                
                // false means asynchronous: the sequence is enqueued and this method returns
                // without waiting for it.
                executeTasksParallel(maTasks, false);
                stopTimer(myWatch, "Time running node " + nodeReference + ": ", true);
            }			
		} 
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
    }
    
    /**
     * execute all the runnable nodes, asynchronously: the most distant executable nodes are run as
     * runNodes runs a selection of nodes
     */
    public void runFlowAsync() throws ApplicationException
    {
        runNodes(getMostDistantExecutableNodes((MANode)getHeadNode()));
    }

    /**
     * execute all the runnable nodes, synchronously
     */
    @Override
    public void runFlowSync() throws ApplicationException 
    { 
    	// The license and the user are checked first. The capability check comes next, and only
    	// then the read-only check.
    	assertMALicenseValid();
    	MASessionHelper.getMAUser(getSID());

    	// check if we have the MAExecuteCampaign capability
    	try
    	{
    		CapabilityHelper.assertMACapability(getName(), "MAExecuteCampaign", getLog(), getSID());
    	}
    	catch(ApplicationException ae)
    	{
    		// The capability failure is wrapped in a ProblemReport, so the caller gets a
    		// UserException and not the original exception.
    		MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
    		ProblemReport pr = null;
    		
    		pr = ProblemReport.addProblem(maProblem, pr);  		
    		
    		if (getLog().isWarnEnabled())
    		{
    			StringBuilder errMess = new StringBuilder();
    			errMess.append("runFlowSync called on campaign ");
    			errMess.append(getCampaignName());
    			errMess.append(" but user ");
    			errMess.append(getMAUser().getDisplayableUserName());
    			errMess.append(" does not have permission to execute this campaign.");
    			getLog().warn(errMess);
    		}
    		
    		throw new UserException(pr);
    	}

    	if (getFlowDOBrief().isReadOnly())
    	{
    		logAndThrowReadOnlyViolationException("User tried to run (sync) readonly diagram");
    	}
 
    	List executableNodes = getMostDistantExecutableNodes((MANode)getHeadNode());
    	validateListHasNoExecutingAncestors(executableNodes);
 
  	
    	// With no executable nodes, nothing is marked dirty and nothing runs.
    	if (executableNodes != null && ! executableNodes.isEmpty())
    	{
    		// set all the nodes dirty before executing
    		markAllNodesDirty();
 
    		// Nodes are only dirtied once there is something to run, so every run recomputes from
    		// scratch.
    		runNodesSync(executableNodes, isForceExecutionAllSQLNodes());
    	}
    }

    /**
     * marks every node in this flow as not being in a task sequence.
     */
    private void clearAllTaskSequenceFlags() throws ApplicationException
    {   
        List nodes = getNodeReferenceList();
        Iterator i = nodes.listIterator();
        while (i.hasNext())
        {   
            MANode node = (MANode)i.next();
            node.markNotInTaskSequence();
        }
    }
    
    /**
     * executes the given task sequence, synchronously if isPseudoSync is set, otherwise asynchronously
     * @return the elapsed execution time of the task sequence
     * @throws ApplicationException on errors enqueuing the task sequence
     */
    private Long executeTasksParallel(TaskSequence maTasks, Boolean isPseudoSync) 
        throws ApplicationException
    {
        Long executionElapsedTime = null;
        
        // This happens before the property map is built, so tasks that are removed get no name
        // entry.
        removeSpuriousCountTasks(maTasks);
        
        QueryPropMap propMap = new QueryPropMap();
        propMap.put("MASessionId", getMASession().getSessionId());
        propMap.put("MAFlowId", getId());
        if (null != getCampaignID())
        {
            propMap.put("campaign_id", getCampaignID());
        }
        // note the name property is set into the task sequence (see how that's done, below)
        
        String nodeID;
        String nodeName;
        MANode maNode;
        Iterator i = maTasks.iterator();
        while (i.hasNext())
        {
            MAQueryInterface maQ = (MAQueryInterface)i.next();
            // The task name is used as a node ID for the lookup.
            nodeID = maQ.getName();
            
            maNode = getMANodeReference(nodeID);
            
            nodeName = "";
            // A task with no matching node still gets a name entry, under the fixed label.
            if (maNode == null)
            {
                // maintain the current behavior as we don't actually know what type of node this task is for.
                nodeName = "Linked Cell";
            }
            else 
            {
                nodeName = getMANodeReference(nodeID).getNodeName();
            }            
            
            propMap.put(nodeID, nodeName);
            
            // The sequence is named after its last task. For tasks A, B, C it is named after C.
            if (! i.hasNext()) // set the name to the last node in the task sequence
            {
                maTasks.setName(nodeName);
            }
            
            if (maNode != null)
            {
                // Ancestors are only locked for nodes whose run was requested immediately.
                if (maNode.isRunRequestedImmediate())
                {
                    maNode.markAncestorsLocked();
                }
            }
        }
        
        maTasks.addAllProperties(propMap);
        
        // Clearing these flags lets a later runNode call start a new sequence for these nodes.
        clearAllTaskSequenceFlags();
        
        setAsyncExecutionClean(true);
        
        // setup a FlowPostProcessor to post-process the task sequence for this flow
        FlowPostProcessor fpp = new FlowPostProcessor(getSID(), this);
        maTasks.setPostProcessor(fpp);
        maTasks.setTargetId(getId());
        
        FlowUtility.logTaskSequence(maTasks, this, getLog());
        
        // Only the pseudo-sync path waits and turns a problem in the sequence into a
        // UserException. The async path reports nothing here.
        if (isPseudoSync)
        {
            TaskManagerHelper.executeSync(getSID(), maTasks);
            if (maTasks.isProblem())
            {
                throw new UserException(maTasks.getProblemReport());
            }   
            
        } 
        else 
        {
            // Async runs also carry client-update and action properties, plus the campaign name
            // when there is one.
            maTasks.setUpdateClientEvent(true);
            
            // if we have a campaign name, set it into the task sequence
            String campaignName = getCampaignName();
            if (campaignName != null) 
            {
                maTasks.addProperty("CampaignName", campaignName);
            }
            
            maTasks.addProperty("ActionName", "UpdateCountsAction");
            
            TaskManagerHelper.executeAsync(getSID(), maTasks);
        }

        if (maTasks != null) 
        {
            executionElapsedTime = maTasks.getElapsedTime();
        } 
        
        return executionElapsedTime;
    }
    
    private void setFlowNotExecuting() throws ApplicationException
    {
        getFlowDOBrief().setExecuting(false);
    }
	@Override
	public void runNodes(List nodeIDs) throws ApplicationException
	{
		TaskSequence taskSequence = null;
		Object reservation = null;
		List<String> nodeIDsForAutomaticUnlock = null;
		if(nodeIDs != null && nodeIDs.size()>0)
		{
			// Link node checks run only for a non-empty list, and before the try block, so message
			// caching has not started yet.
			if(isRunLinkNodeLatest())
			{
				setRequestTime();
				doLinkNodeCurrentChecks(nodeIDs, null);
			}
		}
		try
		{
			QueryBuilderContext.begin();
			QueryBuilderContext.setMode(QueryBuilderContext.Mode.SURROGATE_LASR);

            // Cache messages until the run has been set up; flushed in the finally block.
            reservation = getMessageProxy().requestMessageCaching(false);

            if(nodeIDs == null || nodeIDs.size()==0)
			{
				if (getLog().isWarnEnabled())
				{
					getLog().warn("FlowBean.runNodes called with empty list of nodes to be executed");
				}
				return;
			}

			validateListHasNoExecutingAncestors(nodeIDs);

			// Mark communication descendants dirty.
			markCommDescendantsDirty(nodeIDs);

			// From here on the finally block resets every listed node to runnable if anything
			// throws. It is set only after the ancestor check and the dirty marking, so a failure
			// in either of those leaves the nodes untouched.
			nodeIDsForAutomaticUnlock = nodeIDs; // Flag variable to unlock nodes in exception cases

			taskSequence = orderExecutableList(nodeIDs,false,false,null, null, new NodeRunContext());  // second param: export data is false
			// When no tasks are produced, each known node is unlocked. Unknown IDs are only
			// logged, and then the call fails.
			if(taskSequence.isEmpty())
			{
				StringBuilder errMess = new StringBuilder();
				Iterator iter = nodeIDs.iterator();
				while (iter.hasNext())
				{
					String nodeID = (String)iter.next();
					final MANode maNode = getMANodeReference(nodeID);
					if (maNode == null)
					{
						if (getLog().isWarnEnabled())
						{
							errMess.append("FlowBean.runNodes called with invalid nodeID in list of nodes to be executed: ");
							errMess.append(nodeID);
							getLog().warn(errMess);
							// Clears the buffer after each warning so the final error text holds
							// only the summary message.
							errMess.setLength(0);
						}
					}
					else
					{
						maNode.unlockRunningNodes();
					}
				}

				errMess.append("Error executing list of node asynchronously - no TaskSequence produced");
				getLog().error(errMess);

				throw new ApplicationException(errMess.toString());

			}

			FlowUtility.markNodesRunRequested(this, getLog(), nodeIDs);
			executeTasksParallel(taskSequence, false);  // second param: not pseudo-synchronous execution

			// Cleared only once executeTasksParallel has returned, so a successful run never
			// resets the nodes. Any exception before this point, including the empty-sequence
			// error below, triggers the reset.
			nodeIDsForAutomaticUnlock = null;

		}
		finally
		{
			QueryBuilderContext.end();
			if ( null != nodeIDsForAutomaticUnlock )
			{
				try
				{
					Set<String> traversedNodes = null;
					for ( String nodeID : nodeIDsForAutomaticUnlock )
					{
						MANode node = this.getMANodeReference( nodeID );
						if ( null == node )
						{
							continue;
						}
						// The same traversal set is passed to the reset of every listed node
						// instead of starting a new one per node.
						traversedNodes = node.initIfNull( traversedNodes );
						node.resetNodesRunnable( traversedNodes );
					}
				}
				catch ( Exception e )
				{
					// A failure while unlocking is logged and not thrown, so the exception from
					// the try block still propagates and the message flush below still runs.
					getLog().error( "Unable to unlock nodes:", e );
				}
			}
			// Runs on every path, including the early return for an empty list, so the cached
			// messages are always released.
			getMessageProxy().flushAndResetMode(reservation);
		}
	}

	@Override
	public void runNodesSync(List nodeIDs) throws ApplicationException
	{
		// The default does not force SQL counts.
		runNodesSync(nodeIDs, Boolean.valueOf(false));
	}

	public void runNodesSync(List nodeIDs, Boolean forceSQLCounts) throws ApplicationException
	{
	    TaskSequence taskSequence = null;
	    Object reservation = null;
        List<CommunicationExportStagingData> stagingDataList = null;
	    boolean execOk = false;
		try
		{
            // Cache messages until the run is finished; flushed in the finally block.
            reservation = getMessageProxy().requestMessageCaching(false);

			// Sent before the empty-list check, so an empty call reports Started and then returns
			// with no Successful or Failure notice.
			sendInstantNotification("Execution", "Started", null, null, nodeIDs);

			if(nodeIDs == null || nodeIDs.size()==0)
			{
				if (getLog().isWarnEnabled())
				{
					getLog().warn("FlowBean.runNodes called with empty list of nodes to be executed");
				}
				return;
			}

			validateListHasNoExecutingAncestors(nodeIDs);

            taskSequence = orderExecutableList(nodeIDs,false,forceSQLCounts,null, null, new NodeRunContext());  // second param: export data is false
            if(taskSequence.isEmpty())
            {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Error executing list of node synchronously - no TaskSequence produced");
                getLog().error(errMess);

                throw new ApplicationException(errMess.toString());

            }

            // Staging data is taken from the sequence before execution, so it is available to the
            // catch block if execution fails.
            stagingDataList = getStagingData(taskSequence);

            executeTasksParallel(taskSequence, true);  // second param indicates pseudo-synchronous execution
            // Set before staging is processed. If processStaging fails on success, the catch block
            // does not process the staging data a second time.
            execOk = true;

            processStaging(stagingDataList, execOk);

			sendInstantNotification("Execution", "Successful", null, null, nodeIDs);
            MAAlertsHelper.sendAlertNotification(getSID(), getUserName(), getCampaignName(), "ExecutionAction", "CompletedResults");
		}
		catch (Throwable t)
		{
		    // Staging data still has to be processed when execution failed
		    if (!execOk)
            {
                try
                {
                    // stagingDataList is still null here if the failure came before the staging
                    // data was gathered.
                    processStaging(stagingDataList, execOk);
                }
                catch (ApplicationException ae)
                {
                    getLog().error("Error processing staging data", ae);
                }
            }
            // The catch covers the success notifications as well, so a failure while sending them
            // is reported as an execution failure.
            sendInstantNotification("Execution", "Failure", t.getMessage(), null, nodeIDs);
            MAAlertsHelper.sendAlertNotification(getSID(), getUserName(), getCampaignName(), "ExecutionAction", "FailedResults");
		    FlowUtility.logTaskSequence(taskSequence, this, getLog());
		    // ApplicationException is rethrown unchanged. Any other Throwable, including Errors,
		    // is wrapped.
		    if (t instanceof ApplicationException)
		    {
		        throw (ApplicationException)t;
		    }
		    else
		    {
			    throw new ApplicationException(t);
		    }
		}
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
	}

	@Override
	public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode) throws ApplicationException
	{
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to change link node cell assignment in readonly diagram");
        }

		// The flow is marked modified before the type check, so a rejected call still leaves the
		// flag set.
		setFlowModified(true);

		MANode maNode = getMANodeReference(linkNodeId);

		// 11: link node type
		if (maNode.getNodeType() != 11){
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("setLinkNodeCell called on a node that isn't a link node - node name: ");
			errMsg.append(maNode.getNodeName());
			errMsg.append(", node id:");
			errMsg.append(linkNodeId);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}

		// get data object
		LinkNodeDataDO lnddo = ((MALinkNode)maNode).setLinkNodeCell(cellNode);

		return lnddo;
	}

	/**
	 * Sets up the report link node using the given report export.
	 */
	@Override
	public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, ReportExportConciseInfoDO reportExportConcise) throws ApplicationException
	{
		if (getFlowDOBrief().isReadOnly())
		{
			logAndThrowReadOnlyViolationException("User tried to change report link node report export assignment in readonly diagram");
		}

		// Marked modified before the type check, as in setLinkNodeCell.
		setFlowModified(true);

		MANode maNode = getMANodeReference(reportLinkNodeId);

		// 18: report link node type
		if (maNode.getNodeType() != 18)
		{
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("setReportLinkNodeReportExport called on a node that isn't a report link node - node name: ");
			errMsg.append(maNode.getNodeName());
			errMsg.append(", node id:");
			errMsg.append(reportLinkNodeId);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		// get data object
		ReportLinkNodeDataDO lnddo = ((MAReportLinkNode)maNode).setReportLinkNodeReportExport(reportExportConcise);

		return lnddo;
	}

	public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, NodeConciseInfoDO cellNode) throws ApplicationException
	{
		if (getFlowDOBrief().isReadOnly())
		{
			logAndThrowReadOnlyViolationException("User tried to change report link node report export assignment in readonly diagram");
		}

		setFlowModified(true);

		MANode maNode = getMANodeReference(reportLinkNodeId);

		// 18: report link node type
		if (maNode.getNodeType() != 18)
		{
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("setReportLinkNodeReportExport called on a node that isn't a report link node - node name: ");
			errMsg.append(maNode.getNodeName());
			errMsg.append(", node id:");
			errMsg.append(reportLinkNodeId);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		ReportLinkNodeDataDO rlnddo = null;

		return rlnddo;
	}

	/**
	 * Saves the communication table list in the flow.
	 */
	private void setCommunicationTableList(List ctl) {
		setCommTableList(ctl);
	}

	public MemberTableDescriptor getNodeTableDescriptor(String userID, String nodeID, Boolean async, TaskSequence maTasks, Boolean forceExecution) throws ApplicationException {
		MemberTableDescriptor memberTableDescriptor = null;
		MANode man = getMANodeReference(nodeID);
		if (man != null)
			{
			// Always uses a fresh run context, so nothing is shared with an enclosing run.
			memberTableDescriptor = man.getMemberTableDescriptor(userID, nodeID, async, maTasks, forceExecution, false, new NodeRunContext());
			return memberTableDescriptor;
			}
			else
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("No Node Data Object for node ");
			errMsg.append(nodeID);
				getLog().error(errMsg.toString());
				throw SystemCheck.createUserException(getSID(),errMsg.toString());
	}
		}

	/**
	 * This does not execute the node! Just returns that last saved execution state.
	 */
	public Integer getLinkedCellState(String nodeID) throws ApplicationException
	{
		final MANode maNode = getMANodeReference(nodeID);
		// Unknown nodes give null here, whereas getLinkedCellCount throws for them.
		if (maNode == null) {
			return null;
		}

		return (maNode.getNodeState());
	}

	/**
	 * This does not execute the node! Just returns the total/latest count.
	 */
	@Override
	public long getLinkedCellCount(String nodeID, Boolean forceCount) throws ApplicationException
	{

		final MANode maNode = getMANodeReference(nodeID);

		if (maNode == null) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Unable to find node in FlowBean: ");
			errMsg.append(nodeID);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		// Passes no user-specific overrides and does not force a count, so forceCount has no
		// effect here.
		return MarketingCellNodeCoreHelper.getCountForLink(maNode, getUser(), null, false, null, false);

	}

    @Override
    public Boolean isNodeDirty(String nodeID) throws ApplicationException
    {
        final MANode maNode = getMANodeReference(nodeID);

        if (maNode == null)
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Unable to find node in FlowBean: ");
            errMsg.append(nodeID);
            getLog().error(errMsg.toString());
            // Unknown node IDs are reported as a user exception rather than a coding error.
            throw SystemCheck.createUserException(getSID(),errMsg);
        }
        return maNode.isDirty();
    }

    public void flowExecuteCommunication(String commNodeID, String occurrenceID, Boolean async, String executionType, TaskSequence maTasks) throws ApplicationException {
    	StopWatch myWatch = startTimer();
    	MANode commNode = null;
    	try {
    	    // Permission, license and read-only checks all run before the flow is marked modified.
    	    assertCanModify();
            assertMALicenseValid();

            if (getFlowDOBrief().isReadOnly())
            {
                logAndThrowReadOnlyViolationException("User tried to execute communication in readonly diagram");
            }

    		setFlowModified(true);

    		commNode = getMANodeReference(commNodeID);

    		// check that the node we're attempting to export is a pre-existing comm node
    		if (commNode == null) {
    			StringBuilder errMsg = new StringBuilder();
    			errMsg.append("Attempt to execute nonexistent communication node:");
    			errMsg.append(commNodeID);
    			getLog().error(errMsg.toString());
    			throw SystemCheck.createUserException(getSID(),errMsg);
    		}

    		// also check that it is really a comm node (type 101)
    		if (commNode.getNodeType() != 101){
    			StringBuilder errMsg = new StringBuilder();
    			errMsg.append("Attempt to execute/export non-communication node - node name: ");
    			errMsg.append(commNode.getNodeName());
    			errMsg.append(", node id: ");
    			errMsg.append(commNode.getNodeID());
    			getLog().error(errMsg.toString());
    			throw SystemCheck.createUserException(getSID(),errMsg);
			}

    		ProblemReport problemReport = null;
    		// Any problem found while repairing variable IDs aborts before the node is marked run
    		// requested.
    		problemReport = commNode.repairInvalidVarInfoIDsRecursive(problemReport, null, commNode.getNodeDataDO(), null);
    		
    		if(ProblemReport.hasProblems(problemReport)) 
    		{
    			throw new UserException(problemReport);
    		}
    		
            // Mark the node run requested regardless of the result of the execution.
    		commNode.setRunRequested(true);

            boolean statusChanged = false;

            if (commNode instanceof MACommunicationNode){
            	CommunicationDO commDO = ((MACommunicationNode)commNode).getCommunicationDO();
            	if (commDO != null)
            	{
                    ScheduleDO sdo = ((MACommunicationNode)commNode).getScheduleDO();
                    boolean schedInFuture = atLeastOneCommScheduleInFuture(sdo);
                    statusChanged = updateCampaignExecutionStatus(sdo, schedInFuture);
            	}
    		}

    		// The node is only executed here if it is not already in a task sequence or the call is synchronous.
    		List terminalExecNodeList = null;
    		// An async call for a node that is already in a task sequence skips publishing and
    		// execution. terminalExecNodeList then stays null for the call below.
    		if (!commNode.isInTaskSequence() || !async) {
	    		// Need to indicate the occurrence we intend to execute to all campaign code for publish of events
	    		OccurrenceIdentifierDO occurrenceIdentifier = new OccurrenceIdentifierDO(commNodeID, occurrenceID == null ? null : Integer.valueOf(occurrenceID));
	    		List occurrenceDetails = new ArrayList();
	    		occurrenceDetails.add(occurrenceIdentifier);
	    		getCampaign().publishForExecution(occurrenceDetails);

	    		// For a dynamic communication, mark its ancestors dirty so they are regenerated.
	            if (isCommDynamicForExecuteComm())
	            {
	            	commNode.markAncestorsDirtyForExecutionBase();
	            }

	    		NodeRunContext runContext = new NodeRunContext();
	    		executeNode(commNodeID, async, maTasks, Boolean.valueOf(true), occurrenceID, executionType, isForceExecutionAllSQLNodes(), runContext );

	    		// collect the terminal nodes for the execution of this communication
	    	    terminalExecNodeList = getCommunicationExecutionNodeList(commNode.getNodeID());
    		}

    		if (getLog().isDebugEnabled())
    		{
    			if (terminalExecNodeList != null && terminalExecNodeList.size() > 0)
    			{
    				Iterator iter = terminalExecNodeList.iterator();
    				StringBuilder stb = new StringBuilder();
    				stb.append("Terminal nodes (except for comm node) for execution of campaign ");
    				stb.append(getCampaignName());
    				stb.append(", Communication ");
    				stb.append(commNode.getNodeName());
    				getLog().debug(stb);
    				stb.setLength(0);
    				while (iter.hasNext())
    				{
    					String termNodeID = (String)iter.next();

    					if (termNodeID != null)
    					{
    						CINode ciNode = getNodeReference(termNodeID);
    						if (ciNode != null)
    						{
                                stb.append("     ");
                                stb.append(termNodeID);
                                stb.append(" : ");
                                stb.append(ciNode.getNodeName());
                                getLog().debug(stb);
                                stb.setLength(0);

    						}
    					}
    				}

    				getLog().debug(stb);
    			}
    		}

    	    NodeRunContext runContext = new NodeRunContext();
    	    // Execute all terminal nodes
    	    List<String> executingNodeIDs = new ArrayList();
    	    executingNodeIDs.add(commNode.getNodeID());
    	    executeTerminalNodeList(terminalExecNodeList, true, isForceExecutionAllSQLNodes(), occurrenceID, maTasks, true, null, runContext, false, executingNodeIDs);

    	    if(commNode != null) {
    	    	((MACommunicationNode)commNode).setExecutionTime(Integer.parseInt(occurrenceID), maTasks.getElapsedTime());
				if (getLog().isDebugEnabled()) {
	    			String exeTimeString = TimeHelper.millisToString(maTasks.getElapsedTime());
					getLog().debug("TaskSequence claims execution time is: " + exeTimeString);
				}
    	    }
            // The campaign event is fired only when the execution status was actually updated
            // above, which requires a CommunicationDO.
            if (statusChanged)
            {
                // 201: execution status update event
                WebAppContext.getTaskManagerBean().fireCampaignEvent(getSID(), 201, getCampaignDO().getId());
            }
    	}  
    	
    	catch (final Throwable t){
    		// Every failure unlocks all nodes in maTasks before rethrowing. ApplicationException
    		// passes through unchanged.
    		unlockAllNodesInTaskSequence(maTasks);

    		if (t instanceof ApplicationException)
    		{
    			throw (ApplicationException)t;
    		}
    		else
    		{
    			StringBuilder errMess = new StringBuilder(120);

    			errMess.append("non-MA Exception while executing communication in campaign/diagram ");
    			errMess.append(getName());
    			errMess.append(t.getMessage());

    			getLog().error(errMess, t);

    			throw new ApplicationException(errMess.toString(), t);
    		}
    	}

    	// Reached only on success, so a failed run logs no timing.
    	stopTimer(myWatch, "Executed occurence " + occurrenceID + "for communication " + commNodeID + " in ", true);
    }

	@Override
	public void deployFlow() throws ApplicationException {
		try
		{
			CapabilityHelper.requireCapability(getName(), "MAMarkForDeployment", getLog(), getSID());
		}
		catch (ApplicationException ae)
		{

			// A missing capability is reported to the user as a problem report, not as the raw
			// exception.
			MAProblem maProblem = new MAProblem(getId(), getName(), null, null,
					ae);

			ProblemReport pr = null;

			pr = ProblemReport.addProblem(maProblem, pr);

			if (getLog().isWarnEnabled())
			{
				StringBuilder errMess = new StringBuilder();

				errMess.append("deployFlow called on campaign ");
				errMess.append(getCampaignName());
				errMess.append(" but user ");
				errMess.append(getMAUser().getDisplayableUserName());
				errMess.append(" does not have permission to mark this campaign for deployment.");

				getLog().warn(errMess);
			}

			throw new UserException(pr);
		}


		new Scheduler();
		// The schedule flow ID must be non-null. Any existing schedule flow is deleted and the ID
		// cleared before a new one is created.
		if(getFlowDOBrief().getScheduleFlowId().length() > 0)
		{
			List scheduleFlows = new ArrayList();
			scheduleFlows.add(getFlowDOBrief().getScheduleFlowId());
			getFlowDOBrief().setScheduleFlowId("");

			// Remove all currently scheduled flows scheduleflows should really
			// only have one thing in it
			Scheduler.deleteScheduledFlows(getSID(), scheduleFlows);
		}

		// assign a new schedule UUID before creating the schedule flow
		getFlowDOBrief().setScheduleUUID(new UUID().getUUID());
		String scheduleFlowId = Scheduler.createScheduleFlowForDiagram(getSID(), getFlowDOBrief());
		if(scheduleFlowId != null)
		{
			getFlowDOBrief().setScheduleFlowId(scheduleFlowId);
		}
	}

	@Override
	public long getCampaignCount() throws ApplicationException {
        // -1 means no initial communication returned a non-negative count. Otherwise the counts
        // are summed; for example 5, -1 and 7 give 12.
        long totalCount = -1L;
        List nodeList = getNodeReferenceList();
        Iterator i = nodeList.iterator();
        MANode man = null;
        while (i.hasNext()) {
            man = (MANode)i.next();
            // A null entry in the node list is treated as a coding error and aborts the whole
            // count.
            if (man == null) {
                final String errMsg = "Flowbean.executeFlow: Null manode from FlowSession node list";
                getLog().error(errMsg);
                throw new CodingException(errMsg);
            }

            // 101: communication node type
            if (man.getNodeType() == 101 && man.hasOneValidInput()) {
                // we need to verify that this is an initial communication by checking that no upstream nodes are campaign nodes
                Iterator iter = man.getInputNodeIDList().iterator();
                Boolean initialCommunication = Boolean.valueOf(true);
                // Stops at the first input that has a campaign node upstream. Such a communication
                // is not initial and is not counted.
                while (iter.hasNext() && initialCommunication) {
                    MANode upstreamMAN = getMANodeReference((String)iter.next());
                    initialCommunication = initialCommunication && !upstreamMAN.isCampaignNodeUpstream();
                }

                if (initialCommunication) {
                    // we know this is an initial communication, go get the total count for it
                    long nodeCount = man.getTotalCount();
                    if (nodeCount >= 0) {
                        if (totalCount == -1L) {
                            totalCount = nodeCount;
                        }
                        else {
                            totalCount += nodeCount;
                        }
                    }
                }
            }
        }

        return(totalCount);
	}

    @Override
    protected void loadBeanAttributesFromDOs(CINode node) throws ApplicationException
    {
        // Base attributes are loaded first. The casts below assume each node's data object matches
        // its node class.
        super.loadBeanAttributesFromDOs(node);
        NodeDataDO nodeDataDO = node.getNodeDataDO();
        if (node instanceof MACommunicationNode)
        {
            ((MACommunicationNode)node).setStartedSessionUnplanned(((CommunicationDO)nodeDataDO).getStartedSessionUnplanned());
        }
        // Export and split nodes need nothing extra here.
        else if (node instanceof MAExportNode)
        {
        }
        else if (node instanceof MASplitNode)
        {
        }
        else if (node instanceof MASelectNode)
        {
            ((MASelectNode) node).createLineItemsFromSelectedItemsCache((SelectNodeDataDO) nodeDataDO);
        }
    }

	/**
	 * Identifies those of the passed nodes whose output trees contain none of the other passed nodes.
	 * @param nodeIDs Nodes to check
	 * @return List of terminal nodes
	 * @throws ApplicationException
	 */
	private List identifyTerminalNodes(List nodeIDs) throws ApplicationException
	{
		List terminalNodes = new ArrayList();
		Iterator iter2 = nodeIDs.iterator();
		while (iter2.hasNext())
		{
			String thisNodeID = (String)iter2.next();
			MANode thisNode = getMANodeReference(thisNodeID);

			//It should not be possible to have a null value here, but to avoid false errors at a
			// later processing phase, detect this is here and throw an exception here.
			if (thisNode == null)
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("unable to find one of the nodes to be executed in a multi-select 'update counts': ");
				errMsg.append(thisNodeID);
				getLog().error(errMsg.toString());
				throw new CodingException(errMsg.toString());
			}

			// Example: for nodes A and B where B lies in A's output tree, A is dropped and only B
			// is returned. A node whose output tree is empty is always terminal.
			Set<String> outputTree = thisNode.buildOutputNodeTree();

			// This node is not terminal if any other node in the list
			// is part of its output tree.
			boolean isTerminal = true;
			if (isTerminal && !outputTree.isEmpty())
			{
				Iterator iter3 = nodeIDs.iterator();
				while (iter3.hasNext() && isTerminal)
				{
					String otherNodeID = (String)iter3.next();
					if (outputTree.contains(otherNodeID))
					{
						isTerminal = false;
					}
				}
			}

			if (isTerminal)
			{
				terminalNodes.add(thisNodeID);
				}
		}
		return terminalNodes;
	}

    /**
     * Creates a TaskSequence for the specified Node, unless the node is already part of a task sequence.
     *
     * @param nodeID         Unique id of the node for whom the TaskSequence is being built
     * @param produceExports Should we produce run abort, job completion notices and export files
     * @param forceSQLCounts boolean if true forces execution of count sql in sql nodes, whether table have been amended or not.
     * @param occurrenceID   Occurrence of campaign being executed
     * @param dirtyNodes     set of dirty nodes, stored as a property of the TaskSequence
     * @param ancestorNodes  set of nodes that have already been processed, stored as a property of the TaskSequence
     * @param runContext     NodeRunContext containing running status and diagram reference
     * @return TaskSequence instance, or null if nothing needs to run
     * @throws ApplicationException application level exception
     */
    private TaskSequence createTaskSequence(String nodeID, Boolean produceExports, Boolean forceSQLCounts, String occurrenceID, Set dirtyNodes,
            Set ancestorNodes, NodeRunContext runContext) throws ApplicationException {

        MANode maNode = getMANodeReference(nodeID);

        // A node already picked up by a sequence built for another terminal node gets no second
        // sequence, and null is returned.
        if (!maNode.isInTaskSequence()) {
            // this node has not been processed for the current execution sequence. Create the sequence

            SID sid = FlowContext.getDelegatingSID(getSessionId());
            TaskSequence maTasks = new TaskSequence(sid, TaskType.TASK_TYPE_FLOW);

            // establish the camp Code
            setCampCode(maTasks);

            maTasks.addProperty("dirtyNodes", dirtyNodes);
            maTasks.addProperty("ancestorNodes", ancestorNodes);

            // executeNode fills maTasks with the tasks needed for this node. The shared dirty and
            // ancestor sets travel with it as properties.
            executeNode(nodeID, Boolean.valueOf(true), maTasks, produceExports, occurrenceID, null, forceSQLCounts, runContext);

            // An empty sequence is reported as null so callers add nothing for this node.
            if (!maTasks.isEmpty()) {
                return maTasks;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * From a list of Nodes create a list of TaskSequences. The returned list also holds the TaskSequences that were passed in.
     *
     * @param taskSequences    the growing List of TaskSequence objects.The new tasks are found at the end of the List
     * @param unExecutedTasks  List of NodeIDs that have yet to be resolved
     * @param produceExports   Should we produce run abort, job completion notices and export files
     * @param forceSQLCounts   {@code boolean} if true forces execution of count sql in sql nodes, whether table have been amended or not.
     * @param occurrenceID     Occurrence of campaign being executed
     * @param runContext       NodeRunContext containing running status and diagram reference
     * @return List of TaskSequences derived from some or all of the NodeIDs in the tasksToExecute list
     * @throws ApplicationException application level exception
     */
    @SuppressWarnings({ "PMD.AvoidUsingShortType", "PMD.UseArrayListInsteadOfVector" })
    private List createListofTaskSequences(List taskSequences, List unExecutedTasks, Boolean produceExports, Boolean forceSQLCounts, String occurrenceID,
            NodeRunContext runContext) throws ApplicationException {

        // Size is recorded before any new sequence is appended so that the subList below starts at
        // the first sequence created by this pass.
        int newTaskSequenceStart = taskSequences.size();

        // Build the list of terminal nodes for which TaskSequences can be built.  A terminal node is defined for this purpose as a
        // node in the nodeIDs list for which there is no chained child node in the nodeIDs list.

        List terminalNodes = identifyTerminalNodes(unExecutedTasks);

        // These two sets are shared by every TaskSequence built in this pass, so dirty and
        // ancestor nodes collected for one terminal node are seen by the next. Each recursive pass
        // starts with fresh sets.
        Set dirtyNodes = new TreeSet();
        Set ancestorNodes = new TreeSet();

        // --------------------------------------------------------------------------------------------------------------------------
        // Build TaskSequences for these terminal nodes.
        // --------------------------------------------------------------------------------------------------------------------------

        Iterator iter = terminalNodes.iterator();
        while (iter.hasNext()) {
            TaskSequence newTaskSequence = createTaskSequence((String) iter.next(), produceExports, forceSQLCounts, occurrenceID, dirtyNodes,
                    ancestorNodes, runContext);
            if (newTaskSequence != null)
                taskSequences.add(newTaskSequence);
        }

        // --------------------------------------------------------------------------------------------------------------------------
        // Check that all the NodeIDs to be executed are in some TaskSequence that will execute.  If there are any missed NodeIDs
        // recursively build up some additional TaskSequences for these nodes.
        // --------------------------------------------------------------------------------------------------------------------------

        List newTaskSequences = taskSequences.subList(newTaskSequenceStart, taskSequences.size());

        // Set up a List for the nodes that have actually been found

        Iterator nodeIter = unExecutedTasks.iterator();
        List foundNodes = new ArrayList(unExecutedTasks.size());

        // For each of the tasknodes that hasn't yet been executed look for a TaskSequence that will execute that node

        while (nodeIter.hasNext()) {

            String targetTask = (String) nodeIter.next();

            // Consider only the newly created TaskSequences here

            Iterator newTasksIter = newTaskSequences.iterator();
            while (newTasksIter.hasNext()) {
                TaskSequence taskSequence = (TaskSequence) newTasksIter.next();

                // check all steps in the queue for being marked as the required node

                Iterator taskSequenceIter = taskSequence.iterator();
                while (taskSequenceIter.hasNext()) {
                    // Every task in a sequence is cast to MAQueryInterface to read its node ID, so
                    // each task must implement it or a ClassCastException is thrown.
                    MAQueryInterface maQuery = (MAQueryInterface) taskSequenceIter.next();
                    if (targetTask.equals(maQuery.getTaskNodeID())) {
                        // The contains check keeps foundNodes free of duplicates, so its size can
                        // be compared with the unexecuted count.
                        if (!foundNodes.contains(targetTask))
                            foundNodes.add(targetTask);
                    }
                }
            }
        }

        // Check the found nodes list, if all is well then this list will contain the same number of NodeIDs as the unexecutedTasks.  If this
        // is not the case then a further group of TaskSequences must be identified from the remainder.

        if (unExecutedTasks.size() > foundNodes.size()) {

            // There is a discrepancy so identify new TaskSequences

            List newUnexecutedTasks = new ArrayList(unExecutedTasks.size() - foundNodes.size());

            // Find any NodeID in the unexecutedTasks list which is not in the (recently) found nodes list and add to new list, they will need to
            // be further processed

            iter = unExecutedTasks.iterator();
            while (iter.hasNext()) {
                String taskID = (String) iter.next();
                if (!foundNodes.contains(taskID)) {
                    newUnexecutedTasks.add(taskID);
                }
            }

            // Recursive call to generate the extra TaskSequences derived from the missed NodeIDs list

            taskSequences = createListofTaskSequences(taskSequences, newUnexecutedTasks, produceExports, forceSQLCounts, occurrenceID, runContext);
        }

        return taskSequences;
    }

    /**
     * Create a single TaskSequence Object from a list of TaskSequence objects. The sequences are merged from the last one to the first, with their
     * control variables and their tasks.
     *
     * @param taskSequences List of TaskSequences to be merged
     * @return new TaskSequence
     * @throws ApplicationException application level exception
     */
    @SuppressWarnings({ "PMD.CommentSize", "PMD.EmptyWhileStmt", "PMD.UseArrayListInsteadOfVector" })
    private TaskSequence taskSequenceFromListOfTaskSequences(List taskSequences) throws ApplicationException {

        TaskSequence newTaskSequence = new TaskSequence(FlowContext.getDelegatingSID(getSessionId()), TaskType.TASK_TYPE_FLOW);

        // Merging walks from last to first, so the newest sequences come first and a
        // caller-supplied sequence at index 0 comes last. For example, [given, S1, S2] yields the
        // tasks of S2, then S1, then given. This order is only the input to the later sort.
        for (int i = taskSequences.size() - 1; i >= 0; i--) {

            TaskSequence taskSequence = (TaskSequence) taskSequences.get(i);
            newTaskSequence.mergeControlVariables(taskSequence);

            // Add the queries to the newTaskSequence

            Iterator iter = taskSequence.iterator();
            while (iter.hasNext()) {
                newTaskSequence.add(iter.next());
            }
        }

        return newTaskSequence;
    }

    @Override
    public List sortNodeIDsForExecution(List taskList) throws ApplicationException {

        // Sorts the supplied list in place and returns the same instance. Collections.sort is
        // stable, so tasks the comparator ranks equal keep their merged order. The comparator is
        // given the list it is sorting.
        Collections.sort(taskList, new TaskComparator(this.getSID(), taskList));

        return taskList;
    }

    /**
     * Returns a list of the group descriptions for the indicated node.
     *
     * @param nodeID is a String containing the node ID for which the group-descriptions should be returned.
     * @return {@link List} of group-descriptions
     * @throws ApplicationException if for any reason the list of groups could not be assembled.
     */
    public List getNodeGroupDescription(String nodeID) throws ApplicationException {
        MANode maNode = getMANodeReference(nodeID);
        return maNode.getNodeGroupDescriptions();
    }

    @Override
    public Boolean isLinkValid(CINode fromCINode, CINode toCINode) throws ApplicationException {
        MANode fromNode = null;
        MANode toNode = null;
        // Both ends must be MANodes. Anything else is logged and thrown rather than reported as an
        // invalid link.
        if (fromCINode instanceof MANode && toCINode instanceof MANode) {
            fromNode = (MANode) fromCINode;
            toNode = (MANode) toCINode;
        } else {
            StringBuilder errMess = new StringBuilder();
            errMess.append("attempt to link two nodes that are not MANodes");
            errMess.append(", From node Name is ");
            errMess.append(fromCINode.getNodeName());
            errMess.append(", To node Name is ");
            errMess.append(toCINode.getNodeName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        Boolean linksOK = true;

        // Subject checks do not apply to links from the head node

        String rootNode = this.getHeadNodeID();

        // Subject checks are skipped for links from the head node. The downstream check runs only
        // if the upstream check passed.
        if (!fromNode.getNodeID().equals(rootNode)) {
            // check upstream subjects
            String upstreamSubject = fromNode.getAcceptableSubject("sAsSubjectNotDefined", false);
            if (!toNode.canAcceptInputSubject(upstreamSubject))
                linksOK = false;

            // check downstream subjects
            if (linksOK) {
                String downstreamSubject = toNode.getAcceptableSubject("sAsSubjectNotDefined", true);
                if (!fromNode.canAcceptOutputSubject(downstreamSubject))
                    linksOK = false;
            }
        }

        /*
         * A code-node which has an export-process among its ancestors may only link to a code-node that has nothing but code-nodes downstream.
         */
        if (fromCINode instanceof MACodeNode) {
            // This rule throws instead of returning false, and it applies whatever the subject
            // checks decided, including for links from the head node.
            if (((MACodeNode) fromCINode).isHasExportAncestor()) {
                if (!(toCINode instanceof MACodeNode) || !toCINode.hasAllCodeNodesDownstream()) {
                    throw new UserException(ErrorCode.PROCESS_EXPORT_ANCESTOR_CHILD);
                }
            }
        }

        return linksOK;
    }

    @Override
    public List getNodeExecutionAttributeList(String nodeID) throws ApplicationException {

        MANode maNode = getMANodeReference(nodeID);
        // An unknown node yields an empty list rather than null.
        if (maNode == null) {
            return new ArrayList();
        }
        return maNode.getNodeExecutionAttributeList();
    }

    /**
     * Arranges a list of tasks to be executed into a single sorted TaskSequence. If an unresolvable problem is identified that must prevent running
     * the tasks, this method will throw an exception (using the ProblemReport mechanism).
     *
     * @param nodeIDs        List of nodes IDs
     * @param produceExports Should we produce run abort, job completion notices and export files
     * @param forceSQLCounts if true forces execution of count sql in sql nodes
     * @param occurrenceID   occurrence ID passed on when building the task sequences
     * @param maTasks        existing TaskSequence to include, may be null
     * @param runContext     NodeRunContext containing running status and diagram reference
     * @return a sorted TaskSequence.
     * @throws ApplicationException application exception
     */
    public TaskSequence orderExecutableList(List<String> nodeIDs, Boolean produceExports, Boolean forceSQLCounts, String occurrenceID,
            TaskSequence maTasks, NodeRunContext runContext) throws ApplicationException {
        StopWatch myWatch = this.startTimer();

        // The read-only check comes before any node is validated or marked running.
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to run list of nodes in readonly diagram");
        }

        // A null list is treated as empty, which builds and returns a sequence holding only the
        // tasks of a non-empty maTasks.
        nodeIDs = MAUtil.nonNullList(nodeIDs);
        ProblemReport problemReport = null;

        @SuppressWarnings("unused")
        Set<String> traversedNodes = null;

        // First pass is validation only. Every ID must resolve to a node. A node in state 5, 2 or
        // 1 aborts at once, and state 1 is the state set below, so a node already marked by an
        // earlier call is rejected. Repair problems are collected across all non-hidden nodes and
        // thrown together afterwards.
        Iterator iter = nodeIDs.iterator();
        while (iter.hasNext()) {
            String nodeID = (String) iter.next();
            MANode selNode = getMANodeReference(nodeID);

            if (selNode == null) {
                throw new ApplicationException("Unable to find node " + nodeID);
            }

            if (!selNode.isHiddenNode()) {
                int currentState = selNode.getNodeDO().getNodeState();

                // Check that only nodes that can be updated are being executed
                if (currentState == 5 || currentState == 2 || currentState == 1) {
                    // Treat attempt to execute such a node as user error
                    throw new UserException(ErrorCode.NODE_NOT_RUNNABLE);
                }
                // Repair invalid variable references, collecting any problems
                problemReport = selNode.repairInvalidVarInfoIDsRecursive(problemReport, null, selNode.getNodeDataDO(), null);

            }
        }

        // hasProblems is static and is given a report that stays null when no node reported a
        // problem.
        if (ProblemReport.hasProblems(problemReport)) {

            throw new UserException(problemReport);
        }

        splitTimer(myWatch, "OET - completed missing node check");

        // Mark all the nodes as running.
        // Do this in a separate iteration from above so that, if there are errors thrown above, we don't mark nodes as running
        // incorrectly.
        iter = nodeIDs.iterator();
        // Every ID was resolved in the first loop, so no null check is needed here. Hidden nodes
        // are marked too.
        while (iter.hasNext()) {
            String nodeID = (String) iter.next();
            MANode selNode = getMANodeReference(nodeID);
            selNode.getNodeDO().setNodeState(1);
            // Refresh the displayed text for this node
            selNode.signalNodeTextChanged();
        }

        splitTimer(myWatch, "OET - completed marking nodes running");

        // Mark the flow as modified.
        this.setFlowModified(true);

        List taskSequences = new ArrayList();

        // A caller-supplied sequence is kept only when it holds tasks. It sits at index 0, so it
        // is merged last.
        if (maTasks != null && maTasks.size() > 0) {
            taskSequences.add(maTasks);
        }

           TaskSequence taskSequence = null;
           // Any ApplicationException while building, merging or sorting unlocks every requested
           // node before being rethrown, which leaves none of them held as running.
           try {

            taskSequences = createListofTaskSequences(taskSequences, nodeIDs, produceExports, forceSQLCounts, occurrenceID, runContext);
            splitTimer(myWatch, "OET - Created list of TaskSequences: ");

            taskSequence = taskSequenceFromListOfTaskSequences(taskSequences);
            splitTimer(myWatch, "OET - Merged list of TaskSequences: ");
            taskSequence.calculateAdditionalDependencies();
            splitTimer(myWatch, "OET - calculated additional task dependencies: ");

            try {
                // TaskSequence is passed as the List to sort, so the sort reorders the merged
                // sequence in place. On failure it is logged in its current order, then the outer
                // catch unlocks the nodes.
                taskSequence = (TaskSequence) sortNodeIDsForExecution(taskSequence);
            }

            catch (ApplicationException ae) {
                FlowUtility.logTaskSequence(taskSequence, this, this.getLog());
                throw ae; // rethrow
            }
            splitTimer(myWatch, "OET - Sorted NodeIDs for Execution: ");

            stopTimer(myWatch, "Created Task Sequence in ", false);

            return taskSequence;

        }

        catch (ApplicationException e) {

            for (String nodeID : nodeIDs) {

                MANode selNode = getMANodeReference(nodeID);
                selNode.unlockRunningNodes();
            }
            throw e; // rethrow
        }
    }

    /**
     * Tests whether an instance of 'key' is present in 'list' of Strings.
     *
     * @param list a list of String objects
     * @param key  the String object that we hope to find.
     * @return true if 'key' found in 'list'
     */
    protected static Boolean searchListForString(List list, String key) {
        // A null list or key gives false. Elements must be non-null Strings, because equals is
        // called on each one.
        if (list == null || key == null)
            return false;

        Iterator i = list.iterator();

        while (i.hasNext()) {
            String s = (String) i.next();
            if (s.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the schedule for the communication identified by the supplied ID. Nothing is done if the schedule is unchanged.
     *
     * @param commId   The ID of the communication whose schedule is to be updated.
     * @param schedule new schedule
     * @throws ApplicationException application exception
     */
    @Override
    public void updateCommunicationSchedule(String commId, ScheduleDO schedule) throws ApplicationException {
        // The modify check runs before the communication is even read.
        assertCanModify();

        CommunicationDO commData = getCommunication(commId);
        ScheduleDO currSchedule = commData.getSchedule();

        // no updates necessary, just return
        if (currSchedule != null && currSchedule.equals(schedule)) {
            return;
        }

        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("campBean: updating schedule for communication ");
            stb.append(commId);
            stb.append(" in campaign ");
            stb.append(getCampaignID());
            getLog().debug(stb);
        }

        // The schedule and its occurrences are set on the DO and pushed into the node before the
        // campaign start and end dates are recalculated.
        commData.setScheduleAndOccurrences(schedule);

        this.updateNode(commData);

        updateCampaignStartAndEndDates();

        setFlowModified(true);
    }

    /**
     * Updates the occurrence statuses of the named communication.
     *
     * @param commId      The ID of the communication whose occurrence statuses are to be updated.
     * @param occurrences {@link List} of the occurrence statuses whose values are the new values to be used.
     * @throws ApplicationException application level exception
     */
    @Override
    public void updateCommunicationStatus(String commId, List occurrences) throws ApplicationException {
        assertCanModify();

        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("campBean: updating communication status for communication ");
            stb.append(commId);
            stb.append(" in campaign ");
            stb.append(this.getCampaignName());
            getLog().debug(stb);
        }

        this.updateOccurrenceStatus(commId, occurrences);
        setFlowModified(true);
    }

    /**
     * Returns a LinkedHashMap with keys that are ID's of communications and the values of which are Lists containing the IDs of seed lists configured for
     * the indicated communication.
     *
     * @return {@link LinkedHashMap} of Lists, the keys being communication-ID
     * @throws ApplicationException application exception
     */
    public LinkedHashMap<String, List<String>> getAllSeedListIdsAsMap() throws ApplicationException {

        // Entries follow the order of getAllCommunications, one per communication ID.
        LinkedHashMap<String, List<String>> result = new LinkedHashMap<String, List<String>>();

        List<CommunicationDO> commDOs = this.getAllCommunications();
        if (commDOs != null) {
            for (CommunicationDO commDO : commDOs) {

                result.put(commDO.getId(), commDO.getSeedListIds());
            }
        }

        return result;
    }

    /**
     * @return a List of the distinct seed list IDs of all communications.
     * @throws ApplicationException Problem getting seed lists.
     */
    public List<String> getAllSeedListIds() throws ApplicationException {
        LinkedHashMap<String, List<String>> map = getAllSeedListIdsAsMap();
        // A HashSet merges IDs shared by several communications, so the order of the returned list
        // is not defined. For example, {c1: [s1, s2], c2: [s2]} gives s1 and s2 in any order.
        HashSet<String> seedListSet = new HashSet<String>();
        if (map != null) {
            for (List<String> someIds : map.values()) {

                seedListSet.addAll(someIds);
            }
        }
        return new ArrayList<String>(seedListSet);
    }

    /**
     * Method to retrieve the communication data for all communications.
     *
     * @return list of CommunicationDO objects for all communications
     * @throws ApplicationException application exception
     */
    public List<CommunicationDO> getAllCommunications() throws ApplicationException {

        List comms = new ArrayList();
        List commList = getAllCommunicationIDs();

        if (commList != null && commList.size() > 0) {
            Iterator itr = commList.listIterator();

            while (itr.hasNext()) {
                String nodeID = (String) itr.next();
                MANode maNode = getMANodeReference(nodeID);
                // Every communication ID must resolve to an MACommunicationNode, or the cast
                // fails.
                comms.add(((MACommunicationNode) maNode).getNodeDataDOForUI(true));
            }
        }

        return comms;
    }

    /**
     * Get all communication references in the current diagram.
     *
     * @return list of communication reference nodes - never null
     * @throws ApplicationException app exception
     */
    @Override
    @NonNull
    public List<MACommunicationNode> getAllCommunicationReferences() throws ApplicationException {
        List<MACommunicationNode> comms = new ArrayList<MACommunicationNode>();
        // A null ID list gives an empty list, so this method never returns null.
        if (this.getAllCommunicationIDs() == null)
            return comms;

        for (String nodeID : this.getAllCommunicationIDs()) {
            MACommunicationNode maNode = (MACommunicationNode) this.getMANodeReference(nodeID);
            comms.add(maNode);
        }
        return comms;
    }

    /**
     * Updates the data values associated with the communications in the supplied list. Each entry in the supplied list is expected to be a
     * CommunicationDO.
     *
     * @param commList - List of CommunicationDO objects
     * @throws ApplicationException application exception
     */
    @Override
    public void updateCommunications( List commList ) throws ApplicationException {
        assertCanModify();

        // Nodes are updated one at a time, so a failure partway leaves the earlier entries
        // updated. Every entry must be a CommunicationDO.
        Iterator iter = commList.iterator();
        while ( iter.hasNext() ) {
            CommunicationDO comm = (CommunicationDO) iter.next();
            this.updateNode(comm);
        }
    }

    /**
     * Updates the contact history of the given occurrences of a communication (only their status
     * when updateStatusOnly is set), runs the node first when it is dirty or has no member table,
     * and saves the campaign. The first stored process that fails throws.
     */
    @Override
    public void updateContactHistory(String commId, List occurrences, Boolean updateStatusOnly) throws ApplicationException {
        assertCanModify();
        MANode maNode = getMANodeReference(commId);
        if (!(maNode instanceof MACommunicationNode)) {
            String errMsg = "Attempt to update contact history on a node that is no communication node: " + commId;
            getLog().error(errMsg);
            throw new CodingException(errMsg);
        }
        MACommunicationNode commNode = (MACommunicationNode) maNode;
        TaskSequence taskSeq = new TaskSequence(getSessionId(), TaskType.TASK_TYPE_FLOW);
        if (commNode.isDirty() || commNode.getMemberTableName() == null) {
            executeNode(commId, Boolean.FALSE, taskSeq);
        }
        taskSeq.clear();
        String actionCode = updateStatusOnly.booleanValue() ? "USTA" : "UPOP";
        String reportingLibRef = getMASession().getBusinessContext().getReportingLibref();
        for (Object o : occurrences) {
            OccurenceDO occur = (OccurenceDO) o;
            MAQueryInterface maQuery = commNode.updateContactHistory(commId, commNode.getNodeName(),
                    occur.getExecutionNumber(), occur.getSequenceNumber(), actionCode, "OLUPDATE", null);
            if (maQuery != null) {
                taskSeq.add(maQuery);
            }
            if (((CommunicationDO) commNode.getNodeDataDO()).hasDynamicTreatment() && reportingLibRef != null && reportingLibRef.length() > 0) {
                MAQueryInterface updateDTQuery = commNode.updateDynamicTreatmentTables(occur.getExecutionNumber(), occur.getSequenceNumber(), null, null);
                if (updateDTQuery != null) {
                    taskSeq.add(updateDTQuery);
                }
            }
        }
        Iterator taskIter = taskSeq.iterator();
        while (taskIter.hasNext()) {
            MAQueryInterface maQuery = (MAQueryInterface) taskIter.next();
            maQuery.execute();
            MAResultData maResultData = ((StoredProcessData) maQuery.getStoredProcess().getData()).getResultInstance();
            if (!maResultData.getResultsOK()) {
                getLog().error("Contact History Stored Process Failed.");
                throw FlowUtility.getStoredProcessException(maResultData, getLog());
            }
        }
        saveCampaign();
    }

    /** Never null: an empty report means every communication node has an unused occurrence. */
    public ProblemReport validateAllCommsHaveUnusedOccurrences() throws ApplicationException {
        ProblemReport problemReport = new ProblemReport();
        for (MACommunicationNode maCommNode : getAllCommunicationReferences()) {
            MAProblem maProblem = maCommNode.validateHasUnusedOccurrence();
            if (maProblem != null) {
                ProblemReport.addProblem(maProblem, problemReport);
            }
        }
        return problemReport;
    }

    public boolean validateCommHasUnusedOccurrence(String nodeID) throws ApplicationException {
        CINode ciNode = getNodeReference(nodeID);
        if (!(ciNode instanceof MACommunicationNode)) {
            String errMess = "Node " + nodeID + " in campaign " + getCampaignName() + " is no communication node to validate for an unused occurrence";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        return ((MACommunicationNode) ciNode).validateHasUnusedOccurrence() == null;
    }

    /** Flag 1: at least one communication executable, 3: at least one executed. */
    @Override
    public Boolean getFlagValue(Integer flag) throws ApplicationException {
        switch (flag.intValue()) {
            case 1:
                return getFlowDO().isAtLeastOneCommunicationExecutable();
            case 3:
                return getFlowDO().isAtLeastOneCommunicationExecuted();
            default:
                throw new CodingException("unknown flag: " + flag);
        }
    }

    /** The occurrence plays no part: the flow-wide value. */
    @Override
    public Boolean getFlagValue(Integer flag, Integer occurSeqNo) throws ApplicationException {
        return getFlagValue(flag);
    }

    /** Flag 1: at least one occurrence of the communication executable, 3: at least one executed. */
    @Override
    public Boolean getFlagValue(Integer flag, String commId) throws ApplicationException {
        CommunicationDO commData = getCommunication(commId);
        switch (flag.intValue()) {
            case 1:
                return commData.isAtLeastOneOccurrenceExecutable();
            case 3:
                return commData.isAtLeastOneOccurrenceExecuted();
            default:
                throw new CodingException("unknown flag: " + flag);
        }
    }

    /** Flag 1: the occurrence is exportable, 3: exported; false for an unknown occurrence. */
    @Override
    public Boolean getFlagValue(Integer flag, String commId, Integer occurSeqNo) throws ApplicationException {
        OccurenceDO occurData = CampaignHelper.findOccurrence(getCommunication(commId).getOccurences(), occurSeqNo);
        if (occurData == null) {
            return false;
        }
        switch (flag.intValue()) {
            case 1:
                return occurData.isExportable();
            case 3:
                return occurData.isExported();
            default:
                throw new CodingException("unknown flag: " + flag);
        }
    }

    @Override
    public Boolean[] getFlagValues(Integer[] flags) throws ApplicationException {
        Boolean[] flagValues = new Boolean[flags.length];
        for (int i = 0; i < flags.length; ++i) {
            flagValues[i] = getFlagValue(flags[i]);
        }
        return flagValues;
    }

    @Override
    public Boolean[] getFlagValues(Integer[] flags, Integer occurSeqNo) throws ApplicationException {
        Boolean[] flagValues = new Boolean[flags.length];
        for (int i = 0; i < flags.length; ++i) {
            flagValues[i] = getFlagValue(flags[i], occurSeqNo);
        }
        return flagValues;
    }

    @Override
    public Boolean[] getFlagValues(Integer[] flags, String commId) throws ApplicationException {
        Boolean[] flagValues = new Boolean[flags.length];
        for (int i = 0; i < flags.length; ++i) {
            flagValues[i] = getFlagValue(flags[i], commId);
        }
        return flagValues;
    }

    @Override
    public Boolean[] getFlagValues(Integer[] flags, String commId, Integer occurSeqNo) throws ApplicationException {
        Boolean[] flagValues = new Boolean[flags.length];
        for (int i = 0; i < flags.length; ++i) {
            flagValues[i] = getFlagValue(flags[i], commId, occurSeqNo);
        }
        return flagValues;
    }

    /**
     * Returns a {@link CommunicationDO} containing all the currently held information about the named task.
     *
     * @param commId is a String containing the persistent-ID of the task node which is to be retrieved.
     * @return CommunicationDO of the node
     * @throws ApplicationException application level exception
     */
    public CommunicationDO getCommunication(String commId) throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("campBean: retrieving communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(this.getCampaignID());
            stb.append("): ");
            stb.append(this.getCampaignName());
            getLog().debug(stb);
        }

        // commId must name a communication node, or the cast fails.
        CommunicationDO node = (CommunicationDO) getNodeData(commId);
        return node;

    }

    /**
     * Executes the next usable occurrence of the communication with the supplied ID.
     *
     * @param commId The ID of the communication which is to be executed.
     * @param async Are jobs to be run asynchronously
     * @throws ApplicationException application level exception
     */
    @SuppressWarnings({ "PMD.AvoidThrowingCheckedExceptionFromFinally", "PMD.ExceptionToThrows", "PMD.MethodArgumentCouldBeFinal" })
    public void flowExecuteCommunication(String commId, Boolean async) throws ApplicationException {

        StopWatch myWatch = startTimer();

        assertCanModify();
        assertMALicenseValid();
        MANode maNode = getMANodeReference(commId);

        if (maNode == null) {
            throw new ApplicationException("Unable to find node " + commId);
        }

        MACommunicationNode commNode = (MACommunicationNode) maNode;

        // Export issues and the ancestor-executing problem go into one report. Only error-type
        // problems abort, so warnings alone let execution continue.
        ProblemReport pr = this.getCommunicationExportIssues(commId);
        if (maNode.isAncestorExecuting())
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ANCESTOR_EXECUTING, commId, maNode.getNodeName()), pr);
        if (ProblemReport.containsAnErrorType(pr))
            throw new UserException(pr);

        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("campBean: executing communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(this.getCampaignID());
            stb.append("): ");
            stb.append(this.getCampaignName());
            getLog().debug(stb);
        }

        getCommunication(commId);

        // The occurrence number is chosen here. The overload called next repeats the modify,
        // license, export and ancestor checks.
        Integer occurSeqNo = commNode.getNextUsableOccurrenceNumber();

        // async must be non-null, because it is unboxed here.
        flowExecuteCommunication(commId, occurSeqNo, async.booleanValue());
        StringBuilder stb = new StringBuilder(80);
        stb.append("Executed (");
        // Produces either "async" or "sync" in the timing message.
        if (async)
            stb.append("a");
        stb.append("sync) occurrence ");
        stb.append(occurSeqNo);
        stb.append(" for communication ");
        stb.append(commId);
        stb.append(" in ");
        stopTimer(myWatch, stb.toString(), true);
    }

    /**
     * Executes the communication with the supplied ID - differs from flowExecuteCommunication in that this facade is called when the
     * user uses the Communications Browser. After executing this, an indication will be returned to the Browser indicating the resulting node state.
     *
     * @param commNodeID The ID of the communication which is to be executed.
     * @param occurrenceID The ID of the occurrence to be executed.
     * @param async Are jobs to be run asynchronously
     * @return true if the node ended in state 3 or 4
     * @throws ApplicationException application level exception
     */
    @SuppressWarnings({ "PMD.AvoidThrowingCheckedExceptionFromFinally", "PMD.ExceptionToThrows", "PMD.MethodArgumentCouldBeFinal",
            "PMD.MethodParam" })
    public Boolean flowExecuteCommunicationParallel(String commNodeID, String occurrenceID, Boolean async) throws ApplicationException {
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to execute communication in readonly diagram");
        }

        MANode maNode = getMANodeReference(commNodeID);

        if (maNode == null) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Unable to locate communication node ").append(commNodeID);
            getLog().error(errMsg.toString());
            throw new CodingException(errMsg.toString());
        }

        if (maNode.isAncestorExecuting())
            throw new UserException(ErrorCode.ANCESTOR_EXECUTING);

        // A fresh sequence is built for each call and gets the camp code before the communication
        // is added to it.
        TaskSequence maTasks = new TaskSequence(getSessionId(), TaskType.TASK_TYPE_FLOW);
        setCampCode(maTasks);
        this.flowExecuteCommunication(commNodeID, occurrenceID, Boolean.valueOf(true), "ExecByCB", maTasks);

        // Determine if the node ended up in either a finished or error state.
        int nodeState = maNode.getNodeState();
        // The node state is read after execution, and only state 3 or 4 counts as success.
        return nodeState == 3 || nodeState == 4;
    }

    /**
     * Executes the communication with the supplied ID and occurrenceNumber.
     *
     * @param commId The ID of the communication which is to be executed.
     * @param occurrenceNumber The number of the occurrence to be executed.
     * @param async Are jobs to be run asynchronously
     * @throws ApplicationException application exception
     */
    public void flowExecuteCommunication(String commId, Integer occurrenceNumber, boolean async) throws ApplicationException {

        StopWatch myWatch = startTimer();

        assertCanModify();
        assertMALicenseValid();
        MANode maNode = getMANodeReference(commId);
        // The cast succeeds for null, so a missing node is still reported by the check below.
        MACommunicationNode commNode = (MACommunicationNode) maNode;

        if (maNode == null) {
            throw new ApplicationException("Unable to find node " + commId);
        }

        ProblemReport pr = this.getCommunicationExportIssues(commId);
        if (maNode.isAncestorExecuting())
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ANCESTOR_EXECUTING, commId, maNode.getNodeName()), pr);
        if (ProblemReport.containsAnErrorType(pr))
            throw new UserException(pr);

        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("campBean: executing communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(this.getCampaignID());
            stb.append("): ");
            stb.append(this.getCampaignName());
            getLog().debug(stb);
        }

        commNode.getCommunicationDO();

        // Only the single requested occurrence is published.
        OccurrenceIdentifierDO details = new OccurrenceIdentifierDO(commId, occurrenceNumber);

        List occurrenceDetails = new ArrayList();
        occurrenceDetails.add(details);

        // Make sure the occurrence is published.
        getCampaign().publishForExecution(occurrenceDetails);

        // A dynamic communication has its ancestors marked dirty. Otherwise only the communication
        // itself is marked dirty, so that it runs.
        if (this.isCommDynamicForExecuteComm()) {
            if (commNode == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Unable to find communication node with nodeID ");
                errMess.append(commId);
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            } else {
                // Mark the ancestors of the communication node as dirty
                commNode.markAncestorsDirtyForExecutionBase();
            }
        }
        // Just mark the communication as dirty as we need to ensure it runs
        else {
            commNode.markDirty(true, true, new HashSet(), false);
        }

        // occurrenceNumber must be non-null. For example, 7 becomes "7" for the parallel call.
        String occurId = Integer.toString(occurrenceNumber.intValue());

        // Calling flowExecuteCommunicationParallel will cause the comms node to be executed.
        // If the node ends in state 3 or 4, the campaign is saved again.
        if (this.flowExecuteCommunicationParallel(commId, occurId, async)) {
            // The campaign is saved only when the run ended in state 3 or 4, with publish-on-save
            // turned off for that save. Any other outcome leaves it unsaved.
            getCampaign().getCampaignDO().setPublishedOnSave(false);
            this.saveCampaign();
        }
        stopTimer(myWatch, "Executed occurence " + occurId + "for communication " + commId + " in ", true);
    }

    /**
     * Saves the campaign this flow belongs to.
     *
     * @throws ApplicationException if the campaign cannot be located, or on saving
     */
    public void saveCampaign() throws ApplicationException {
        // A missing campaign is logged and thrown rather than ignored.
        if (getCampaign() != null) {
            getCampaign().saveCampaign();
        } else {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Attempt to save open campaign from within Flow, cannot locate campaign.");
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
    }

    public void deleteOrphanedTables() throws ApplicationException {
        // Equivalent to deleteOrphanedTables(true), which also cleans up transient tables.
        deleteOrphanedTables(true);
    }

    /**
     * Deletes potentially orphaned tables in the flow, if member tables are to be cleaned up on exit. Failures are logged, not thrown.
     *
     * @param cleanUpTransients A boolean that controls if system should clean up transient level tables as well.
     * @throws ApplicationException application level exception
     */
    public void deleteOrphanedTables(boolean cleanUpTransients) throws ApplicationException {

        // Nothing is deleted unless member tables are cleaned up on exit. Any Exception is logged
        // and swallowed, so callers never see a deletion failure.
        if (this.isCleanupMemberTablesOnExit()) {

            try {
                this.getTableFactory().deletePotentiallyOrphanedTables(true, cleanUpTransients);
            } catch (Exception e) {
                getLog().error("Problem deleting orphaned tables", e);
            }

        }
    }

    /**
     * A method to convert a primitive int array to an Integer array.
     *
     * @param input - an array of primitive ints.
     * @return an array of Integers.
     */
    private Integer[] wrapPrimitiveIntArray(int[] input) {
        // Null gives null, and an empty array gives an empty array.
        if (input == null)
            return null;

        Integer[] returnArray = new Integer[input.length];

        for (int i = 0; i < input.length; i++) {
            returnArray[i] = new Integer(input[i]);
        }

        return returnArray;
    }

    /**
     * A method to convert a Boolean array to a boolean array.
     *
     * @param input - an array of Boolean.
     * @return a boolean[] array, or null if the input is null.
     */
    private boolean[] unwrapObjBoolArray(Boolean[] input) {

        if (input == null)
            return null;

        boolean[] returnArray = new boolean[input.length];

        for (int i = 0; i < input.length; i++) {
            // Every element must be non-null, because each one is unboxed.
            returnArray[i] = input[i].booleanValue();
        }

        return returnArray;
    }

	/**
	 * Spans the campaign over all its communications, from the earliest schedule start to the
	 * latest schedule end. For example, schedules of days 5 to 10 and days 3 to 8 give days 3 to
	 * 10.
	 */
	private void updateCampaignStartAndEndDates() 
	throws ApplicationException
	{
		Date campStartDate = null;
		Date campEndDate = null;
		
		List commDataList = getAllCommunications();
		if (commDataList != null)
		{
			int len = commDataList.size();
			for (int i=0;i<len;i++)
			{
				CommunicationDO commData = (CommunicationDO) commDataList.get(i);
				ScheduleDO commSchedule = commData.getSchedule();
				Date commStartDate = commSchedule.getStartDate();
				Date commEndDate = commSchedule.getEndDateFromSchedule();
				
				// Both dates come from the first communication; later ones can only widen the
				// range.
				if (campStartDate == null && campEndDate == null)
				{
					// Assign the first ones
					campStartDate = commStartDate;
					campEndDate = commEndDate;
				}
				else
				{
					// find the earliest start date
					if (campStartDate.compareTo(commStartDate) > 0)
						campStartDate = commStartDate;
						
					// find the latest end date
					if ( campEndDate.compareTo(commEndDate) < 0)
						campEndDate = commEndDate;
				}
			} //for
		}
		
		// With no communications, or if either date is still null, the start falls back to the
		// campaign creation date and the end to the default end derived from it.
		if (campStartDate != null && campEndDate != null)
		{
			getCampaignDO().setStartDate(campStartDate);
			getCampaignDO().setEndDate(campEndDate);
		}
		else
		{
			// no dates from communications so use the campaign create
			getCampaignDO().setStartDate(getCampaignDO().getDateCreated());
			getCampaignDO().setEndDate(CampaignHelper.createDefaultEndDate(getCampaignDO().getDateCreated()));
		}
		
	}
	
	@Override
	public void setName(String campName) throws ApplicationException
	{
		getFlowDOBrief().setName(campName);
	}
	
	/**
	 * Runs the validator on the flow, and then sets a problem report 
	 * into the warningErrorMessage attribute of the FlowDO. The validator
	 * will repair the flow in memory.
	 */
	@Override
	public void attemptFlowResurrection()
	throws ApplicationException
	{
		ProblemReport pr = null;
		
		MAFlowValidator fv = new MAFlowValidator(getLog());
		fv.setFlag(0);
		fv.validateAndRepair(getFlowDOBrief(), this ,pr);
		
		// set the problem in the warning message
		getFlowDO().setWarningErrorMessage(pr);
	
	}

	/*
	 *  Export results
	 */
	
	@Override
	public void exportCampaign(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo, 
		List exportCccIdMap) throws ApplicationException 
	{
		assertMALicenseValid();
		
		// Only a null list returns early; an empty list passes through and exports nothing.
		if (exportDOList == null)
		{
			String errMess = "exportCampaign called with an empty ExportDO List.";
			getLog().debug(errMess);
			return;
		}
		
		List communicationNodeList = getAllCommunications();
		MACommunicationNode maCommNode = null;
		
		// loop the communications, get the communication info and export each one
		if (communicationNodeList != null)
		{
			// Every export runs for every communication, so 3 communications and 2 ExportDOs give
			// 6 exportNode calls.
			Iterator commNodeIterator = communicationNodeList.iterator();
			while (commNodeIterator.hasNext())
			{
				CommunicationDO communicationDO = (CommunicationDO) commNodeIterator.next(); 
				// Now get the node reference from the collection of nodes.
				maCommNode = (MACommunicationNode) getMANodeReference(communicationDO.getNodeId() );

				// Allow multiple exports of one communication
				Iterator exportDOIterator = exportDOList.iterator();
				while (exportDOIterator.hasNext())
				{
					ExportDO exportDO = (ExportDO) exportDOIterator.next() ;

					FlowExportUtilities.exportNode(exportDO, maCommNode, maTasks, cccInfo, exportCccIdMap,
						null, false, 
						null, null, null, isForceExecutionAllSQLNodes(), true,
						null, FlowUtility.getListExportDelimiterValue(this.getSID()), new NodeRunContext());
				}
			}
		}
	}

	/*
	 *  Build input queries output
	 */
		
	@Override
	public void buildCampaignInputQueries(TaskSequence maTasks,
				List exportDOList, ExportCccInfo cccInfo, List exportCccIdMap)
	throws ApplicationException 
	{
		if (exportDOList == null)
		{
			String errMess = "exportCampaign called with an empty ExportDO List.";
			getLog().debug(errMess);
			return;
		}
		
		List communicationNodeList = getAllCommunications();
		MACommunicationNode maCommNode = null;
		
		// loop the communications, get the communication info and build the input queries of each one
		if (communicationNodeList != null)
		{
			Iterator commNodeIterator = communicationNodeList.iterator();
			while (commNodeIterator.hasNext())
			{
				CommunicationDO communicationDO = (CommunicationDO) commNodeIterator.next(); 
				// Now get the node reference from the collection of nodes.
				maCommNode = (MACommunicationNode) getMANodeReference(communicationDO.getNodeId() );

				// Allow multiple exports of one communication
				Iterator exportDOIterator = exportDOList.iterator();
				while (exportDOIterator.hasNext()) 					
				{
					ExportDO exportDO = (ExportDO) exportDOIterator.next() ;
					
					// With a null cccInfo no input queries are built at all, though both loops
					// still run.
					if(cccInfo != null)
					FlowExportUtilities.buildNodeInputQueries(exportDO, maTasks, cccInfo, 
							exportCccIdMap, maCommNode, 
							isForceExecutionAllSQLNodes(), true,
						    null, FlowUtility.getListExportDelimiterValue(this.getSID()), new NodeRunContext());	
								
				}			  			
			}			// end of "while"			
		}
	}

	@Override
	public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap)
	throws ApplicationException
	{
		FlowOptimizationHelper.updateOptimizationData(sid, moResultMap, this);
	}
	
	public void resetTableCache()
	{
		if (getLog().isDebugEnabled())
			getLog().debug("Clearing table cache");
		
		try
		{
			if (getLog().isDebugEnabled())
				getLog().debug("Delete currently orphaned tables prior to clearing table cache");
			// Orphaned tables are deleted while the cache is still filled. If deletion throws,
			// clearCache is skipped and the exception is only logged.
			getTableFactory().deletePotentiallyOrphanedTables(true);
			
			if (getLog().isDebugEnabled())
				getLog().debug("remove all table names from the table cache");
			getTableFactory().clearCache();
		}
		catch (Exception e)
		{
			getLog().error("Problem deleting orphaned tables", e);
		}
		
	}

	@Override
	public String getCommunicationSubjectID() throws ApplicationException 
	{
		// The subject ID is read from the first communication only. A null or empty list or a null
		// first entry is reported as a user error.
		List communications = getAllCommunications();
		if (communications == null || communications.isEmpty())
		{
			StringBuilder stb = new StringBuilder(120);
						
			stb.append("getCommunicationSubjectID() called on campaign ");
			stb.append(this.getCampaignName());
			stb.append("/ flow ");
			stb.append(this.getFlowDOBrief().getName());
			stb.append(" which has no communications");
			getLog().error(stb);
			throw SystemCheck.createUserException(getSID(), stb);
		}
		CommunicationDO commDO =( CommunicationDO) communications.get(0);
		if (commDO == null)
		{
			StringBuilder stb = new StringBuilder(120);
						
			stb.append("Unable to retrieve CommDO for communication ");
			stb.append(communications.get(0));
			stb.append(" in campaign ");
			stb.append(this.getCampaignName());
			stb.append("/ flow ");
			stb.append(this.getFlowDOBrief().getName());
			getLog().error(stb);
			throw SystemCheck.createUserException(getSID(), stb);
		}
		
		return commDO.getSubjectID();
	}
 	
	@Override
	public void executeTerminalNodes(List terminalNodeIDList) 
	throws ApplicationException 
	{
		// Exactly one node ID is accepted; an empty list is rejected just like a longer one.
		if (terminalNodeIDList.size() != 1)
		{
			String errMsg = "Execute operation supports a single node - attempting #nodes=" + terminalNodeIDList.size();
			getLog().error(errMsg);
			throw new CodingException(errMsg.toString());
		}
		String nodeId = (String) terminalNodeIDList.get(0);
		
		MANode man = getMANodeReference(nodeId);
		if (man != null)
		{
			
			// The capability check runs before the type dispatch, so a node of an unsupported type
			// still needs MAExecuteCampaign before it is rejected.
			CapabilityHelper.assertMACapability(man.getNodeName(), "MAExecuteCampaign", getLog(), getSID());
			// Type 101 runs through the campaign's communication execution; types 13, 100 and 15
			// run through executeTerminalNodeList; every other type is rejected.
			if (man.getNodeType() == 101)
			{
				getCampaign().executeCommunication(nodeId, Boolean.valueOf(true));
			}
			else if ( man.getNodeType() == 13 ||
					man.getNodeType() == 100 ||
					man.getNodeType() == 15 )
					
			{
				boolean produceExports = true;
				NodeRunContext runContext = new NodeRunContext(); 
				boolean forceExecution = false;
				String occurrenceID = null;
				TaskSequence maTasks = null;
				List<String> nodeIDs = new ArrayList<String>(1);
				nodeIDs.add(nodeId);
				// Exports on, no forced execution, no occurrence, no prebuilt tasks, no save, and
				// not a campaign execution. The single-node list also serves as the executing node
				// IDs for notifications.
				executeTerminalNodeList(nodeIDs, produceExports, forceExecution, occurrenceID, maTasks,false,null,runContext,false,nodeIDs);
			}
			else
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Execute operation is not supported on this node type - node with ID: ").append(nodeId + " (nodeType=" +man.getNodeType() );
				getLog().error(errMsg);
				throw new CodingException(errMsg.toString());
			}
		}
		else 
		{
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Attempt to execute a null node - node with ID: ").append(nodeId);
			getLog().error(errMsg);
			throw new CodingException(errMsg.toString());
		}
	}
	 	
	/**
	 * Runs the given terminal nodes and tasks as one parallel task sequence for this campaign
	 * flow. Returns the elapsed time from executeTasksParallel, or null when there is nothing to
	 * run. Execution and staging exceptions are held back until the campaign is saved and the
	 * notifications are sent.
	 */
	public Long executeTerminalNodeList(List terminalNodeIDList, Boolean produceExports, Boolean forceExecution, String occurrenceID, TaskSequence maTasks,boolean saveRequired,List<String> commNodeIDList,NodeRunContext runContext,boolean isExecuteCampaign,List<String> executingNodeIDs)
	throws ApplicationException
	{
		StopWatch myWatch = startTimer();
		
		// assume success until a warning or failure is reported
		SuccessLevel successLevel = SuccessLevel.SUCCESS;  
		
		Long executionElapsedTime=null;

		// When there is nothing to run, the result is null, not an elapsed time of zero. Either
		// node IDs alone or a non-empty task sequence alone is enough to go on.
		if ((terminalNodeIDList == null || terminalNodeIDList.size() == 0) && (maTasks == null || maTasks.size() == 0))
		{
			// nothing to execute
			return executionElapsedTime;
		}
		else
		{
			// A flow without a campaign ID is treated as a diagram and cannot be executed.
			if (getCampaignID() == null)
			{
				StringBuilder errMess = new StringBuilder();
				errMess.append("executeComunicationList() called on a diagram - " );
				errMess.append(getFlowDOBrief().getName());
				errMess.append("/");
				errMess.append(this.getFlowID());
			 
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
			else
			{
		
				if (terminalNodeIDList != null && terminalNodeIDList.size() != 0)
				{
					 validateTerminalNodeListForExecution(terminalNodeIDList);
				}
				splitTimer(myWatch, "complete validating comm node list for execution");
			
				TaskSequence taskSequence =null;
				try
				{
					taskSequence = orderExecutableList(terminalNodeIDList, produceExports, forceExecution, occurrenceID,maTasks, runContext);	
				}
				catch (ApplicationException ae)
				{
					// need to unlock the nodes
					unlockAllNodesInTaskSequence(taskSequence);
					throw ae;
					
				}
				taskSequence.addProperty("isExecuteCampaign", isExecuteCampaign);
				
				// check multichannel cells and add upload subject task for it
				if (isExecuteCampaign) {
					List<CINode> nodeReferenceList = getNodeReferenceList();
					for (CINode node: nodeReferenceList) {
						if ((node instanceof MarketingCellNode)) {
							MarketingCellNode mcNode = (MarketingCellNode) node;
							boolean generateMAQueryForS3Upload = mcNode.getMarketingCellNodeDataDO().generateMAQueryForS3Upload();
							if (generateMAQueryForS3Upload) {
								// The suffix is the upload task's key in the sequence. A cell that
								// already has one gets no second task; for example, "X" is skipped
								// when "X_TNG_UPL" is present.
								String taskName = node.getUniqueTaskName() + "_TNG_UPL"; 
								Task task = taskSequence.getTask(taskName);
								if (task!=null) {
									// upload task already in the sequence -> skip it
									continue;
								}
								ProblemReport ci360SubjProblem = null;
								// A subject validation problem skips only this cell; the loop goes
								// on with the other cells.
								ci360SubjProblem = IntegrationUtil.validateCI360NodeSubject(getSID(), ci360SubjProblem, node.getNodeDataDO(), false );
								if (ProblemReport.hasProblems(ci360SubjProblem)) {
									getLog().error("executeTerminalNodeList() - Found CI360 upload validation error for node "+node.getNodeName() + " - " + ci360SubjProblem.getProblemsText());
								    //  CI360Subject upload will not work -> do not generate related SQL queries...
									continue;
								}
								MANode maNode = (MANode) mcNode;
								SID sid = getSID();
								MASessionInterface maSession = MASessionHelper.getMASession(sid);
								@SuppressWarnings("unchecked")
								Map<String, String> tableNamesByCellID = (Map<String, String>) 
										maSession.getAttribute("FlowExportMATableNames");
								
								// The member table is looked up in this order: the cell's own
								// table, then the session map entry for the cell ID, then the
								// single upstream node's own table, then the session map entry for
								// that upstream node ID. A null session map counts as having no
								// entries. If no table is found, no upload query is built for this
								// cell.
								MemberTableDO memberTableDO = mcNode.getMemberTableDO(); // member table of the cell instance
								if (null == memberTableDO) {
									// Try to get member tables from session attribute
									String tableName = tableNamesByCellID==null?null:tableNamesByCellID.get(mcNode.getNodeID());
									if (null == tableName  && null != maNode) {
										MANode upstreamNode = ((MANode)mcNode).getOnlyInputNode();
										if (null != upstreamNode) {
											 memberTableDO = upstreamNode.getMemberTableDO();
											 if (null == memberTableDO) {
												 tableName = null == tableNamesByCellID?null:tableNamesByCellID.get(upstreamNode.getNodeID());
											 }
										}
										
									}
									if (null != tableName) {
										memberTableDO = new MemberTableDO(tableName); // map it
									}
								}
								MAQueryInterface maQueryForS3Upload = null;
								if (null != memberTableDO) {
									boolean uploadSupported = true;
									boolean isOptimizedCampaign = getCampaignDO().isMemberOfOptimizeGroup();
									// A cell counts as optimized only when the campaign is in an
									// optimize group and the node has an optimized communication
									// descendant. Its member table is then checked in MATABLES,
									// and any invalid table stops the upload.
									boolean optimizedCell = isOptimizedCampaign && maNode.hasOptimizedCommDescendant();
									
									if (optimizedCell) {
										// For an optimized cell, upload only if its member table is valid
										VerifySASObjectsStoredProcessData spData = new VerifySASObjectsStoredProcessData(getSID());
										spData.addTable(MAConst.LibRef.MATABLES, memberTableDO.getTableName());
										spData.execute();
										uploadSupported = spData.getResultInstance().getInvalidTables().isEmpty();
									}
									if (uploadSupported) {
										MASessionInterface session = MASessionHelper.getMASession(getSID());
			
							            BusinessContextDO bcDO = session.getBusinessContext();
							            String businessContextName = bcDO.getName();
							            CampaignDO campaignDO = this.getCampaignDO();
							            maQueryForS3Upload = mcNode.generateMAQueryForS3Upload(memberTableDO, null, bcDO, businessContextName, campaignDO, node.getLastRunOn(), node.getNodeDataDO(), node.getNodeDO());
							            
							            getLog().info("executeTerminalNodeList() - CI360 Upload task generation for cell " + node.getNodeName());
									} else {
										getLog().info("executeTerminalNodeList() - CI360 Upload task generation bypassed for optimization cell "
												+ node.getNodeName() + " with no member table.");
									}
								}
					            if (null != maQueryForS3Upload) {
					            	taskSequence.add(maQueryForS3Upload);				            	
					            } 
				            	
							}
						}//if (node instanceof MarketingCellNode)
						
					}//for (CINode node: nodeReferenceList)
				}
				splitTimer(myWatch, "built TaskSequence");
						
				if (!taskSequence.isEmpty())
				{
					List<CommunicationExportStagingData> stagingDataList = null;
					ApplicationException savedException = null;
					try
					{
						// Get the staging data before the tasks are executed
						stagingDataList = getStagingData(taskSequence);

						if (commNodeIDList != null && !commNodeIDList.isEmpty()) {
							taskSequence.addProperty("commNodeIDList", commNodeIDList);
						}
						// notify that execution has started
						sendInstantNotification("Execution", "Started", null, null, executingNodeIDs);
						executionElapsedTime=executeTasksParallel(taskSequence,true);	
					}
					catch (ApplicationException ae)
					{
						// save the exception to be thrown after the results are republished and the campaign is saved
						savedException = ae;
						ProblemReport problems = ae.getProblemReport();
						// The success level comes only from the problem list. An exception with no
						// problem report leaves SUCCESS, yet it is still thrown at the end. If any
						// problem has a code other than WARN_TOO_FEW_CONTROL_GROUP, the level is
						// FAIL; if that warning is the only kind present, the level stays WARNING.
						if (problems != null && problems.getProblemList() != null)
						{
							// Assume that a warning
							successLevel = SuccessLevel.WARNING;
	
							// but any problem other than a too few control group warning means failure
							Iterator probItr = problems.getProblemList().iterator();
							while(probItr.hasNext())
							{
								MAProblem problem = (MAProblem) probItr.next();
								
								// Treat a warning on control group size as non-fatal to the successLevel
								if (problem.getErrorCode() != null && problem.getErrorCode().equals(ErrorCode.WARN_TOO_FEW_CONTROL_GROUP))
								{
									continue;
								}
								successLevel = SuccessLevel.FAIL;
								break;
							} 
						}
					}	
					
					StringBuilder stb = new StringBuilder(60);
					stb.append("Executed list of communications with error level: ");
					stb.append(successLevel);
					stb.append(" in ");
					splitTimer(myWatch, stb.toString());
	
					// Process output data for classical models or analytical model registration 
					try
					{
						// WARNING counts as success here, so staging data after a control group
						// warning is processed as OK. After FAIL it is still processed, with
						// execOk false.
						boolean execOk = (successLevel != SuccessLevel.FAIL);
						// A staging failure forces FAIL. Its problems are merged with those of any
						// earlier execution exception into one UserException.
						processStaging(stagingDataList, execOk);
					}
					catch (ApplicationException ae)
					{
						// Any errors in staging of data 
						// a) overrides success level
						successLevel = SuccessLevel.FAIL;
						// b) are added to any existing exception to be thrown after campaign save
						if (savedException == null)
							savedException = ae;
						else savedException = new UserException(ProblemReport.addAll(ae.getProblemReport(), savedException.getProblemReport()));
										
					}
				
					// Reset the execution publish flag, if the execution failed 
					if ( (SuccessLevel.FAIL == successLevel) && ((getCampaign() != null) && (getCampaignDO() != null))) {
						// Only a failed run clears the execution publish flag; a WARNING run keeps
						// it.
						getCampaign().getCampaignDO().setExecutionPublishDone(false);
					}
					
					// A cancelled sequence skips the publish flags and the save. The alerts and
					// notifications below still go out, and a held exception is still thrown.
					if (!taskSequence.isCancelled())
					{
						try
						{
							//  Ensure changes are not automatically published on save
							this.getCampaign().getCampaignDO().setPublishedOnSave(false);
							
							// When the business context does not publish on save, an incremental
							// publish is forced in two cases: a campaign execution with
							// communication node IDs given, or a non-campaign execution with a
							// non-blank occurrence ID. Otherwise the flag is left as it is.
							boolean autoPublish =this.getMASession().getBusinessContext().isPublishOnCampaignSave();
							boolean commInCampExec = isExecuteCampaign && commNodeIDList!=null && !commNodeIDList.isEmpty();
							boolean commNodeExec = !isExecuteCampaign && occurrenceID!=null && !occurrenceID.trim().equals("");
							// without automatic publish, force an incremental publish when
							// it was a campaign execution with given commNodes or was 
							// communication node execution
							if (!autoPublish && (commInCampExec || commNodeExec)) {
								this.getCampaign().getCampaignDO().setForceIncrementalPublish(true);
							}
					         
							if (saveRequired) {
								splitTimer(myWatch, "Start save");
								saveCampaign();
							}					
						}
						catch (Exception e)
						{
							// A failure while setting the publish flags or saving sends the
							// failure notifications and throws at once. Any exception held from
							// execution is dropped, and the alerts below are not sent.
							getLog().error("Exception saving after execution: ",e);
							ApplicationException ae;
							if (e instanceof ApplicationException)
							{
								ae = (ApplicationException)e;
							}
							else
							{
								ae = new ApplicationException(e);
							}
							
							//Send failure notification
							sendInstantNotification("Execution", "Failure", e.getMessage(), ae, executingNodeIDs);
							MAAlertsHelper.sendAlertNotification(this.getSID(), getUserName(), getCampaignName(), "ExecutionAction", "FailedResults" );		
												
							throw ae;
						}
					}//if not cancelled
									
					// Only FAIL reports failure; a WARNING run sends the completed and successful
					// notifications.
					if (SuccessLevel.FAIL == successLevel)
					{				
						// send notification to alerts
						MAAlertsHelper.sendAlertNotification(this.getSID(), getUserName(), getCampaignName(), "ExecutionAction", "FailedResults" );		
						
						//Send failure notification
						sendInstantNotification("Execution", "Failure", savedException == null ? null : savedException.getMessage(), savedException, executingNodeIDs);
						
					}
					else
					{
						// send notification to alerts
						MAAlertsHelper.sendAlertNotification(this.getSID(), getUserName(), getCampaignName(), "ExecutionAction", "CompletedResults" );		

						//Send success notification
						sendInstantNotification("Execution", "Successful", null, null, executingNodeIDs);
						
					}
					
					// Ensure all exceptions thrown after references have been saved
					if (savedException != null)
					{
						// The held exception is thrown only here, so the save and the
						// notifications happen before the caller sees it.
						stb.setLength(0);
						stb.append("Executed, published and saved list of communications with error level: ");
						stb.append(successLevel);
						stb.append(" in ");
						stopTimer(myWatch, stb.toString(), true);
						throw savedException;
					}
					else
					{
						
						StringBuilder stb1 = new StringBuilder(60);
						stb1.append("Executed, published and saved list of communications with error level: ");
						stb1.append(successLevel);
						stb1.append(" in ");
						stopTimer(myWatch, stb1.toString(), true);
						return executionElapsedTime;
					}
				}				
				else
				{
					// An empty sequence after ordering is treated as a coding error.
					StringBuilder errMsg = new StringBuilder();
					errMsg.append("Empty task list trying to execute List of communications ").append(terminalNodeIDList.toString());
					getLog().error(errMsg.toString());
					throw new CodingException(errMsg.toString());
				}
			}
		}
	}

    public void flowExecuteCampaign() throws ApplicationException {
        StopWatch myWatch = startTimer();

        // Check the campaign to make sure that it's still executable
        ProblemReport pr = null;
        pr = validateCampaignExecutable(pr);

        Campaign campaign = getCampaign();
        CampaignDO campaignDO = campaign.getCampaignDO();

        // Returns to the caller only by throwing UserException. The failed attempt is recorded
        // with zero execution time, because nothing ran.
        if (ProblemReport.containsAnErrorType(pr)) {
            // Record the failed execution attempt in the campaign execution history
            CampaignExecutionHistoryDO campaignExecutionHistoryDO = new CampaignExecutionHistoryDO();
            campaignExecutionHistoryDO.setAtLeastPartialSuccess(false);
            OccurenceDO odo = new OccurenceDO();
            MASessionInterface session = FlowContext.getDelegatingSession(getSID());
            odo.setUserName(session.getMAUser().getDisplayableUserName());
            odo.setStatusId("_18");
            odo.setClientType(session.getMAUser().getClientType());
            odo.setExecutionTime(new Long(0));
            odo.setExportDate(new Date());
            campaignExecutionHistoryDO.setExecutionRecord(odo);
            campaignDO.setCampaignExecutionHistoryDO(campaignExecutionHistoryDO);
            try {
                // A failure to save is only logged; the problem report is still thrown below
                saveCampaign();
            } catch (Throwable t) {
                if (getLog().isWarnEnabled()) {
                    StringBuilder stb = new StringBuilder();
                    stb.append("Unable to save campaign ");
                    stb.append(getCampaignName());
                    stb.append(" after determining that it was not executable.  Failure status not persisted");
                    getLog().warn(stb);
                }
            }
            throw new UserException(pr);
        }

        // Without top-level communications, reqComm is false when the execution node list is
        // built.
        boolean reqComm = true;
        List<String> commIdList = getTopLevelCommunicationIDList();
        if (commIdList == null || commIdList.size() == 0) {
            reqComm = false;
        }

        Object reservation = null;

        try {
            // As part of the execution, we will be sending messages across the proxy.
            // We set the caching mode here and reset it when we're done with the entire execution
            reservation = getMessageProxy().requestMessageCaching(true);

            List terminalExecNodeList = getCampaignExecutionNodeList(reqComm);
            if (terminalExecNodeList == null || terminalExecNodeList.size() == 0) {
                if (getLog().isWarnEnabled()) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("executeCampaign called on campaign ");
                    errMess.append(getCampaignName());
                    errMess.append("/");
                    errMess.append(getCampaignID());
                    errMess.append(" but it contained no executable nodes");
                    getLog().warn(errMess);
                }
                // Returning here skips the last-run date and the status update, but the finally
                // block still resets message caching.
                return;
            }

            splitTimer(myWatch, "built terminal node list ");

            // Collect the communication node IDs; for optimized data, pollute the nodes downstream
            // of each communication
            boolean isOptimizedData = isOptimizedData();

            // commNodeIDList stays null when there are no communication references, and it is
            // passed on as null.
            List<MACommunicationNode> commNodeList = getAllCommunicationReferences();
            List<String> commNodeIDList = null;
            if (commNodeList != null) {
                for (MACommunicationNode commNode : commNodeList) {
                    if (commNodeIDList == null) {
                        commNodeIDList = new ArrayList<String>();
                    }
                    commNodeIDList.add(commNode.getNodeID());

                    if (isOptimizedData) {
                        commNode.polluteDownstreamFromOptimizedComm();
                    }
                }
            }

            // Mark the nodes dirty, since there's no way of knowing that their data/query has remained the same
            if (!isOptimizedData) {
                markAllNodesDirty(Boolean.valueOf(true));
            }

            splitTimer(myWatch, "marked all nodes dirty ");

            // Whether the campaign is successfully executed or not, we always save
            // the date of the run
            getCampaign().setLastRunDate(new Date());

            // Passing false means communication-node schedules are not taken into account when
            // deciding whether the campaign is complete.
            boolean statusChanged = updateCampaignExecutionStatus(campaignDO.getSchedule(), false);

            // The campaign is published before the terminal nodes run.
            getCampaign().publishForExecution(null);

            splitTimer(myWatch, " Pre-execution publish completed");

            NodeRunContext runContext = new NodeRunContext();
            runContext.setCampaignExection(true);
            Long executionElapsedTime = executeTerminalNodeList(terminalExecNodeList, true, isForceExecutionAllSQLNodes(), null, null, true,
                    commNodeIDList, runContext, true, new ArrayList<String>());

            getCampaign().setMostRecentExecutionTime(executionElapsedTime);

            // We will only fire a campaign update event if the campaign status was updated
            if (statusChanged) {
                // The event is fired only after execution, and only when a status history entry
                // was appended.
                WebAppContext.getTaskManagerBean().fireCampaignEvent(getSID(), 201,
                        getCampaignDO().getId());
            }

            if (getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append("TaskSequence Execution Time Reported: ");
                stb.append(TimeHelper.millisToString(executionElapsedTime));
                getLog().debug(stb);
            }

        } finally {
            getMessageProxy().flushAndResetMode(reservation);
        }

        stopTimer(myWatch, "Executed all communications for " + getFlowDOBrief().getName() + " in ", true);
    }

    /**
     * Returns true when some communication node other than the one owning currSched has a
     * submitted schedule whose execution is not in the past. The comparison is by reference, so an
     * equal but distinct schedule object is still checked.
     */
    private boolean atLeastOneCommScheduleInFuture(ScheduleDO currSched) throws ApplicationException {
        boolean found = false;

        List<CINode> commList = getNodeReferenceList(101);

        // Every node of type 101 is cast to MACommunicationNode.
        for (CINode cn : commList) {
            MACommunicationNode mcn = (MACommunicationNode) cn;
            CommunicationDO commDO = mcn.getCommunicationDO();
            ScheduleDO cnSched = commDO.getSchedule();
            if (cnSched == null || cnSched == currSched) {
                continue;
            }
            if (!cnSched.isScheduleCurrentlySubmitted()) {
                continue;
            }
            if (!cnSched.isExecutionInPast()) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Appends status history entries after an execution and returns true if at least one was
     * appended. A null current status or an unrecognized status ID appends nothing and returns
     * false.
     */
    private boolean updateCampaignExecutionStatus(ScheduleDO scheduleDO, boolean commNodeSchedInFuture) throws ApplicationException {
        boolean statusChanged = false;

        MASessionInterface session = FlowContext.getDelegatingSession(getSID());

        int clientType = session.getMAUser().getClientType();

        String currentStatusId = getCampaignDO().getCurrentCampaignStatus();

        if (currentStatusId != null) {

            CampaignStateMachine.getInstance();
            CampaignStatusEnum status = CampaignStateMachine.getStatusEnum(currentStatusId);

            if (status != null) {

                Date firstScheduledExecutionDate = null;
                // Dates are compared with !after against the minute-rounded current time, so an
                // occurrence that falls in the current minute counts as already reached.
                Date dateInMinute = ScheduleDOHelper.roundToMinute(new Date());
                ScheduleOffsetDO offsetDO = null;

                if (scheduleDO != null) {

                    offsetDO = scheduleDO.getExecutionOffset();

                    // If it is currently scheduled, then we also see if this is the first execution,
                    // in which case the status is flipped to executed-at-least-once if:
                    // 1. first schedule occurrence is not in the future
                    // (including the offset factor which might have us start early)
                    // 2. no comm nodes in the campaign are scheduled in the future
                    // Otherwise we clear firstScheduledExecutionDate, which implies
                    // there is no first occurrence to be executed
                    if (currentStatusId.equals("3_2") && clientType == 4) {
                        firstScheduledExecutionDate = scheduleDO.getFirstScheduledExecutionDate();
                        if (firstScheduledExecutionDate != null && offsetDO != null && offsetDO.hasOffset()) {
                            firstScheduledExecutionDate = offsetDO.subtractOffset(firstScheduledExecutionDate);
                        }

                        if (firstScheduledExecutionDate != null && !firstScheduledExecutionDate.after(dateInMinute)
                                && !commNodeSchedInFuture) {
                            // Record the fact that the first occurrence was executed
                            statusChanged = true;
                            getCampaignDO().appendHistoryEntry(getUserDisplayName(), "3_3",
                                    "first_occurrence_executed");
                            // Re-reading the status after appending the first-occurrence entry is
                            // what lets the "3_3" check below see the new status, so a single call
                            // can append both that entry and a completion entry.
                            currentStatusId = getCampaignDO().getCurrentCampaignStatus();
                            CampaignStateMachine.getInstance();
                            status = CampaignStateMachine.getStatusEnum(currentStatusId);
                        } else {
                            // Clearing the date here means the single-occurrence comparison below
                            // can only match when this call has just recorded the first
                            // occurrence.
                            firstScheduledExecutionDate = null;
                        }
                    }
                }

                Date lastScheduledExecutionDate = null;

                if (scheduleDO != null) {
                    lastScheduledExecutionDate = scheduleDO.getLastScheduledExecutionDate();
                    if (lastScheduledExecutionDate != null && offsetDO != null && offsetDO.hasOffset()) {
                        lastScheduledExecutionDate = offsetDO.subtractOffset(lastScheduledExecutionDate);
                    }
                }

                String completeAction = null;
                boolean isScheduleSubmitted = false;
                String scheduleFlowId = null;

                if (scheduleDO != null) {

                    scheduleFlowId = scheduleDO.getCurrentSchedulerFlowID();

                    if (scheduleFlowId != null && scheduleFlowId.length() > 0) {
                        // The scheduler is only queried when a flow ID is present. Without one,
                        // the schedule counts as not submitted and the campaign can be completed.
                        isScheduleSubmitted = Scheduler.scheduleFlowSubmitted(getSID(), scheduleFlowId);
                    }
                }

                // The campaign is complete if it is not (or no longer) scheduled, or its last occurrence
                // is not in the future, and no comm node is scheduled in the future
                if ((scheduleDO == null || scheduleFlowId == null || scheduleFlowId.length() == 0
                        || !isScheduleSubmitted
                        || lastScheduledExecutionDate != null && !lastScheduledExecutionDate.after(dateInMinute))
                        && !commNodeSchedInFuture) {
                    completeAction = "execute_now";

                    if ("3_3".equals(currentStatusId) && clientType == 4
                            && lastScheduledExecutionDate != null) {
                        // If first and last occurrence are the same date, the run is reported as a
                        // single scheduled occurrence. Otherwise the completion action stays
                        // "execute_now" unless the last occurrence has been reached.
                        if (firstScheduledExecutionDate != null && firstScheduledExecutionDate.equals(lastScheduledExecutionDate)) {
                            completeAction = "single_scheduled_occurrence_executed";
                        } else if (!lastScheduledExecutionDate.after(dateInMinute)) {
                            completeAction = "last_occurrence_executed";
                        }
                    }
                }

                if (completeAction != null) {
                    statusChanged = true;
                    getCampaignDO().appendHistoryEntry(getUserDisplayName(), "3_4", completeAction);
                }
            }
        }

        return statusChanged;
    }

    /**
     * Returns null when no migration is in progress and the existing status when one is already
     * set. Otherwise it rebuilds the version history and returns the resulting status ID.
     */
    public String migrateCampaignStatus() throws ApplicationException {

        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        boolean isMigrationInProgress = maConfig.isMigrationInProgress(getSID());

        if (!isMigrationInProgress) {
            return null;
        }

        Campaign campaign = getCampaign();
        CampaignDO cdo = campaign.getCampaignDO();
        String userName = getMAUser().getDisplayableUserName();

        // Keep a copy of the current version entry, since the version history is cleared below
        VersionEntryDO veDO = cdo.getCurrentVersion();
        if (veDO != null) {
            veDO = (VersionEntryDO) veDO.fullClone();
        }

        String currentStatusId = cdo.getCurrentCampaignStatus();

        // If we have a status, then there is nothing to migrate
        if (currentStatusId != null) {
            return currentStatusId;
        }

        VersionHistoryDO vh = cdo.getVersionHistory();
        // The entry table is emptied before the approval history is migrated into it. That is why
        // the current version entry was cloned above.
        vh.clearEntryTable();

        VersionEntryDO lastEntry = cdo.migrateApprovalHistory54();

        if (lastEntry != null && veDO != null) {
            // A version index is only carried over when it is positive, so an index of 0 is never
            // copied.
            if (veDO.getVersionIndex() > 0) {
                lastEntry.setVersionIndex(veDO.getVersionIndex());
            }
        }

        String newStatusId = null;

        if (cdo.getScheduleUUID() != null) {

            newStatusId = "3_2";

            if (lastEntry != null) {
                // When approval history was migrated, "2_3" becomes the from-status of the
                // migration entry. Otherwise it stays null, since a non-null status returned
                // earlier.
                currentStatusId = "2_3";
            }

            boolean commsCompleted = isAllFirstLevelCommsSucceeded();

            if (commsCompleted) {

                Date nextScheduledDate = FlowScheduleHelper.getNextScheduledExecutionDate(new Date(), cdo.getSchedule());

                if (nextScheduledDate == null) {
                    // Since we're not going to be scheduled anymore, we need to move status to completed
                    newStatusId = "3_4";
                } else {
                    newStatusId = "3_3";
                }
            } else {
                Date nextScheduledDate = FlowScheduleHelper.getNextScheduledExecutionDate(new Date(), cdo.getSchedule());
                if (nextScheduledDate == null) {
                    // Comms are not all complete and nothing is scheduled again, so no new status
                    // is set. An existing migrated entry is then kept as the last entry.
                    newStatusId = null;
                }
            }
        }

        if (newStatusId == null) {
            // The "1_3" migration entry is only appended when approval-history migration produced
            // no entry of its own.
            if (lastEntry == null) {
                lastEntry = CampaignStateMachine.getInstance().appendMigrationEntry(userName, cdo.getVersionHistory(), currentStatusId,
                        "1_3");
            }
        } else {
            lastEntry = CampaignStateMachine.getInstance().appendMigrationEntry(userName, cdo.getVersionHistory(), currentStatusId, newStatusId);
        }

        if (veDO != null && veDO.getVersionIndex() > 0) {
            lastEntry.setVersionIndex(veDO.getVersionIndex());
        }

        // Carry the publish state of the original version entry over to the new entry and the version history
        if (veDO != null) {

            if (veDO.isExecutionPublished()) {
                lastEntry.setExecutionPublished(true);
                cdo.getVersionHistory().setExecutionPublished(true);
            }
            if (veDO.isFullPublished()) {
                lastEntry.setFullPublished(true);
                cdo.getVersionHistory().setFullPublished(true);
            }
            if (veDO.isPublished()) {
                lastEntry.setPublished(true);
                cdo.getVersionHistory().setPublished(true);
            }
            if (veDO.getPublishedBy() != null) {
                lastEntry.setPublishedBy(veDO.getPublishedBy());
                cdo.getVersionHistory().setPublishedBy(veDO.getPublishedBy());
            }
            if (veDO.getDatePublished() != null) {
                lastEntry.setDatePublished(veDO.getDatePublished());
                cdo.getVersionHistory().setDatePublished(veDO.getDatePublished());
            }
        }

        // Returns the status of whichever entry ended up last: either the migrated approval entry
        // or the appended migration entry.
        return lastEntry.getStatusId();
    }

    /**
     * Collects every problem into one message separated by ";" and only then logs it and throws
     * CodingException. A null or empty list is itself an error.
     */
    private void validateTerminalNodeListForExecution(List commNodeIDList) throws ApplicationException {

        Set<String> traversedNodes = null;

        StringBuilder errMess = null;

        if (commNodeIDList == null || commNodeIDList.size() == 0) {
            errMess = new StringBuilder();
            errMess.append("Empty terminal node list");
        } else {

            Iterator inputListIter = commNodeIDList.iterator();
            while (inputListIter.hasNext()) {
                String nodeID = (String) inputListIter.next();
                MANode maNode = getMANodeReference(nodeID);

                if (maNode == null) {
                    if (errMess == null) {
                        errMess = new StringBuilder();
                    } else {
                        errMess.append(";");
                    }
                    errMess.append("Unable to find  node ");
                    errMess.append(nodeID);
                } else if (maNode.getNodeState() == 2) {
                    if (errMess == null) {
                        errMess = new StringBuilder();
                    } else {
                        errMess.append(";");
                    }
                    errMess.append("Node ");
                    errMess.append(nodeID);
                    errMess.append(" (");
                    errMess.append(maNode.getNodeName());
                    errMess.append(") is not ready for execution");
                    errMess.append(maNode.getNodeType());
                }
            }
        }

        if (errMess != null) {
            getLog().error(errMess);
            throw new CodingException(errMess.toString());
        }
    }

    /**
     * Returns null, not an empty list, when the flow has no node of type 101. Every node is cast
     * to MANode.
     */
    public List<String> getAllCommunicationIDs() throws ApplicationException {
        List<CINode> allNodes = getNodeReferenceList();
        List<String> comms = null;
        Iterator itr = allNodes.listIterator();
        while (itr.hasNext()) {
            MANode maNode = (MANode) itr.next();
            if (maNode.getNodeType() == 101) {
                if (comms == null) {
                    comms = new ArrayList<String>();
                }
                comms.add(maNode.getNodeDO().getId());
            }
        }
        return comms;
    }

    // Returns the IDs of the communications that have no communication ancestor
    public List<String> getTopLevelCommunicationIDList() throws ApplicationException {
        List<String> candidateList = getAllCommunicationIDs();

        if (candidateList == null) {
            return null;
        }

        List<String> topLevelComms = new ArrayList<String>(candidateList.size());
        for (String candidateID : candidateList) {
            CINode ciNode = getNodeReference(candidateID);
            if (ciNode != null && ciNode instanceof MACommunicationNode) {
                // In following line, we reject ciNode if it HAS an ancestor
                if (!((MACommunicationNode) ciNode).hasCommAncestor()) {
                    topLevelComms.add(candidateID);
                }
            }
        }

        return topLevelComms;
    }

    @Override
    public void scheduleFlow() throws ApplicationException {

        try {
            // A missing capability is logged and rethrown as a UserException, so nothing below
            // runs.
            CapabilityHelper.requireCapability(getName(), "MAScheduleCampaign", getLog(), getSID());
        } catch (ApplicationException ae) {
            // we can rethrow user exception to say no
            // but log the error
            MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
            ProblemReport pr = null;
            pr = ProblemReport.addProblem(maProblem, pr);

            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("scheduleFlow called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but user ");
                errMess.append(getMAUser().getDisplayableUserName());
                errMess.append(" does not have permission to schedule this campaign.");
                getLog().warn(errMess);
            }

            throw new UserException(pr);
        }

        Scheduler scheduler = new Scheduler();

        // removing the old schedule info first - may not have to do this but just in case

        if (getFlowDOBrief().getScheduleFlowId().length() > 0) {
            List scheduleFlows = new ArrayList();
            scheduleFlows.add(getFlowDOBrief().getScheduleFlowId());
            getFlowDOBrief().setScheduleFlowId("");
            Scheduler.deleteScheduledFlows(getSID(), scheduleFlows);
        }
        // A schedule UUID is assigned only once and is reused on later reschedules.
        if (getFlowDOBrief().getScheduleUUID().equals("")) {
            getFlowDOBrief().setScheduleUUID(new UUID().getUUID());
        }

        String scheduleFlowId = scheduler.createScheduleFlowForDiagramAndSubmit(getSID(), getFlowDOBrief());
        if (scheduleFlowId != null) {
            getFlowDOBrief().setScheduleFlowId(scheduleFlowId);
        }
    }

    @Override
    public MAUserPermissions getMAUserPermissions() {
        // Returns null when the flow has no campaign.
        MAUserPermissions permissions = null;

        if (getCampaign() != null) {
            permissions = getCampaign().getMAUserPermissions();
        }

        return permissions;
    }

    public List getCommTableList() {
        return _commTableList;
    }

    protected void setCommTableList(List tableList) {
        _commTableList = tableList;
    }

    @Override
    protected void postCreate() throws ApplicationException {
        // Executing state is reset only after the superclass has finished its own creation work.
        super.postCreate();

        // At this point in the logic, the flow is not executing.
        setFlowNotExecuting();
    }

    /**
     * The Boolean setter must not be given null, because this getter unboxes the field.
     */
    protected Boolean isAsyncExecutionClean() {
        return _asyncExecutionClean.booleanValue();
    }

    public void setAsyncExecutionClean(boolean clean) {
        _asyncExecutionClean = Boolean.valueOf(clean);
    }

    public void setAsyncExecutionClean(Boolean clean) {
        _asyncExecutionClean = clean;
    }

    /**
     * Throws when a terminal node ID cannot be resolved. Returns null, not an empty list, when no
     * terminal node is a refinement candidate.
     */
    protected List<RefinementNodeDO> getPotentialNonBranchRefinementNodes() throws ApplicationException {

        List nonBranchRefinementNodes = null;

        List terminalNodeIDList = getCompleteTerminalNodeIDList();

        if (terminalNodeIDList != null) {
            Iterator terminalNodeIterator = terminalNodeIDList.iterator();
            while (terminalNodeIterator.hasNext()) {
                String terminalNodeID = (String) terminalNodeIterator.next();
                MANode terminalNode = getMANodeReference(terminalNodeID);
                if (terminalNode == null) {
                    StringBuilder stb = new StringBuilder(80);
                    stb.append("Unable to find node ");
                    stb.append(terminalNodeID);
                    getLog().error(stb);
                    throw new ApplicationException(stb.toString());
                }

                if (terminalNode.isNodeRefinementCandidate()) {
                    if (nonBranchRefinementNodes == null) {
                        nonBranchRefinementNodes = new ArrayList<RefinementNodeDO>();
                    }
                    // We pass false for recurse since each terminalNode will itself be interrogated for
                    // non-branch refinement nodes
                    nonBranchRefinementNodes.add(terminalNode.getRefinementNodeDO(false));
                }
            }
        }

        return nonBranchRefinementNodes;
    }

    /**
     * With the addition of a method for obtaining the potential list, we add
     * some additional logic for eliminating refinments that would make the
     * graph cyclic.
     */
    protected List<RefinementNodeDO> getNonBranchRefinementNodes(String requestingNodeID) throws ApplicationException {
        List<RefinementNodeDO> protoList = getPotentialNonBranchRefinementNodes();
        if (protoList == null || protoList.size() < 1) {
            return null;
        }

        List<RefinementNodeDO> finalList = new ArrayList<RefinementNodeDO>(protoList.size());

        // Now determine which refinement nodes would make our graph cyclic

        CINode node = getNodeReference(requestingNodeID);

        if (null == node) {
            // The requesting node does not exist, so keep all of the potential candidate nodes
            finalList = protoList;
        } else {
            Set<String> descendants = node.buildOutputNodeTree();

            // A candidate that is a descendant of the requesting node would create a cycle
            for (RefinementNodeDO refNodeDO : protoList) {
                // Candidates with a null object or null node ID are dropped, because they cannot
                // be checked against the descendants.
                if (null != refNodeDO) {
                    if (null != refNodeDO.getNodeID()) {
                        if (!descendants.contains(refNodeDO.getNodeID())) {
                            finalList.add(refNodeDO);
                        }
                    }
                }
            }

            // Only an MANode can further trim the list, using the same descendant set.
            if (node instanceof MANode) {
                ((MANode) node).filterUpstreamRefineOnDescenants(descendants, finalList);
            }
        }

        return finalList.isEmpty() ? null : finalList;

    }
    /**
     * Get a list of potential refinement nodes for the subject id in the list.
     * Excludes branch nodes.
     * 
     * @param subjId the subject to filter on
     * @return List of potential refinement nodes
     * @throws ApplicationException an exception
     */
    protected List<RefinementNodeDO> getPotentialSubjectNonBranchRefinementNodes ( String subjId )
        throws ApplicationException
    {
        List<RefinementNodeDO> nonBranchRefinementNodes = null;
        List<String>nodeIDList = this.getAllNodeIDList();
        if (nodeIDList != null)
        {
            Iterator<String> nodeIterator = nodeIDList.iterator();
            while (nodeIterator.hasNext())
            {
                String nodeID = nodeIterator.next();
                MANode node = getMANodeReference(nodeID);
                if (node == null)
                {
                    StringBuilder stb = new StringBuilder(80);
                    stb.append("Unable to find node ");
                    stb.append(nodeID);
                   this.getLog().error(stb);
                   throw new ApplicationException(stb.toString());
                }
                if (node.isNodeRefinementCandidate())
                {
                    if (subjId == null || subjId.equalsIgnoreCase(node.getOutputSubjectID()))
                    {
                        if (nonBranchRefinementNodes == null)
                        {
                            nonBranchRefinementNodes = new ArrayList<RefinementNodeDO>();
                        }
                        nonBranchRefinementNodes.add(node.getRefinementNodeDO(false));
                    }
                }
            }
        }
        return nonBranchRefinementNodes;
    }

    /**
     * We want to filter-out any descendants of the requesting node because it
     * would cause a cyclical relationship.
     * 
     * @param requestingNodeID
     * @param subjId
     * @return List of RefinementNodeDO, or null if none remain
     * @throws ApplicationException
     */
    protected List<RefinementNodeDO> getSubjectNonBranchRefinementNodes ( String requestingNodeID, String subjId ) throws ApplicationException
    {
        List<RefinementNodeDO> protoList = getPotentialSubjectNonBranchRefinementNodes( subjId );
        if ( protoList != null && protoList.size() >= 1 )
        {
            List<RefinementNodeDO> finalList = new ArrayList<RefinementNodeDO>( protoList.size() );

            CINode node = getNodeReference( requestingNodeID );
            if (null == node)
            {
                // An unknown requesting node means no descendant filtering: the whole candidate
                // list is returned.
                finalList = protoList;
            }
            else
            {
                // Descendants are dropped because refining on them would create a cycle back to
                // the requesting node.
                Set<String> descendants = node.buildOutputNodeTree();
                for ( RefinementNodeDO refNodeDO : protoList )
                {
                    // Entries with a null ID are dropped.
                    if (null != refNodeDO && null != refNodeDO.getNodeID())
                    {
                        // DO I have a child ?
                        if ( !descendants.contains( refNodeDO.getNodeID() ) )
                        {
                            finalList.add( refNodeDO );
                        }
                    }
                }
                 // This runs on the list after the descendant filter.
                 if (node instanceof MANode) {
                     ((MANode)node).filterUpstreamRefineOnDescenants(descendants, finalList);
                 }
            }

            // Callers get null rather than an empty list when nothing is left.
            return finalList.isEmpty() ? null : finalList;
        }

        return null;
    }

    public String getNextProcessNodeGeneratedCellSuffix()
    {
        return this.getFlowDOBrief().getNextProcessNodeGeneratedCellSuffix();
    }

    /**
     * Returns the next id suffix for a prioritized node.
     */
    public String getNextPrioritizationSuffix() throws ApplicationException
    {
        return this.getFlowDOBrief().getNextPrioritizationSuffix();
    }
    
    public String getNextTestSplitCellSuffix()
    throws ApplicationException
    {
        return this.getFlowDOBrief().getNextTestSplitCellSuffix();
    }
    
    /**
     * Returns null when the ID is unknown but throws when the node exists and is not an MANode.
     * Use getMANodeNotNull to throw in both cases.
     */
    public MANode getMANodeReference (String nodeID)
    throws ApplicationException
    {
        CINode ciNode = getNodeReference(nodeID);
        if (ciNode == null)
            return null;

        if (ciNode instanceof MANode == false)
        {
            StringBuilder errMess = new StringBuilder();
            errMess.append("MANode requested, but node type not MANode");
            if (ciNode != null)
            {
                errMess.append(" on node ");
                errMess.append(ciNode.getNodeName());
            }
            errMess.append(" in Campaign/Diagram ");
            errMess.append(this.getFlowName());
            
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        return (MANode)ciNode;
    }

    /**
     * Return reference to node, throwing ApplicationException if not found
     * @param nodeID
     * @return the node as an MANode
     * @throws ApplicationException - if not found or not an MANode
     */
    public MANode getMANodeNotNull(String nodeID)
    throws ApplicationException
    {
        CINode node = getNodeReference(nodeID);
        if (node == null)
        {
            StringBuilder errMess = new StringBuilder(40);
            errMess.append("Can't find node ");
            errMess.append(nodeID);
            this.getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
        if (node instanceof MANode == false)
        {
            StringBuilder errMess = new StringBuilder(40);
            errMess.append("Requested reference to node ");
            errMess.append(node.getNodeName());
            errMess.append(" as an MANode but it is not an MANode");
            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }

        return (MANode)node;
    }
    
    /**
     * 
     * @param nodeID id of the node
     * @return the member table of the node
     * @throws ApplicationException if the node does not exist
     */
    @Override
    public MemberTableDO getNodeTable (String nodeID)
    throws ApplicationException
    {
        MemberTableDO nodeTable = null;
        // An unknown node gives a UserException below. A node that is not an MANode throws an
        // ApplicationException from getMANodeReference instead.
        MANode maNode = getMANodeReference(nodeID);
        if (maNode != null)
        {
            // The message is built only when debug logging is enabled.
            if (getLog().isDebugEnabled())
            {
                StringBuilder stb = new StringBuilder(80);
                stb.append("In getNodeTable, flow id: ");
                stb.append(this.getId ());
                stb.append(", calling getMemberTable on node name: ");
                stb.append(maNode.getNodeName());
                stb.append(", node id: ");
                stb.append(maNode.getNodeID());
               this.getLog().debug(stb);
            }
            nodeTable = maNode.getMemberTableDO();
            return nodeTable;
        }
        
        StringBuilder errMsg = new StringBuilder();
        errMsg.append("No Node Data Object for node ");
        errMsg.append(nodeID);
        getLog().error(errMsg);
        throw SystemCheck.createUserException(this.getSID(), errMsg);
    }
    /**
     * The factory is stored as the CINodeFactory, and getMANodeFactory casts it back. A factory
     * set through setCINodeFactory that is not an MANodeFactory makes that getter throw.
     */
    public void setMANodeFactory (MANodeFactory maNodeFactory)
    {
        this.setCINodeFactory(maNodeFactory);
    }
    public MANodeFactory getMANodeFactory ()
    {
        return (MANodeFactory)getCINodeFactory ();
    }

    /**
     * A null result passes through the cast, but a node that is not an MANode throws
     * ClassCastException.
     */
    public MANode getNodeLocal(String nodeID)
    throws ApplicationException
    {
        return (MANode)super.getCINodeLocal(nodeID);
    }
    
    /**
     * A null result passes through the cast, but a node that is not an MANode throws
     * ClassCastException.
     */
    public MANode getNodeByName (String nodeName)
    throws ApplicationException
    {
        return (MANode)getCINodeByName(nodeName);
    }
    
    /**
     * Nothing happens, including the superclass setup, when the campaign or the brief DO is null.
     * The flow type is set before delegating.
     */
    @Override
    protected void flowDOCampaignSetup (Campaign campaign)
        throws ApplicationException
    {
        if ((campaign != null) && (this.getFlowDOBrief() != null))
        {
            (this.getFlowDOBrief()).setFlowType("maFlow");
            super.flowDOCampaignSetup(campaign);
        }
    }
    /**
     *
     * @param nodeData
     * @param refreshType
     * @param refreshID
     * @return the refreshed node data
     */
    @Override
    public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType, String refreshID)
        throws ApplicationException
    {
        // nodeData must not be null. Only node type 101 is refreshed by this overload; any other
        // type, or a missing node, gives a UserException.
        MANode maNode = getMANodeReference(nodeData.id);
        if (maNode != null)
        {
            int nodeType = maNode.getNodeType();
            switch (nodeType)
            {
                case 101:
                {
                    return maNode.refreshNodeData(nodeData, refreshType, refreshID, this.getUserDisplayName ());
                }
                default:
                {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ");
                    errMsg.append(Integer.toString(nodeType));
                    getLog().error(errMsg.toString());
                    throw SystemCheck.createUserException(this.getSID(), errMsg);
                }                    
            }
        }

        StringBuilder errMsg = new StringBuilder();
        errMsg.append("Nonexistent Node: ");
        errMsg.append(nodeData.id);
        getLog().error(errMsg.toString());
        throw SystemCheck.createUserException(this.getSID(), errMsg);
    }
    
    @Override
    public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType)
        throws ApplicationException
    {
        // This overload refreshes only node type 7; any other type, or a missing node, gives a
        // UserException.
        MANode maNode = getMANodeReference(nodeData.id);
        if (maNode != null)
        {
            int nodeType = maNode.getNodeType();
            switch (nodeType)
            {
                case 7:
                {
                    return maNode.refreshNodeData(nodeData, refreshType, this.getUserDisplayName ());
                }
                    default:
                {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ");
                    errMsg.append(Integer.toString(nodeType));
                    getLog().error(errMsg.toString());
                    throw SystemCheck.createUserException(this.getSID(), errMsg);
                }                    
            }
        }

        StringBuilder errMsg = new StringBuilder();
        errMsg.append("Nonexistent Node: ");
        errMsg.append(nodeData.id);
        getLog().error(errMsg.toString());
        throw SystemCheck.createUserException(this.getSID(), errMsg);
    }
    
    /** Refresh (recompute) the counts for the given Node
     *  @param nodeData Intended node refresh
     *  @param updateCounts Indicates counts are to be updated
     */
    @Override
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean updateCounts)
    throws ApplicationException
    {
        // A missing node is reported as a UserException before any query context is opened.
        MANode maNode = this.getMANodeReference(nodeData.getNodeId());
        if (maNode == null)
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Nonexistent Node: ");
            errMsg.append ( nodeData.getNodeId());
            getLog().error(errMsg.toString());
            throw SystemCheck.createUserException(this.getSID(), errMsg);
        }

        Set<VarRefDO> beforeRefresh = null;

        try {
            QueryBuilderContext.begin();
            InformationMapContextInterface ctxt = null;

            // updateCounts must not be null: it is unboxed here, again at 411 and in the finally
            // block.
            if ( updateCounts )
            {
                QueryBuilderContext.setMode(QueryBuilderContext.Mode.SURROGATE_LASR);
                ctxt = new TaskDPVarProvider(this.getSessionId());
                this.getMASession().setAttribute("SYNC_EXECUTION_CONTEXT", ctxt);

                // The snapshot must be taken before the refresh so the finally block can compare
                // the references before and after.
                beforeRefresh = this.getCalcItemReferences(maNode);
            }

            // This check comes after QueryBuilderContext.begin(), so the finally block still ends
            // the context when it throws.
            if ( maNode.isAncestorExecuting () )
            {
                throw new UserException (ErrorCode.ANCESTOR_EXECUTING);
            }

            maNode.setRefreshUpdateCounts(updateCounts);

            int nodeType = maNode.getNodeType();
            switch (nodeType)
            {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 19:
                case 100:
                case 101:
                {
                    // these node types validate their dependent calculated items before counting
                    if (updateCounts)
                    {
                        ProblemReport problemReport = maNode.validateDependentCalcItems(null, nodeData, null);
                        if (ProblemReport.hasProblems(problemReport))
                        {
                            throw new UserException(problemReport);
                        }
                    }
                }
                // Deliberate fall-through: the types above validate first and then share the
                // refresh below, while types 11 and 18 refresh without validating. Adding a break
                // here would skip the refresh for every validated type.
                case 11: 
                case 18:
                {
                    return maNode.refreshNodeData(nodeData, this.getUserDisplayName (), updateCounts.booleanValue());
                }
                default:
                {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ");
                    errMsg.append(Integer.toString(nodeType));
                    getLog().error(errMsg.toString());
                    throw SystemCheck.createUserException(this.getSID(), errMsg);
                }                    
            }
        } finally {
            QueryBuilderContext.end();

            if ( updateCounts ) {
                getMASession().removeAttribute("SYNC_EXECUTION_CONTEXT");
                Set<VarRefDO> afterRefresh = this.getCalcItemReferences(maNode);
                updateCalcItemReferences(maNode.getCINodeID (), beforeRefresh, afterRefresh);
                updateSeedListReferences(maNode.getNodeID());
                maNode.setRefreshUpdateCounts(false);
            }
        }
    }

    /**
     * Reports false when there is no brief DO.
     */
    @Override
    public Boolean isCommDynamicForExecuteComm()
    throws ApplicationException
    {
        if (this.getFlowDOBrief() != null){
            return this.getFlowDOBrief().isCommDynamicForExecuteComm();
        }
        return false;
    }

    /**
     * Silently does nothing when there is no brief DO.
     */
    @Override
    public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink)
    throws ApplicationException
    {
        if (this.getFlowDOBrief() != null)
             this.getFlowDOBrief().setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
    }   

    /**
     * Silently does nothing when there is no brief DO.
     */
    @Override
    public void setCommDynamicForExecuteComm(Boolean commDynamicForExecuteComm)
    throws ApplicationException
    {
        if (this.getFlowDOBrief() != null)
             this.getFlowDOBrief().setCommDynamicForExecuteComm(commDynamicForExecuteComm);
    }   

    /**
     * @return The node ids of the leaf nodes and all upstream nodes that may
     * need to be executed to get the campaign leaf nodes up-to-date.
     * @throws ApplicationException 
     */
    public List getCampaignExecutionNodeList()
        throws ApplicationException
    {
        return getCampaignExecutionNodeList( true);
    }

    /**
     * When reqComm is false, this collects every executable non-response leaf or virtual-leaf node
     * and skips removeAncestors. When it is true, only the node types in the switch qualify.
     * Returns null when nothing qualifies.
     */
    public List getCampaignExecutionNodeList(boolean reqComm)
    throws ApplicationException
    {
        UniqueStringList usualSuspects = new UniqueStringList();
        boolean isOptimizedCampaign = this.isOptimizedData();        
        // build list of terminal nodes to be run for refresh campaign
        List allNodes = getNodeReferenceList ();
        List<MACommunicationNode> commNodeRefList = null;
        if (allNodes != null)
        {
            Iterator iter = allNodes.iterator ();
            while (iter.hasNext ())
            {
                // Every entry of the node reference list must be an MANode, or this cast throws.
                MANode maNode = (MANode)iter.next ();
                if (maNode != null)
                {
                    if (maNode.isExecutable() == false)
                        continue;
                	if (!reqComm)
                	{
                		if (maNode instanceof MAResponseNode == false
                	    && maNode.isLeafOrVirtualLeafNode ())
                			usualSuspects.add (maNode.getNodeID ());
                		continue;
                	}                	        	
                    int nodeType = maNode.getNodeType();
                    switch (nodeType)
                    {
                        case 10:
                        case 11:
                        case 18:
                        {
                            // only cells available for linking or shared with CI360 are run here
                            if (((MarketingCellNode)maNode).isCellAvailableForLinking()
                            		|| ((MarketingCellNode)maNode).isCellSharedWithCI360())
                            {
                                // skip cells under a multistage communication or with an optimized communication cousin
                                if (!maNode.hasMultistageCommAncestor() &&                                                
                                    !(isOptimizedCampaign && maNode.hasOptimizedCommCousin()))
                                {
                                    usualSuspects.add (maNode.getNodeID ());
                                }
                            }
                            break;
                        }                       
                        case 13:
                        case 15:
                        case 100:
                        {
                            // if a leaf node and not under a communication add it to define variables
                            if (maNode.isLeafNode () && 
                                !maNode.hasMultistageCommAncestor() &&
                                !(isOptimizedCampaign && maNode.hasOptimizedCommCousin()))
                            {
                                usualSuspects.add (maNode.getNodeID ());
                            }
                            break;
                        }
                        case 101:
                        {
                            // Only top-level communications are considered. Warnings from the
                            // exportability check are allowed; only an error type excludes the
                            // node.
                            if (!maNode.hasCommAncestor())
                            {
                                // only run exports whose prerequisites are complete
                                ProblemReport pr = ((MACommunicationNode)maNode).validateNodeIsExportable(true,true);
                                if (ProblemReport.containsAnErrorType(pr) == false)
                                {
                                    if (commNodeRefList == null) commNodeRefList = new ArrayList<MACommunicationNode>();
                                    commNodeRefList.add ((MACommunicationNode)maNode);
                                    UniqueStringList downstreamTerminals = getExecutableDownstreamTerminalNodes(maNode);
                                    if (downstreamTerminals != null)
                                    {
                                        usualSuspects.addAll (downstreamTerminals);
                                    }
                                    //add the comm export as well, too
                                    usualSuspects.add (maNode.getNodeID ());
                                }                    
                            }
                            break;
                        }
                    }
                }
            }
        }
        if (usualSuspects.size () == 0)
        {
            return null;
        }
        
        if (reqComm)
        {
            // remove the nodes that are downstream of each other from the list of nodes to run
            //      -- only need to pass in the top most node for the branch of the diagram that is expecting to be run by the campaign
            List returnList = removeAncestors (usualSuspects);

            return returnList;
        }		

        return usualSuspects;
    }

    /**
     * For a communication node, these are the executable terminal nodes found
     * downstream of this communication, without their ancestors.
     * @throws ApplicationException 
     */
    public List getCommunicationExecutionNodeList(String commNodeID)
        throws ApplicationException
    {
        // Null, unknown and non-communication IDs all raise an ApplicationException. Returns null
        // when no executable terminal lies downstream.
        if (commNodeID == null) {
            StringBuilder errMess = new StringBuilder(120);
            errMess.append("Null communicationID passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName ());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        UniqueStringList usualSuspects = new UniqueStringList();

        MANode maNode = getMANodeReference (commNodeID);
        if (maNode == null) {
            StringBuilder errMess = new StringBuilder(120);
            errMess.append("Unable to find communication node for nodeID ");
            errMess.append(commNodeID);
            errMess.append(" passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName ());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        if (!(maNode instanceof MACommunicationNode)){
            StringBuilder errMess = new StringBuilder(120);
            errMess.append("nodeID ");
            errMess.append(commNodeID);
            errMess.append(" passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName ());
            errMess.append(" is not a communication node.");
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        UniqueStringList downstreamTerminals = getExecutableDownstreamTerminalNodes(maNode);
        if (downstreamTerminals != null)
        {
            usualSuspects.addAll (downstreamTerminals);
        }
        
        if (usualSuspects.size () == 0)
        {
            return null;
        }
        
        // remove the nodes that are downstream of each other from the list of nodes to run
        //      -- only need to pass in the top most node for the branch of the diagram that is expecting to be run by the campaign
        List returnList = removeAncestors (usualSuspects);
        
        return returnList;
    }

    /**
     * Reset the flow data
     */
    public void resetReadOnlyDiagram()
        throws ApplicationException
    {
		// Only marks every node dirty; no flow data is discarded here.
		markAllNodesDirty();
    }

    /**
     * @param sid
     * @param context
     * @return the data patterns of this flow
     * @throws ApplicationException
     */
    @Override
    public List getDataPatterns(SID sid, DataPatternContextDO context) throws ApplicationException
    {
        try
        {
            // A RemoteException is rethrown as an ApplicationException carrying only the message.
            DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            return dpMgr.getDataPatterns(sid, getFlowID ());
        }
        catch(RemoteException e)
        {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Error retrieving data patterns for flow ID: ");
            errMess.append(getFlowID ());
            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    /**
     * The nodeId argument is not used, and the bean is called directly rather than through the
     * factory.
     */
    @Override
    public VarInfoDO getVarInfo(SID sid, String varInfoId, String nodeId)
    throws ApplicationException
    {
        /* Go directly to the ejb. */
        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
        return dpMgr.getVarInfo(sid, varInfoId);
    }

    /**
     * The nodeId argument is not used. A RemoteException is rethrown as an ApplicationException
     * carrying only the message.
     */
    @Override
    public VarDataDO getVarData(SID sid, String varInfoId, String subjectId, String nodeId)
    throws ApplicationException
    {
        try
        {
            DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            return dpMgr.getVarData(sid, varInfoId, subjectId);
        }
        catch(RemoteException e)
        {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Error retrieving Variable Data for ID: ");
            errMess.append(varInfoId);
            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    /**
     * Keeps a node only when no other node in the list is its descendant, so the most downstream
     * nodes remain. Example: for [A, B, C] where B is below A and C is unrelated, the result is
     * [B, C]. Lists of size 0 or 1 are returned as the same instance. Each pair is checked, so the
     * cost is n squared descendant lookups. Any ID that does not resolve raises a UserException.
     */
    private List removeAncestors(List nodeIDList)
    throws ApplicationException
    {
        if (nodeIDList == null || nodeIDList.size () <= 1)
        {
            return nodeIDList;
        }
         
        List terminalNodeList = new ArrayList(nodeIDList.size());
         
        Iterator outerIter = nodeIDList.iterator ();
        while (outerIter.hasNext ())
        {
            Boolean bgotDescendant = false;
            String candidateNodeID = (String)outerIter.next ();
            CINode candidateNode = getNodeReference(candidateNodeID);
            if (candidateNode == null)
            {
                StringBuilder errMess = new StringBuilder(120);
                errMess.append (" Unable to find node with nodeID ");
                errMess.append(candidateNodeID);
                errMess.append(" when removing ancestors from execution node start list for diagram or campaign ");
                errMess.append(getName ());
                getLog().error(errMess);
                throw SystemCheck.createUserException(this.getSID(), errMess);                
            }
            Iterator innerIter = nodeIDList.iterator ();
            while (innerIter.hasNext ())
            {
                String comparisonNodeID = (String)innerIter.next ();
                // A node is never compared with its own ID, so it cannot count as its own
                // descendant.
                if ( ! candidateNodeID.equals (comparisonNodeID))
                {
                    if (candidateNode.isNodeMyDescendant (comparisonNodeID))
                    {
                        bgotDescendant = true;
                    }
                }                    
            }
            if ( ! bgotDescendant)
            {
                terminalNodeList.add (candidateNodeID);
            }
        }
        return terminalNodeList;
    }        

    /**
     * Reports false when there is no brief DO.
     */
    public Boolean isForceExecutionAllSQLNodes()
            throws ApplicationException
    {
        if (this.getFlowDOBrief() != null) {
            return this.getFlowDOBrief().isForceExecutionAllSQLNodes();
        }
        return false;
    }

    /**
     * Silently does nothing when there is no brief DO.
     */
    public void setForceExecutionAllSQLNodes(Boolean forceExecutionAllSQLNodes)
            throws ApplicationException
    {
        if (this.getFlowDOBrief() != null)
            this.getFlowDOBrief().setForceExecutionAllSQLNodes(forceExecutionAllSQLNodes);
    }

    private UniqueStringList getExecutableDownstreamTerminalNodes(MANode maNode) throws ApplicationException
    {
        // Recursively get a list of executable terminal nodes
        UniqueStringList downstreamTerminals = null;

        if (maNode != null)
        {
            List<String> downstreams = maNode.getOutputNodeIDList();
            if (downstreams != null)
            {
                for (String nodeID:downstreams)
                {

                    if (nodeID != null)
                    {
                        // missing nodes are ignored

                        MANode downstreamNode = (MANode) getNodeReference(nodeID);

                        // ignore response nodes

                        if (downstreamNode != null && !(downstreamNode instanceof MAResponseNode))
                        {
                            if (isNodeCommDownstreamExecutionStopper(downstreamNode))
                            {
                                // stop traversing down this branch, so do nothing here...
                            }
                            else
                            {
                                // only follow the branch when the node has no communication descendant
		                            if (!(maNode.hasCommDescendant()))
		                            {
                                    if (downstreamNode.isLeafNode() && downstreamNode.isExecutable())
                                    {
	                                    // downstream node is a leafNode and executable so add it to the list
                                        if (downstreamTerminals == null)
                                        {
                                            downstreamTerminals = new UniqueStringList();
                                        }
                                        downstreamTerminals.add(nodeID);
                                    }
                                    else
                                    {
                                        // Inside this branch the parent's flag was just tested
                                        // false, so the subtree is searched without the
                                        // multi-stage stop.
                                        UniqueStringListPlusBoolean nextGeneration = getExecutableSubtreeTerminalNodes(
		                                        downstreamNode,
		                                        maNode.hasCommDescendant());

                                        if (nextGeneration != null)
                                        {
                                            // a set flag means the subtree is stopped by a communication node
                                            if (nextGeneration != null && !nextGeneration.isBooleanValue())
                                            {
                                                if (nextGeneration != null && nextGeneration.size() > 0)
                                                {
                                                    if (downstreamTerminals == null)
                                                    {
                                                        downstreamTerminals = new UniqueStringList();
                                                    }
                                                    downstreamTerminals.addAll(nextGeneration);
                                                }
                                            }
                                        }
                                    }
		                            }
                            } // end if else (1) communications node
                        }
                    }
                }
            }
        }
        // Null, not an empty list, means no executable terminal was found.
        return downstreamTerminals;
    }

    // recursively collect the executable leaf nodes below the node; in a multi-stage
    // communication branch, reaching a communication stopper flags the result and ends the search
    private UniqueStringListPlusBoolean getExecutableSubtreeTerminalNodes(
            MANode maNode,
            boolean isMultistageCommBranch)
                throws ApplicationException
    {
        UniqueStringListPlusBoolean downstreamTerminals = null;

        if (maNode != null)
        {
            List<String> downstreams = maNode.getOutputNodeIDList();
            // For a non-null node the result is never null, only possibly empty. Null comes back
            // only for a null node.
            downstreamTerminals = new UniqueStringListPlusBoolean();

            if (downstreams != null)
            {
                for (String nodeID:downstreams)
                {
                    if (nodeID != null)
                    {
                        // missing nodes are ignored

                        MANode downstreamNode = (MANode) getNodeReference(nodeID);

                        // multi-stage comm branch is responsible for stopping traversal down one of the branches (i.e. downstream of the second communication)
                        // leaf nodes need not be unique (non-comm branches)

                        if (isNodeCommDownstreamExecutionStopper(downstreamNode)
                        		&& isMultistageCommBranch)
                        {
                            // if node is a communications node and node is in a multi-stage communication branch, then stop traversing down this branch
                            // since this is a recursive method, make sure we pass the boolean response back up the recursive chain
                            // and return an empty list
                            downstreamTerminals.setBooleanValue(true);
                            // Leaves gathered from earlier siblings are dropped, so a flagged
                            // result is always empty. Later siblings are never visited.
                            downstreamTerminals.clear();
                            return downstreamTerminals;
                        }

                        // ignore response nodes

                        if (downstreamNode != null
                        && !(downstreamNode instanceof MAResponseNode))
                        {
                            if (downstreamNode.isLeafNode()
                            && downstreamNode.isExecutable())
                            {
                                // downstream node is a leafNode and executable so add it to the list
                                downstreamTerminals.add(nodeID);
                            }
                            else
                            {
                            	// The recursion has no visited set, so it relies on the output
                            	// links forming no cycle. The multi-stage flag is passed down
                            	// unchanged to every depth.
                            	UniqueStringListPlusBoolean nextGeneration = getExecutableSubtreeTerminalNodes(
			                                downstreamNode,
			                                isMultistageCommBranch);

                                if (nextGeneration != null)
                                {
                                    // then I should return back the result of the isMultistageBranch - if there is a comm node as a descendant then
                                    // nothing should be executed and no parameters should be passed on
                                    if (nextGeneration.isBooleanValue())
                                    {
                                        // A flagged child result is passed up unchanged, and
                                        // whatever this level collected so far is discarded. For
                                        // example, a node with children A (an executable leaf) and
                                        // B, where B's subtree hits a stopper in multi-stage mode,
                                        // yields an empty flagged list and A is lost.
                                        return nextGeneration;
                                    }
                                    else
                                    {
	                                    // normal situation everything is fine
                                        downstreamTerminals.addAll(nextGeneration);
                                    }
                                }
                            }

                        } // if (downstreamNode)
                    } // if nodeID


                } // for

            } // if downstreams

        } // if maNode
        return downstreamTerminals;
    }

    // search for the list of children and recursively check for if the children
    // have children and continue
    private UniqueStringList getMostDistantExecutableNodes(MANode maNode) throws ApplicationException
    {
        // Recursively get a list of executable terminal nodes
        UniqueStringList downstreamTerminals = null;

        // Unlike the terminal search above, this does not stop at communication nodes. It also
        // accepts virtual leaves as end points.
        if (maNode != null)
        {
            List downstreams = maNode.getOutputNodeIDList();
            if (downstreams != null)
            {
                Iterator iter = downstreams.iterator();
                while (iter.hasNext())
                {
                    String nodeID = (String) iter.next();

                    if (nodeID != null)
                    {
                        // missing nodes are ignored

                        MANode downstreamNode = (MANode) getNodeReference(nodeID);

                        // ignore response nodes

                        if (downstreamNode != null && !(downstreamNode instanceof MAResponseNode))
                        {
                            if (downstreamNode.isLeafOrVirtualLeafNode() && downstreamNode.isExecutable())
                            {
                                // downstream node is a leafNode and executable so add it to the list
                                if (downstreamTerminals == null)
                                {
                                    downstreamTerminals = new UniqueStringList();
                                }
                                downstreamTerminals.add(nodeID);
                            }
                            else
                            {
                                // A non-executable leaf is recursed into as well. It yields null
                                // when it has no outputs. The graph is assumed to be acyclic.
                                List nextGeneration = getMostDistantExecutableNodes(downstreamNode);

                                // null means no executable nodes were found below this node
                                if (nextGeneration != null)
                                {
                                    if (downstreamTerminals == null)
                                    {
                                        downstreamTerminals = new UniqueStringList();
                                    }
                                    downstreamTerminals.addAll(nextGeneration);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns null when nothing executable lies below the node.
        return downstreamTerminals;
    }

    /**
     * Runs the flow migration steps unless the flow is already at version 5.1.
     * @throws ApplicationException
    */
    @Override
    public void migrateFlow() throws ApplicationException
    {
        FlowDO flowDO = this.getFlowDOBrief();
        String ver = flowDO.getVersionNumber();

        // if the FlowDO version is '5.1', return without attempting to migrate.
        boolean migrationRequired = "5.1".equals(ver) ? false : true;
        if (migrationRequired)
        {
            // The finally block closes the flow context even when a migration step throws. The
            // error still propagates and the base migration is not reached.
            try
            {
                // suppress node changed events for client type 12
                FlowContext.begin();
                MAUser mauser = getMAUser();
                if (mauser != null && mauser.getClientType() == 12)
                {
                    FlowContext.setNodeChangedEventSuppressed(true);
                }

                // Select nodes are replaced by multi-select nodes first, so the multi-select pass
                // below also sees the replacements.
                migrateSelectNodes();
                migrateMultiSelectNodes();

                // always check all communications nodes.
                migrateCommunicationNodes();

                migrateFlowBasedCalculatedItems(flowDO, false);

                migrateResponses();

                migrateSeedLists();

                migrateAnnotations();

                // Obsolete node types are removed only after all other per-node migrations have
                // run.
                removeObsoleteNodes();
            }
            finally
            {
                FlowContext.end();
            }

            // The base class migration runs after the flow context is closed, outside the event
            // suppression set above.
            super.migrateFlow();
        }
        else
        {
            if (this.getLog().isDebugEnabled())
            {
                StringBuilder stb = new StringBuilder(80);
                stb.append("Diagram ");
                stb.append(this.getName());
                stb.append(" already at version 5.1, no migration performed.");
                this.getLog().debug(stb);
            }
        }
    }

    public void migrateCommunicationNodes() throws ApplicationException
    {
        // get all CommunicationDOs
    		List<CommunicationDO> commDOs = getAllCommunications();
        if (null != commDOs && !commDOs.isEmpty())
        {
            boolean isModified = false;
            // mark executable communications as executable except for approval
            for (CommunicationDO commDO:commDOs)
            {
                // Only communications not yet flagged are changed, so a repeated run makes no
                // change and does not mark the flow modified.
                if (commDO.isExecutable() && !commDO.isExecutableExceptForApproval())
                {
                    commDO.setExecutableExceptForApproval(true);
                    isModified = true;
                }
            }

            if (isModified)
            {
                setFlowModified(true);
            }
        }
    }

    public void migrateMultiSelectNodes() throws ApplicationException {
    	 // get all MultiSelectNode(s)
    		List<CINode> nodes = getNodeReferenceList();
    		List<MAMultiSelectNode> multiSelectNodes = new ArrayList<MAMultiSelectNode>();
         for(CINode n : nodes){
        	 if (n instanceof MAMultiSelectNode)
        		 multiSelectNodes.add((MAMultiSelectNode) n);
         }
         //for each node perform migrate - if there is an exclude flag that is true
         for (MAMultiSelectNode node : multiSelectNodes){
        	 // A failing node is logged and skipped, so the remaining nodes are still migrated.
        	 // The flow is marked modified only on success.
        	 try {
        		 if (node.getExcludeFlag()){
	        		 node.migrateMultiSelectWithExcludeFlag();
	        		 setFlowModified(true);
        		 }
        	 } catch (ApplicationException e) {
        		 getLog().error("Failure migrating MAMultiSelectNode", e);
        	 }
         }
         return;
    }

    public void migrateSelectNodes() throws ApplicationException
    {
        // get all SelectNodes(s)
        List<CINode> nodes = getNodeReferenceList();
        if(null != nodes && !nodes.isEmpty()){
	        // This set collects the IDs of select nodes that a split node splits by. Those select
	        // nodes are kept as they are and never replaced.
	        Set<String> splitByDataItemSelectNodes = new TreeSet<String>();
	        List<MASplitNode> splitNodes = new ArrayList<MASplitNode>();
	        List<MASelectNode> selectNodes = new ArrayList<MASelectNode>();
	        for(CINode n : nodes){
	       	 if (n instanceof MASelectNode)
	       		 selectNodes.add((MASelectNode) n);
	       	 else if (n instanceof MASplitNode){
	       		MASplitNode splitNode = (MASplitNode)n;
	       		 splitNodes.add(splitNode);
	       		 String splitByDINodeID = splitNode.getSplitByDataItemNodeID();
	       		 if(null != splitByDINodeID){
	       			 splitByDataItemSelectNodes.add(splitByDINodeID);
	       		 }        			 
	       	 }
	        }
	       
	        // move ahead with the rest, remove all selectNodes that are connected to split by data item nodes
	        ListIterator<MASelectNode> iter = selectNodes.listIterator();
	        while(iter.hasNext()){
	       	 MASelectNode sNode = iter.next();
	       	 // A select node is excluded from replacement only when its own node ID matches a
	       	 // split-by-data-item ID.
	       	 if(splitByDataItemSelectNodes.contains(sNode.getNodeID())){
	       		 iter.remove();
	       	 }
	        }
	         //for each split node perform migrate if it is valid
	        for (MASplitNode node : splitNodes){
	       	 try {
	       		 // The flow is marked modified only when migrateSplitOnPrevious reports true. A
	       		 // failure is logged and the loop goes on.
	       		 if (node.migrateSplitOnPrevious()){
	       			 setFlowModified(true); }
	       	 } catch (ApplicationException e) {
	   		 		getLog().error("Failure migrating MASplitNode", e);
	        		 }
	        		 
	        }
	
	
	        // * this is being setup first here to re-use in loop over select nodes
	        Map<String, String> migrationProperties = null;
	
	        // replace each select node with a multi-select node
	        for (MASelectNode node: selectNodes)
	        {
	            // take label and icons from the multi-select node definition
	            if (null == migrationProperties)
	            {
	                // The properties are built once and only when at least one select node is
	                // replaced, so the config bean is not queried otherwise.
	                migrationProperties = new TreeMap<String, String>();
	                MAConfigBean maConfig = WebAppContext.getMAConfigBean();
	                NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO(this.getSessionId(),
	                		17);
	
	                migrationProperties.put("MigrateLabel", ndo.getLabel());
	                migrationProperties.put("MigrateIconPath", ndo.getIconPath());
	                migrationProperties.put("MigrateIconHtmlPath", ndo.getIconHtmlPath());
	                migrationProperties.put("MigrateExcludeIconPath", ndo.getExcludeIconPath());
	            }
	
	            try
	            {
	                CINodeFactory factory = new CINodeFactory();
	                // The replacement gets the same node ID as the select node it replaces.
	                MAMultiSelectNode newNode = (MAMultiSelectNode) factory.createCINode(
	                            17,
	                            this,
	                            node.getNodeID(),
	                            null,
	                            null);
	
	                newNode.migrateFromOtherNodeDataDO(node, migrationProperties);
	
	                replaceNode(newNode);
	                setFlowModified(true);
	            }
	            catch (ApplicationException e)
	            {
	
	            		// A failing select node is logged and left in place. The other nodes are
	            		// still replaced.
	            		getLog().error("Failure migrate MASelectNode", e);
	            }
	        }
        } // end null != nodes block
    }
    
    private void migrateResponses() throws ApplicationException {
        // Only run this while a migration is in progress
        if (!WebAppContext.getMAConfigBean().isMigrationInProgress(this.getSID())) {
            return;
        }

        List<MACommunicationNode> communications = this.getAllCommunicationReferences();
        if (null == communications) {
            return ;
        }
        for (MACommunicationNode node : communications) {
            // The node data of a communication node is assumed to be a CommunicationDO.
            CommunicationDO cdo = (CommunicationDO) node.getNodeDataDO();
            List<ResponseListItemDO> responses = cdo.getResponseList();
            if (null == responses) {
                continue;
            }
            for (ResponseListItemDO itemDO : responses) {
                // Every response item gets a surrogate key looked up for it, overwriting any key
                // it already had.
                itemDO.setSurrogateKeyNbr(MigrateResponseHelper.getSKForResponse(this.getSID(), itemDO));
            }
        }
    }

    /**
     * A null FlowDO makes this a no-op. Errors never propagate; they become a warning problem on
     * the flow.
     */
    public void migrateFlowBasedCalculatedItems(FlowDO flowDO, boolean force)
    {
		    if (null == flowDO) {
		    	    return;
		    }
        ProblemReport pr = null;
        try
        {
            // An empty or null list means the items are already migrated, so a second call does
            // nothing.
            if(((flowDO.getCalculatedDataItemList() != null && !flowDO.getCalculatedDataItemList().isEmpty()))) {
            	try
	            {
	            		// we may have to migrate in that the flow will have to be saved
	            		// even though no other changes may be necessary.
	                setFlowModified(true);
	                // References are refreshed before the helper runs and again afterwards so they
	                // reflect its changes.
	                updateAllCalcItemReferences();

	                CalculatedItemMigrationHelper helper = new CalculatedItemMigrationHelper(
	                		getSID(),
	                        getLog(),
	                        flowDO.getCalculatedDataItemList(),
                        CalculatedItemMigrationHelper.Type.UPDATE_NODES,
	                        getNodeReferenceList());
	                helper.migrateCalculatedItems();
	                // update the references again to pick up changes made by the migration
	                updateAllCalcItemReferences();

	                WebAppContext.getDataPatternManagerBean().releaseCalculatedItems(getSID(), null);

	                // The flow has been migrated.
	                flowDO.setCalculatedDataItemList(new ArrayList<CalculatedItemDO>(0));
	            }
	            catch (Exception e) {
	                // The flow stays marked modified even though the migration failed.
	                getLog().error("Unable to migrate calculated items, continuing with old style references.", e);
	                MAProblem problem = new MAProblem(
	                		"userException",
	                		ErrorCode.CALCITEM_UNABLETOMIGRATE,
	                		getId(),
	                		getName());
	                pr = ProblemReport.addProblem(problem, pr);
	            }
	        }
        }

        finally {
            // New problems are merged into the existing warnings. If storing them fails, that
            // failure is only logged.
            if(ProblemReport.hasProblems(pr)) {
            try
            {
                setWarningErrorMessage(ProblemReport.addAll(pr, getWarningErrorMessage()));
            }
            catch(ApplicationException e)
            {
                getLog().error("Unable to add migrateFlow() problems: ", e);
            }
            }
        }
    }

	// update the seeds in the communication definitions of all communications
    public void migrateSeedLists() throws ApplicationException
    {
	    	// note the null check on FlowDO but also on the list
	    	// it is possible for a flow to have a FlowDO defined but a null list
        if (this.getFlowDO() != null && !(this.getFlowDO().isSeedListsMigrated()))
        {
            // get all CommunicationDOs
            List<CommunicationDO> commDOs = this.getAllCommunications();
            // The migrated flag below is set even when there are no communications. It is not set
            // when updateSeedsInCommDef throws, so the step runs again next time.
            if (null != commDOs)
            {
                MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                for (CommunicationDO commDO : commDOs)
                {
                    CommunicationDefinitionDO cddo = commDO.getCommunicationDefinition();
                    if (null != cddo) // newly created comms may not have a definition associated with them
                    {
                        maConfig.updateSeedsInCommDef(this.getSID(), cddo);
                    }
                }
            }
            // set a flag on the FlowDO so we don't do this again.
            this.getFlowDO().setSeedListsMigrated(true);
        }
    }

    protected void migrateAnnotations()
    	throws ApplicationException
    {
	    	// convert the old annotation XML to the Flex annotation XML

        String oldAnnotations = this.getFlowDO().getAnnotationXml();
        // The old XML is cleared once converted, so a later run skips this conversion.
        if (null != oldAnnotations && !oldAnnotations.isEmpty()) {
            // do migration
            this.getLog().debug("converting annotations for "+this.getName());
            AnnotationConversionAdapter adapter = new AnnotationConversionAdapter(1.1);
            String newAnnotations = adapter.adapt (oldAnnotations);
            this.getFlowDO().setAnnotationXml(""); // clear the old XML
            this.getLog().debug(this.getName()+" set annotation XML: "+newAnnotations);
            this.getFlowDO().setAnnotationXmlForFlex(newAnnotations);
        }

        // if the version is FlowDO version is less than 6.6 and has not been migrated yet, update these.
        if(this.getFlowDO() != null && this.getFlowDO().isPreviousTo("6.6") && !this.getFlowDO().isAnnotationsMigrated()){
	    		// the annotation attachments are migrated against the diagram size of all nodes
	    		List<NodeDataDO> nodesDataDOs = new ArrayList<NodeDataDO>();
            List<CINode> ciNodes = this.getNodeReferenceList();
        		if (CollectionUtil.hasEntries(ciNodes)){
        			for (CINode ciNode : ciNodes){
        				if(ciNode != null){
        					NodeDataDO nodeDataDO = ciNode.getNodeDataDO();
        					if (nodeDataDO != null) nodesDataDOs.add(nodeDataDO);
        				}
        			}
        		}

        		// The diagram size is derived from every non-null node data object in the flow.
        		Map<String, Integer> diagSize = MigrationHelper.getDiagramSize(nodesDataDOs);
        		String xmlPre66 = this.getFlowDO().getAnnotationXmlForFlex();
        		this.getLog().debug(this.getName()+": migrating annotation XML: "+xmlPre66);
            String migratedXml66 = AnnoUtils.migrateAtachmentsFor66(xmlPre66, diagSize);
            this.getLog().debug(this.getName()+": migrated annotation XML: "+migratedXml66);
        		this.getFlowDO().setAnnotationXmlForFlex(migratedXml66);
            this.getFlowDO().setAnnotationsMigrated(true);
        }
    }
    
    /**
     * Removes all nodes of obsolete node types from the flow.
     */
    protected void removeObsoleteNodes()
    	throws ApplicationException 
    {
    		List<Integer> nodeTypes = new ArrayList<Integer>();
    		nodeTypes.add(new Integer(201));
    		// All IDs of the listed type are gathered first, then each node is removed by ID.
    		List<String> reportNodeIds = getNodesOfType(nodeTypes);
    		for(String id : reportNodeIds)
    			removeNode(id);
    } 

    /**
     * Returns a CalculatedItemDO for a list of its parameters
     * @param sid the SID of the current user
     * @param varInfoDO the VarInfoDO of the calculated data item
     * @return a calc data item for the given VarInfoDO
     * @throws ApplicationException
     */
    @Override
    public CalculatedItemDO getCalculatedItemDO(
    		SID sid,
    		VarInfoDO varInfoDO)
    	throws ApplicationException
    {
        try
        {
            DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(this.getMAUser());
        		return dpMgr.getCalculatedItemDO(sid, varInfoDO, getFlowID());
        }
        catch (RemoteException e)
        {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Error retrieving Calculated Data Item for ID: ");
            errMess.append(varInfoDO.getId());
            this.getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }// getCalculatedItemDO

    @Override
    public Boolean isCellsDynamicWhenRefdByLink()
    {
	    FlowDO flowDO = this.getFlowDOBrief();
	    // A missing FlowDO yields false, which is logged only at debug level.
	    if (flowDO != null) {
	    		return flowDO.isCellsDynamicWhenRefdByLink();
	    }

        if (this.getLog().isDebugEnabled()) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("isCellsDynamicWenRefByLink() called on diagram/campaign ");
            errMess.append(this.getName());
            errMess.append(" but no FlowDO exists.");
            this.getLog().debug(errMess);
        }
	    return false;
    }

    /**
     * This saves the CalculatedItemDO in the flowDO. In addition 
     * that, this creates a varInfoDO for the given CalculatedItemDO and saves it in DB.
     * 
     * @param calculatedItemDO the CalculatedItemDO to be saved
     * @return VarInfoDO for the CalculatedItemDO, just saved in server
     * 
     */
    @Override
    public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws ApplicationException
    {
	    // Null input is treated as a coding error, not a user error.
	    if(calculatedItemDO == null)
        {
            String errMess = "Null input to createCalculatedDataItem";
            this.getLog().error(errMess);
            throw new CodingException(errMess);
        }

        // The list is created on demand and stored on the brief FlowDO, so later calls see the
        // same list.
        List calcList = this.getFlowDOBrief().getCalculatedDataItemList();
        if(calcList == null)
        {
            calcList = new ArrayList<CalculatedItemDO>();
            this.getFlowDOBrief().setCalculatedDataItemList(calcList);
        }

        // replace an existing calculated item with the same ID
        if(calculatedItemDO.getId() != null)
        {
            // The loop continues after a removal, so every stored item with a matching ID is
            // removed. The head node is checked for references once per removal.
            for(Iterator i = calcList.iterator(); i.hasNext();)
            {
                CalculatedItemDO cido = (CalculatedItemDO)i.next();
                // Stored items are assumed to have a non-null ID.
                if(cido.getId().equals(calculatedItemDO.getId()))
                {
                    i.remove();
                    MANode node = (MANode)this.getHeadNode();
                    node.checkForCalculatedDataItems(node, calculatedItemDO.getId());
                }
            }
        }

        VarInfoDO vido =null;
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

        // The server create happens after the local removal above. If it throws, the old item is
        // already gone from the list and the new one is not added.
        vido = dpml.createCalculatedItem(this.getMASession().getSessionId(), calculatedItemDO, this.getId());
        // The server-assigned ID replaces whatever ID the item came in with.
        calculatedItemDO.setId(vido.getId());

        calcList.add(calculatedItemDO);
        return vido;
    }

    @Override
    public void deleteCalculatedDataItem(String varInfoID) throws ApplicationException
    {
	    // Null input is treated as a coding error.
	    if (varInfoID == null) {
            throw new CodingException("Null input to deleteCalculatedDataItem");
	    }

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // The server-side delete runs before the base class removes the item locally. If it
        // throws, the local item stays.
        VarInfoDO vido = dpml.getVarInfo(getMASession().getSessionId(), varInfoID);
        dpml.deleteCalculatedItem(getMASession().getSessionId(), vido, this.getId());

        super.deleteCalculatedDataItem(varInfoID);
    }

    /**
     * Load the diagram of a campaign as an MAFlow
     *
     * @param sid
     * @param campaignID
     * @param flowFolder
     * @throws ApplicationException if the campaign cannot be loaded or its flow is not an MAFlow
     */
    protected static MAFlow loadDiagramViaCampaign(SID sid, String campaignID, FolderDO flowFolder) throws ApplicationException
    {
        CIFlow flow = CIFlow.loadCIFlowViaCampaign(sid, campaignID, flowFolder);
        // A missing flow and a flow of the wrong subclass are both reported as
        // ApplicationException.
        if (flow == null)
        {
            throw new ApplicationException("Unable to load campaign "+campaignID);
        }
        if (!(flow instanceof MAFlow)) {
            throw new ApplicationException("Attempt to load a campaign's flow as an MAFlow when its flow is an IBFlow.  Campaign " + campaignID);
        }
    	return (MAFlow)flow;
    }
    	
	@Override
	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO)
		throws ApplicationException {
		try {
			ProblemReport validationProblems = null;
			//check existing calc item for loop in graph since this happens BEFORE
			//saving the expression
			if (testDO.hasId()) {
				validationProblems = checkForCalcItemLoop(testDO, validationProblems);
			}
			// Server validation runs only when no loop was found, so a loop problem is returned on
			// its own.
			if (null == validationProblems) {
				DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(this.getMAUser());
				validationProblems = dpMgr.validateExpression(
											sid, testDO);
			}
			return validationProblems;
		} catch (RemoteException e) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("Error validating calculated data item expression: ");
			errMess.append(testDO.getExpression());
			this.getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());
		}
	}

	private void assertMALicenseValid()
		throws ApplicationException {
		// check the MA license
		MAConfigBean config = WebAppContext.getMAConfigBean();
		// A failed check raises a UserException with the license error code after logging the
		// campaign name.
		if (!config.setInitCheck(getSID(), "MA")) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("License check failed executing campaign "); errMess.append(this.getCampaignName());
			this.getLog().error(errMess);
			throw new UserException(ErrorCode.INVALID_LICENSE);
		}
	}

	@Override
	public void deleteAllTables() throws ApplicationException {
		getTableFactory().deleteAllTables(false);
	}
    @Override
    public void updateTables(List<String> tables) throws ApplicationException {
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // Add the table references to the MATables.* for registration.
        for (int i = 0; i < tables.size(); i++) {
            // Rewrites the caller's list in place, so the list must support set, and a second call
            // on the same list would prefix the names twice. For example "T1" becomes
            // "MATables.T1".
            tables.set(i, "MATables." + tables.get(i));
        }
        String maTablesLibraryName = WebAppContext.getMAConfigBean().getMATablesLibref(getSID());
        dpml.updateRegisteredTables(getMASession().getSessionId(), false, maTablesLibraryName, tables);
    }

    @Override
    public void deleteTables(List<String> tables) throws ApplicationException {
        // What is done here is we will unregister tables first.
        // Then we will delete them.
        unregisterTables(tables);
        // Add the table references to the MATables.* for deletion.
        for (int i = 0; i < tables.size(); i++) {
            // Unregistration above has to run before this prefixing, because locateTable matches
            // the bare names against the metadata table names. The prefixed names are only for the
            // table factory deletion.
            tables.set(i, "MATables." + tables.get(i));
        }
        getTableFactory().deleteTables(tables, false);
    }

    /**
     * Removes the metadata for the named tables from the MA tables library. The names are bare,
     * without the MATables prefix.
     */
    private void unregisterTables(List<String> tables) throws ApplicationException {
        String maTablesLibraryName = WebAppContext.getMAConfigBean().getMATablesLibref(getSID());
        SASLibraryInterface library = locateLibrary(getMAUser().getSessionId(), maTablesLibraryName);
        DataTableInterface table = null;
        for (String tableName: tables) {
            if (library != null) {
                table = locateTable(library, tableName);
                if (table != null) {
                    // Each table is removed from the library and its metadata deleted, then the
                    // library is saved and reloaded. A failure on one table is logged and the loop
                    // moves on to the next. Tables not found in the library are skipped.
                    try {
                        library.removeTable((PhysicalTableInterface) table);
                        table.delete();
                        library.update();
                        library.refresh();
                    } catch (ServiceException e) {
                        getLog().warn("Unable to remove table metadata.", e);
                    } catch (RemoteException e) {
                        getLog().warn("Unable to remove table metadata.", e);
                    }
                }
            }
        }

    }

    private SASLibraryInterface locateLibrary(SID sid, String libName) throws ApplicationException {
        MAConfigBean config = WebAppContext.getMAConfigBean();
        SASLibraryInterface[] libRefs = config.getLibrefs(sid);
        SASLibraryInterface libRef = null;
        for (SASLibraryInterface lib : libRefs) {
            try {
                if (getLog().isTraceEnabled()) {
                    getLog().trace("Comparing " + lib.getName() + " to " + libName);
                }
                // Library names match ignoring case, and the first match wins. A library whose
                // name cannot be read is logged and skipped.
                if (lib.getName().equalsIgnoreCase(libName)) {
                    getLog().trace("Found library.");
                    libRef = lib;
                    break;
                }
            } catch (RemoteException e) {
                getLog().error("User cannot access library name.", e);
                libRef = null;
            }
        }
        // No match, including an empty librefs array, is an error rather than a null result.
        if (libRef == null) {
            throw new ApplicationException("Desired output library not found.");
        }

        return libRef;
    }

    private DataTableInterface locateTable(SASLibraryInterface libRef, String tableName) throws ApplicationException {
        // Returns null when the library lists no tables or none matches the name.
        DataTableInterface toReturn = null;
        try {
            List<? extends DataTableInterface> tables = libRef.getTables();
            if (tables != null) {
                for (DataTableInterface currentTable : tables) {
                    // Table names match exactly, case included, unlike the library lookup.
                    if (tableName.equals(currentTable.getName())) {
                        toReturn = currentTable;
                        break;
                    }
                }
            }
        } catch (ServiceException e) {
            throw new ApplicationException("Unable to fetch existing table metadata.", e);
        } catch (RemoteException e) {
            throw new ApplicationException("Unable to fetch existing table metadata.", e);
        }
        return toReturn;
    }

    @Override
    public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statDO)
            throws ApplicationException {
        StatisticalCalculator calc = new StatisticalCalculator(getSID(), statDO);
        return calc.getCalculatedStatisticalValues();
    }

    /**
     * This method scans all reachable nodes for MA Nodes that are Cells
     * and collects their nodeIDs.
     * @return List for all MA cell nodes IDs in this flow, or null if there are none.
     */
    public List getAllMACellNodeIDs() throws ApplicationException {
        List allNodes = getNodeReferenceList();
        List cells = null;
        Iterator itr = allNodes.listIterator();
        while (itr.hasNext()) {
            // Every reachable node is cast to MANode, so a node of any other type raises
            // ClassCastException here.
            MANode maNode = (MANode) itr.next();
            if (maNode.getNodeType() == 10) {
                // The list is created lazily, so the method returns null rather than an empty list
                // when no node has type 10.
                if (cells == null) {
                    cells = new ArrayList();
                }
                cells.add(maNode.getNodeDO().getId());
            }
        }
        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("Retrieving all cell node IDs for flow (");
            stb.append(getFlowID());
            stb.append("): ");
            stb.append(getFlowName());
            stb.append(" : ");
            if (cells != null) {
                stb.append(cells.toString());
            }
            getLog().debug(stb);
        }
        return cells;
    }

    /**
     * Resolves the cell IDs to node references. Returns null when there are no cells, and throws
     * ApplicationException on a null ID or on an ID whose node is not an MACellNode.
     */
    public List getAllMACellNodeRefList() throws ApplicationException {
        List cellIDList = getAllMACellNodeIDs();
        List cellRefList = null;
        if (cellIDList != null && cellIDList.size() > 0) {
            cellRefList = new ArrayList(cellIDList.size());
            Iterator iter = cellIDList.iterator();
            while (iter.hasNext()) {
                String cellNodeID = (String) iter.next();
                if (cellNodeID != null) {
                    CINode ciNode = getNodeReference(cellNodeID);
                    if (ciNode instanceof MACellNode) {
                        cellRefList.add(ciNode);
                    } else {
                        StringBuilder errMess = new StringBuilder(80);
                        errMess.append("Invalid node type found in cellID list in Flow ");
                        errMess.append(getFlowName());
                        errMess.append(": Cell type ");
                        errMess.append(ciNode.getNodeType());
                        getLog().error(errMess);
                        throw new ApplicationException(errMess);
                    }
                } else {
                    StringBuilder errMess = new StringBuilder(80);
                    errMess.append("Invalid node type or null found in cellID list in Flow ");
                    errMess.append(getFlowName());
                    errMess.append(": Cell NodeID ");
                    errMess.append(cellNodeID);
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
            }
        }

        return cellRefList;
    }

    /**
     * @return the nodeReferenceList of all marketing cells in this flow
     */
    public List<MarketingCellNode> getAllMarketingCellNodeRefList() throws ApplicationException {
        // Unlike the cell lists above, this never returns null. An empty list means there are no
        // marketing cells.
        List<MarketingCellNode> result = new LinkedList<MarketingCellNode>();
        List<CINode> allNodes = getNodeReferenceList();
        for (CINode ciNode : allNodes) {
            if (ciNode instanceof MarketingCellNode) {
                MarketingCellNode marketingCellNode = (MarketingCellNode) ciNode;
                if (marketingCellNode.isMarketingCell()) {
                    result.add(marketingCellNode);
                }
            }
        }
        return result;
    }

    public SelectionSummaryVO getSelectionSummary() throws ApplicationException {
        SelectionSummaryVO summaryVO = new SelectionSummaryVO();
        // Optimization applies only to a campaign flow whose definition is an optimization group.
        summaryVO.optimization = isFlowCampaign() ? getCampaignDefinition().isOptimizationGroup() : false;
        CampaignDO campDO = getCampaignDOBrief();
        if (campDO != null) {
            summaryVO.lastOptimizedDate = campDO.getLastOptimizedDate();
        }
        if (summaryVO.optimization) {
            summaryVO.optimizationMethod = campDO.getOptimizationMethod();
        }

        // get all communication channels. In this case there is no filtering on
        // channels (i.e. either the channel does not support contact history or
        // is disabled) so cache the list of channels and pass the list for
        // the caller to filter out channels as needed.
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        // The channel list is fetched once and shared by the cell, package and channel summaries,
        // so every lookup reads the same list.
        List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());

        summaryVO.cellSummary = getMarketingCellSummary(allChannels);

        boolean isCampaignOptimized;

        // Optimized results are used only once the campaign has a last optimized date.
        if (summaryVO.optimization && summaryVO.lastOptimizedDate != null) {
            isCampaignOptimized = true;
        } else {
            isCampaignOptimized = false;
        }

        summaryVO.packageSummary = getPackageSummary(isCampaignOptimized, allChannels);
        // The channel summary is derived from the package summary, so it must be built after it.
        summaryVO.channelSummary =
            CampaignGroupProxyHelper.getChannelSummary(summaryVO.packageSummary, summaryVO.optimization);

        summaryVO.cellSummaryNodes = new ArrayList<>();

        return summaryVO;
    }

    /**
     * Builds the campaign root node with its communication, cell and treatment children.
     */
    public List getPackageSummary(boolean isCampaignOptimized, List<ChannelDefinitionDO> allChannels)
            throws ApplicationException {
        List<PackageSummaryNodeVO> packageSummary = new ArrayList<PackageSummaryNodeVO>();

        // The result is a single-element list holding the campaign root, with the communications
        // as its children.
        PackageSummaryNodeVO rootVO = new PackageSummaryNodeVO();
        Campaign camp = getCampaign();

        if (isCampaignOptimized) {
            // When optimized, the helper builds the whole root from the campaign's optimize
            // summary, and the default root created above is discarded.
            rootVO =
                CampaignGroupProxyHelper.getCampaignSelectionSummary(getSID(), camp.getOptimizeSummary(),
                    isCampaignOptimized, allChannels);
        } else {
            rootVO.nodeType = "campaign";
            rootVO.name = getCampaignName();
            rootVO.iconName = null;
            rootVO.iconHtmlName = null;
            rootVO.code = getCampaignCode();
            rootVO.description = getCampaignDescription();
            rootVO.core_uid = getCampaignID();
            rootVO.isCampaignOptimized = isCampaignOptimized;
            rootVO.optimizationPriority = -1;

            prepareCommunicationSummary(rootVO, isCampaignOptimized, camp.getOptimizeSummary(), allChannels);
        }
        packageSummary.add(rootVO);

        // Debug output walks four levels: campaign, communication, cell, and the cell's children.
        // Those children are labelled AB cells when their node type is "cell" and treatments
        // otherwise.
        if (getLog().isDebugEnabled()) {
            StringBuilder sb = new StringBuilder("getPackageSummary : campaign package summaries:\n");
            for (PackageSummaryNodeVO pkgSummaryNodeVO : packageSummary) {
                sb.append("\n===CAMP=========================\n");
                sb.append(pkgSummaryNodeVO.toString());
                if (pkgSummaryNodeVO.children != null) {
                    for (PackageSummaryNodeVO commSummVO : pkgSummaryNodeVO.children) {
                        sb.append("\n~~~~~~~COMM~~~~~~~~~~~~~~~~~~~~~\n");
                        sb.append(commSummVO.toString());
                        if (commSummVO.children != null) {
                            for (PackageSummaryNodeVO cellSummVO : commSummVO.children) {
                                sb.append("\n-----------CELL-----------------\n");
                                sb.append(cellSummVO.toString());
                                if (cellSummVO.children != null) {
                                    for (PackageSummaryNodeVO childSummVO : cellSummVO.children) {
                                        if ("cell".equals(childSummVO.nodeType)) {
                                            sb.append("\n...............AB CELL..........\n");
                                        } else {
                                            sb.append("\n...............TRT..............\n");
                                        }
                                        sb.append(childSummVO.toString());
                                    }
                                }
                            }
                        }

                    }
                }
            }
            getLog().debug(sb.toString());
        }
        return packageSummary;
    }

    private void prepareCommunicationSummary(PackageSummaryNodeVO parent, boolean isCampaignOptimized,
            CampaignOptimizeSummaryDO campOptDO, List<ChannelDefinitionDO> allChannels) throws ApplicationException {
        List<PackageSummaryNodeVO> communicationSummary = new ArrayList<PackageSummaryNodeVO>();

        // Sums start at -1, the value used throughout for a count that is not available, so a
        // campaign with no communications reports -1 counts rather than 0.
        long sumOfPackageCount = -1;
        long sumOfFinalPackageCount = -1;
        long sumOfHoldoutCount = -1;
        long sumOfOptimizationDroppedCount = -1;

        // Children are ordered by name with the current locale's comparator. Communications whose
        // names compare equal keep only the last one in the children, while all of them are still
        // added to the sums.
        TreeMap<String, PackageSummaryNodeVO> tm =
            new TreeMap<String, PackageSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder
                .getLocale()));

        for (CommunicationDO commNode : getAllCommunications()) {
            PackageSummaryNodeVO commVO = new PackageSummaryNodeVO();
            commVO.parent = parent;
            commVO.nodeType = "communication";
            commVO.name = commNode.getName();
            commVO.code = commNode.getCode();
            commVO.description = commNode.getNodeDescription();
            commVO.optimizationPriority = -1;

            if (commNode.getCommunicationDefinition() != null) {
                ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commNode.getChannelCd());
                if (cdDO != null) {
                    commVO.packageChannel = cdDO.toChannelDefinitionVO();
                    commVO.iconName = cdDO.getIconPath();
                    commVO.iconHtmlName = cdDO.getIconHtmlPath();
                }
            }
            commVO.core_uid = commNode.getId();

            CommOptimizeSummaryDO commOptDO = null;
            if (campOptDO != null) {
                commOptDO = campOptDO.getCommOptimizeSummaryDO(commNode.getId());
            }

            prepareAudienceSummary(commNode, commVO, isCampaignOptimized, commOptDO, allChannels);
            tm.put(commVO.name, commVO);

            sumOfPackageCount = CampaignGroupProxyHelper.sumCounts(sumOfPackageCount, commVO.packageCount);
            sumOfFinalPackageCount = CampaignGroupProxyHelper.sumCounts(sumOfFinalPackageCount, commVO.finalPackageCount);
            sumOfHoldoutCount = CampaignGroupProxyHelper.sumCounts(sumOfHoldoutCount, commVO.holdoutCount);
            sumOfOptimizationDroppedCount =
                CampaignGroupProxyHelper.sumCounts(sumOfOptimizationDroppedCount, commVO.optimizationDroppedCount);
        }
        if (tm.size() > 0) {
            communicationSummary.addAll(tm.values());
        }

        parent.children = communicationSummary;
        parent.packageCount = sumOfPackageCount;
        parent.finalPackageCount = sumOfFinalPackageCount;
        parent.holdoutCount = sumOfHoldoutCount;
        parent.optimizationDroppedCount = sumOfOptimizationDroppedCount;

        // The packageCount > 0 guard keeps the percentage from dividing by zero. The percentage
        // stays -1 while the final count is unknown, or while neither a holdout nor a dropped
        // count is known.
        if (parent.packageCount > 0 && parent.finalPackageCount >= 0) {
            if (parent.holdoutCount < 0 && parent.optimizationDroppedCount < 0) {
                parent.percentageDropped = -1.0;
            } else {
                // Holdouts count as dropped here. For example 1000 package and 800 final give 200
                // dropped and 20.0 percent, even when 100 of those are holdouts.
                long drop = parent.packageCount - parent.finalPackageCount;
                double perc = 100 * drop;
                parent.percentageDropped = perc / parent.packageCount;
            }
        } else {
            parent.percentageDropped = -1.0;
        }
    }

    private void prepareAudienceSummary(CommunicationDO commNode, PackageSummaryNodeVO parent,
            boolean isCampaignOptimized, CommOptimizeSummaryDO commOptDO, List<ChannelDefinitionDO> allChannels)
            throws ApplicationException {

        List<PackageSummaryNodeVO> audienceSummary = new ArrayList<PackageSummaryNodeVO>();

        long sumOfPackageCount = -1;
        long sumOfFinalPackageCount = -1;
        long sumOfHoldoutCount = -1;
        long sumOfOptimizationDroppedCount = -1;

        // Cells follow the same ordering rule. Among equal names only the last cell is kept, but
        // every one is counted.
        TreeMap<String, PackageSummaryNodeVO> tm =
            new TreeMap<String, PackageSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder
                .getLocale()));
        int nodeState = commNode.getNodeState();

        for (AudienceDO audience : commNode.getAudienceList()) {
            CINode ciNode = getNodeReference(audience.getNodeID());
            NodeDataDO nodeDataDO = ciNode.getNodeDataDOForUI();

            PackageSummaryNodeVO cellVO = new PackageSummaryNodeVO();
            cellVO.parent = parent;
            cellVO.nodeType = "cell";
            cellVO.name = nodeDataDO.getNodeName();
            cellVO.code = nodeDataDO.getNodeCode();
            cellVO.packageCode = audience.getPackageCode();
            cellVO.description = nodeDataDO.getNodeDescription();
            cellVO.packageCount = audience.getTotalCount();
            cellVO.optimizationPriority = -1;
            if (commOptDO != null) {
                // Priority is looked up by the cell's node ID, not the audience ID. It stays -1
                // when the cell has no optimization summary.
                CellOptimizeSummaryDO cellOptDO = commOptDO.getCellOptimizeSummaryDO(nodeDataDO.getNodeId());
                if (cellOptDO != null) {
                    cellVO.optimizationPriority = cellOptDO.getOptimizationPriority();
                }
            }

            if (audience.isControlGroupEnabled()) {
                cellVO.holdoutCount = CampaignGroupProxyHelper.getCounts(audience.getControlGroupActualCount());
            } else {
                cellVO.holdoutCount = -1;
            }
            cellVO.core_uid = audience.getId();

            cellVO.optimizationDroppedCount = -1;
            cellVO.finalPackageCount = -1;

            // Optimized counts apply only when the communication holds optimized data and the
            // campaign has been optimized.
            if (commNode.hasOptimizedData() && isCampaignOptimized) {
                cellVO.finalPackageCount = CampaignGroupProxyHelper.getCounts(audience.getOptimizedCount());
                if (cellVO.packageCount >= 0 && cellVO.finalPackageCount >= 0) {
                    if (cellVO.holdoutCount >= 0) {
                        // Optimization drops are what remains after holdouts and the optimized
                        // count leave the package. For example 1000 package, 100 holdout and 800
                        // final give 100 dropped.
                        cellVO.optimizationDroppedCount = cellVO.packageCount - cellVO.holdoutCount - cellVO.finalPackageCount;
                    } else {
                        cellVO.optimizationDroppedCount = cellVO.packageCount - cellVO.finalPackageCount;
                    }
                }
            } else if (nodeState == 3 || nodeState == 4) {
                // In node states 3 and 4 the actual package count is used as the final count.
                cellVO.finalPackageCount = CampaignGroupProxyHelper.getCounts(audience.getPackageActualCount());
            } else {
                // Outside the optimized path and node states 3 and 4, no holdout count is reported
                // even when the control group is enabled, so the row shows neither holdout nor
                // final count.
                cellVO.holdoutCount = -1;
            }

            // The channel comes from the communication's channel code, so every cell of a
            // communication gets the same channel and icons.
            ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commNode.getChannelCd());
            if (cdDO != null) {
                cellVO.packageChannel = cdDO.toChannelDefinitionVO();
                cellVO.iconName = cdDO.getIconPath();
                cellVO.iconHtmlName = cdDO.getIconHtmlPath();
            }

            cellVO.channels = getClientChannels(ciNode, allChannels);

            tm.put(cellVO.name, cellVO);

            sumOfPackageCount = CampaignGroupProxyHelper.sumCounts(sumOfPackageCount, cellVO.packageCount);
            sumOfFinalPackageCount = CampaignGroupProxyHelper.sumCounts(sumOfFinalPackageCount, cellVO.finalPackageCount);
            sumOfHoldoutCount = CampaignGroupProxyHelper.sumCounts(sumOfHoldoutCount, cellVO.holdoutCount);
            sumOfOptimizationDroppedCount =
                CampaignGroupProxyHelper.sumCounts(sumOfOptimizationDroppedCount, cellVO.optimizationDroppedCount);

            // Same percentage rule and guard as at the communication level.
            if (cellVO.packageCount > 0 && cellVO.finalPackageCount >= 0) {
                if (cellVO.holdoutCount < 0 && cellVO.optimizationDroppedCount < 0) {
                    cellVO.percentageDropped = -1.0;
                } else {
                    long drop = cellVO.packageCount - cellVO.finalPackageCount;
                    double perc = 100 * drop;
                    cellVO.percentageDropped = perc / cellVO.packageCount;
                }
            } else {
                cellVO.percentageDropped = -1.0;
            }

            // Runs after the cell's own counts and percentage are set, with the cell passed as the
            // parent.
            prepareABTestCellSummary(commNode, audience, cellVO, isCampaignOptimized, commOptDO, allChannels);
        }

        if (tm.size() > 0) {
            audienceSummary.addAll(tm.values());
        }
        parent.children = audienceSummary;
        parent.packageCount = sumOfPackageCount;
        parent.finalPackageCount = sumOfFinalPackageCount;
        parent.holdoutCount = sumOfHoldoutCount;
        parent.optimizationDroppedCount = sumOfOptimizationDroppedCount;

        // Same percentage rule as for the cells, applied to the summed counts.
        if (parent.packageCount > 0 && parent.finalPackageCount >= 0) {
            if (parent.holdoutCount < 0 && parent.optimizationDroppedCount < 0) {
                parent.percentageDropped = -1.0;
            } else {
                long drop = parent.packageCount - parent.finalPackageCount;
                double perc = 100 * drop;
                parent.percentageDropped = perc / parent.packageCount;
            }
        } else {
            parent.percentageDropped = -1.0;
        }
    }
  private void prepareABTestCellSummary(CommunicationDO commNode, AudienceDO audience, PackageSummaryNodeVO parent, boolean isCampaignOptimized, CommOptimizeSummaryDO commOptDO, List<ChannelDefinitionDO> allChannels) throws ApplicationException{

	  // The list ends up as parent.children. It is filled from the sorted map below, so cells
	  // appear in locale order of their names.
	  List<PackageSummaryNodeVO> abTestCellSummary = new ArrayList();
	  // Keyed by cell name with a locale-aware comparator, so two line items with the same cell
	  // name keep only the last one.
	  TreeMap<String, PackageSummaryNodeVO> tm = new TreeMap(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));		  
	  
      // parent.children is left untouched when A/B testing is off; only an enabled audience
      // replaces it.
      if (!audience.isAbTestEnabled()) {
        return;
      }
	  
	  //populate with known fields
      TestSplitNodeDataDO tsnd = audience.getTestSplitNodeDataDO();
      CINode ciNode = getNodeReference(audience.getNodeID());
      
      for (TestSplitNodeLineItemDO lineItem : tsnd.getLineItemList()) {
    	  PackageSummaryNodeVO cellVO = new PackageSummaryNodeVO();
    	  cellVO.parent = parent;
    	  cellVO.nodeType = "cell";
    	  cellVO.name = lineItem.getCellName();
    	  cellVO.code = lineItem.getCellCode();
          String packageCode = lineItem.getAbOptimizationOutputAudience() == null ? null : lineItem.getAbOptimizationOutputAudience().getPackageCode();    	  
    	  cellVO.packageCode = packageCode;
    	  cellVO.description = lineItem.getTestSplitCellType();
    	  // -1 marks a count or priority as not available. It stays in place unless the optimized
    	  // data or the optimize summary below supplies a value.
    	  cellVO.packageCount = -1L;
    	  cellVO.optimizationPriority = -1;
    	  cellVO.holdoutCount = -1L;
    	  cellVO.core_uid = lineItem.getCellID();
    	  cellVO.optimizationDroppedCount = -1L;
    	  cellVO.finalPackageCount = -1L;
    	  // Counts are filled only when the communication has optimized data and the campaign is
    	  // optimized. Otherwise both stay -1 and percentageDropped becomes -1.
    	  if (commNode.hasOptimizedData() && isCampaignOptimized) {
    		  cellVO.packageCount = audience.getOptimizedCount();
    		  cellVO.finalPackageCount = CampaignGroupProxyHelper.getCounts(lineItem.getActualCount());
    	  }		  
	      
		  if(commOptDO != null){
			  // The summary is looked up by the audience ID, not the line item, so every cell of
			  // this audience gets the same priority.
			  CellOptimizeSummaryDO cellOptDO = commOptDO.getCellOptimizeSummaryDO(audience.getId()); 
			  if(cellOptDO != null){
				  cellVO.optimizationPriority = cellOptDO.getOptimizationPriority();
			  }
		  }
		  
		  ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commNode.getChannelCd());	    				
    	  if(cdDO != null){
    		  cellVO.packageChannel = cdDO.toChannelDefinitionVO();
    		  cellVO.iconName = cdDO.getIconPath();
    		  cellVO.iconHtmlName = cdDO.getIconHtmlPath();
    	  }		  
    	  // Channels come from the communications directly downstream of the audience node, not
    	  // from this cell's own channel.
    	  cellVO.channels = getClientChannels(ciNode,allChannels);
  		  
  		  // The map holds a reference, so fields set on cellVO after this put are still seen
  		  // through the map.
  		  tm.put(cellVO.name, cellVO);  	  
		  	
	      //derive other field values
		  if (cellVO.packageCount > 0 && cellVO.finalPackageCount >= 0){
			  // For example, 200 packaged and 150 final gives (200 - 150) * 100 / 200 = 25.0
			  // percent dropped.
			  cellVO.percentageDropped = (double)((cellVO.packageCount - cellVO.finalPackageCount) * 100) / (double)cellVO.packageCount;
		  } else {
			  cellVO.percentageDropped = -1; 
		  }		  
		  tm.put(cellVO.name, cellVO);
      }  
      if(tm.size()>0){
    	  abTestCellSummary.addAll(tm.values());
      }
      
      // This replaces any existing children. An audience with no line items gets an empty list.
      parent.children = abTestCellSummary;
      
  }  
  
  public List getMarketingCellSummary(List<ChannelDefinitionDO> allChannels) throws ApplicationException {
	  List<MarketingCellSummaryVO> cellSummary = new ArrayList();
	  
	  // Keyed by cell name in locale order. Cells sharing a name collapse to the last one
	  // processed.
	  TreeMap<String, MarketingCellSummaryVO> tm = new TreeMap(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
	  
	  List<MarketingCellNode> allMarketingCells = getAllMarketingCellNodeRefList();
	  for (MarketingCellNode marketingCellNode : allMarketingCells) {
		  CINode ciNode = getNodeReference(marketingCellNode.getNodeID());
		  NodeDataDO nodeDataDO = ciNode.getNodeDataDOForUI();
		  MarketingCellSummaryVO cellVO = new MarketingCellSummaryVO();
		  cellVO.campaignName = this.getCampaignName();
		  cellVO.campaignCode = this.getCampaignCode();
		  cellVO.cellCode = nodeDataDO.getNodeCode();
		  cellVO.cellCount = nodeDataDO.getTotalCount();
		  cellVO.cellDescription = nodeDataDO.getNodeDescription();
		  cellVO.cellName = nodeDataDO.getNodeName();
		  cellVO.lastRunOn = nodeDataDO.getLastRunOn();
		  cellVO.subjectId = nodeDataDO.getSubjectID();
		  cellVO.links = new ArrayList<LinkSummaryVO>();
		  cellVO.reportLinks = new ArrayList<ReportLinkSummaryVO>();
	      
		  List<NodeDataDO> allPossibleLinkNodes = new LinkedList<NodeDataDO>();
		  // The cell's own node data is checked too, so a cell that is itself a link node reports
		  // its link.
		  allPossibleLinkNodes.add(nodeDataDO);
		  if (marketingCellNode.getAncestorLinkNodes() != null) {
			  allPossibleLinkNodes.addAll(marketingCellNode.getAncestorLinkNodes());
		  }
		  String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
		  for (NodeDataDO possibleLinkNode : allPossibleLinkNodes) {
		    if (possibleLinkNode instanceof LinkNodeDataDO) {
		    	LinkNodeDataDO linkNodeDataDO = (LinkNodeDataDO) possibleLinkNode;
		    	LinkSummaryVO linkSummaryVO = new LinkSummaryVO();
		    	linkSummaryVO.linkName = linkNodeDataDO.getNodeName();
		    	linkSummaryVO.campaignName = linkNodeDataDO.getFlowName();
		    	linkSummaryVO.cellName = linkNodeDataDO.getCellName();
		    	linkSummaryVO.included = !((Boolean)linkNodeDataDO.getExcludeFlag()).booleanValue();
	    	  
		    	if (linkNodeDataDO.getFlowFolder() != null) {
		         linkSummaryVO.folder = linkNodeDataDO.getFlowFolder().toFolderVO(rootFolderPath);
		    	}
		    	linkSummaryVO.targetDynamic = linkNodeDataDO.isTargetDynamic();
		    	cellVO.links.add(linkSummaryVO);
		    	// A link node is recorded only as a plain link and is never also checked as a
		    	// report link.
		    	continue;
		    } 
		    if (possibleLinkNode instanceof ReportLinkNodeDataDO) {
		    	ReportLinkNodeDataDO linkNode = (ReportLinkNodeDataDO)possibleLinkNode;
		    	ReportLinkSummaryVO linkSummaryVO = new ReportLinkSummaryVO();
		        linkSummaryVO.reportLinkName = linkNode.getNodeName();
		        linkSummaryVO.included = !((Boolean)linkNode.getExcludeFlag()).booleanValue();
		        linkSummaryVO.reportName = linkNode.getReportExportName();
		        linkSummaryVO.reportDescription = linkNode.getReportExportDescription();
		        linkSummaryVO.reportQueryTypeLabel = CampaignHelper.getReportExportQueryTypeLabel(
		        		linkNode.getReportExportQueryType(), getMASession().getLocale());
		        if (linkNode.getReportExportFolder() != null) {
		          linkSummaryVO.folder = linkNode.getReportExportFolder().toFolderVO(rootFolderPath);
		        }
		        cellVO.reportLinks.add(linkSummaryVO);
		    }
		  }
	      
		  cellVO.channels = new ArrayList<ChannelDefinitionVO>();
		  cellVO.communications = new ArrayList<NameAndCodeVO>();
		  // Only nodes directly connected to the cell count; communications further downstream are
		  // not found.
		  if (ciNode.getOutputNodes() != null) {
			List<ChannelDefinitionVO> tset = new ArrayList<ChannelDefinitionVO>();
			for (NodeDO outputNodeDO : ciNode.getOutputNodes()) {
				CINode outputNode = getNodeReference(outputNodeDO.getId());
				if (outputNode instanceof MACommunicationNode) {
					MACommunicationNode maCommNode = (MACommunicationNode)outputNode;
					CommunicationDO commDO = (CommunicationDO)maCommNode.getNodeDataDO();
					NameAndCodeVO ncvo = new NameAndCodeVO();
					ncvo.name = commDO.getNodeName();
					ncvo.code = commDO.getNodeCode();
					cellVO.communications.add(ncvo);

					ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commDO.getChannelCd());	    				
					// Channel codes with no definition, or a definition without a name, are left
					// out. A channel used by two communications is added twice.
					if(cdDO!=null && cdDO.getName()!=null ) {
						tset.add(cdDO.toChannelDefinitionVO());
					}
				}
			}
			// This uses the same comparator as getClientChannels, so both summaries list channels
			// in the same order.
			Collections.sort(tset, new ChannelDefinitionComparator(2, LocaleHolder.get()));
			if(tset.size()>0){
				cellVO.channels.addAll(tset);
			}
		  }
	      
		  // Cells with no directly connected communication are left out of the summary and only
		  // logged.
		  if (cellVO.communications.isEmpty()) {
			  if (getLog().isDebugEnabled()) {
				  getLog().debug("cell " + nodeDataDO.getNodeName() + " is not directly connected to a communication node.");
			  }
		  } else {
			  tm.put(cellVO.cellName, cellVO);
		  }
	  }

	  if(tm.size()>0){
		cellSummary.addAll(tm.values());
	}
	  
	  // Returns an empty list, never null, when no cell qualifies.
	  return cellSummary;
  }  
  
  private List<ChannelDefinitionVO> getClientChannels(CINode ciNode, List<ChannelDefinitionDO> allChannels) throws ApplicationException{
	  List<ChannelDefinitionVO> channels = new ArrayList<ChannelDefinitionVO>();
	  if (ciNode.getOutputNodes() != null) {
		  List<String> codes = new ArrayList();
		  for (NodeDO outputNodeDO : ciNode.getOutputNodes()) {
			  CINode outputNode = getNodeReference(outputNodeDO.getId());
			  if (outputNode instanceof MACommunicationNode) {
				  MACommunicationNode maCommNode = (MACommunicationNode)outputNode;
				  CommunicationDO commDO = (CommunicationDO)maCommNode.getNodeDataDO();	    			 
				  codes.add(commDO.getChannelCd());
			  }
		  }
		  // Only definitions whose code matches a connected communication's channel code are kept.
		  List<ChannelDefinitionDO> cdDOs = ChannelCodesHelper.filterChannelDefinitionsByCodes(allChannels, codes);
		  for(ChannelDefinitionDO cdDO : cdDOs){	    				
			  if(cdDO != null){
				  ChannelDefinitionVO cdVO = cdDO.toChannelDefinitionVO();
				  // Definitions without a name are dropped, matching the rule in
				  // getMarketingCellSummary.
				  if(cdVO.name != null ) {
					  channels.add(cdVO);
				  }
			  }	    		  
		  }
	  }
	  Collections.sort(channels, new ChannelDefinitionComparator(2, LocaleHolder.get()));
	  return channels;
	  
  }  
  
  /**
   * Removes count-only tasks (whose names carry the "_C" suffix) from the
   * task sequence when the full task they count for is also part of the
   * sequence, since that task computes the count itself.
   * 
   * @param taskSequence
   * @throws ApplicationException
   */
  private void removeSpuriousCountTasks(TaskSequence taskSequence) throws ApplicationException {
      if (taskSequence != null) {
          String fullName;
          int trailer;
          List countOnlyTasks = new ArrayList();
          
          for (Iterator iter = taskSequence.iterator();iter.hasNext();) {
              Task task = (Task) iter.next();
              fullName = task.getName();
              if (fullName != null) {
                  // The base name is the text before the first "_C", e.g. "N5_C" gives "N5". A
                  // name starting with "_C" gives 0 and is not treated as count-only.
                  trailer = fullName.indexOf("_C");
                  if (trailer > 0) {
                      // we have a count-only task
                      // save its base name for later
                      countOnlyTasks.add(fullName.substring(0,fullName.indexOf("_C")));
                  }
              }
          }
          
          Iterator countOnlyTaskIterator = countOnlyTasks.iterator();
          
          //  Only remove a count-only task if the corresponding full task is
          //  somewhere in the sequence; otherwise the count task is kept.
          
          List tasksToRemove = new ArrayList(countOnlyTasks.size());

          
          while(countOnlyTaskIterator.hasNext()){
              String countTaskName = (String) countOnlyTaskIterator.next();
              if(countTaskName!=null){            
                  Iterator fullListIter = taskSequence.iterator();
                  while (fullListIter.hasNext()){
                      if (countTaskName.equals(((Task)fullListIter.next()).getName())){
                          tasksToRemove.add(countTaskName);
                          break;
                      }
                  }
              }
          } // tasksToRemove now holds the base names whose full task
            // is part of this sequence.
          Iterator removeTaskIter = tasksToRemove.iterator();
          while (removeTaskIter.hasNext()){
              // Only a task named exactly base + "_C" is removed, one per entry in tasksToRemove.
              String nameOfTaskToRemove = ((String)removeTaskIter.next()).concat("_C");
              for (Iterator iter = taskSequence.iterator();iter.hasNext();) {
                  Task task = (Task) iter.next();
                  if(nameOfTaskToRemove.equals(task.getName())){
                      if (getLog().isDebugEnabled()) {
                          StringBuilder stb = new StringBuilder(120);
                          stb.append("Removing Task ");
                          stb.append(task.getName());
                          stb.append(" from TaskSequence since count will be computed by another task");
                          getLog().debug(stb);
                      }
                      // This removes the task from the sequence itself, so callers see the
                      // shortened sequence.
                      iter.remove();
                      break;                        
                  }
              } // for
          } // while removeTaskIter....
      }
  }        

  protected void unlockAllNodesInTaskSequence(TaskSequence taskSequence) throws ApplicationException {
    // By default a node that cannot be found is logged and added to the sequence as a problem.
    unlockAllNodesInTaskSequence(taskSequence, true);
  }

  protected void unlockAllNodesInTaskSequence(TaskSequence taskSequence, boolean errorIfMissing) throws ApplicationException {
    List nodesInSequence = extractIDsFromTaskSequence(taskSequence);
    if (nodesInSequence != null) {
      Set<String> traversedNodes = null;
      for (Iterator nodeIter = nodesInSequence.iterator();
	  nodeIter.hasNext();) {
	String nodeID = (String) nodeIter.next();
	MANode maNode = getMANodeReference(nodeID);
	if (maNode != null) {
	  if (getLog().isDebugEnabled()) {
	    StringBuilder stb = new StringBuilder();
	    stb.append("Unlocking node ");
	    stb.append(maNode.getNodeName());
	    stb.append("/");
	    stb.append(maNode.getNodeID());
	    getLog().debug(stb);
	  }
	  // One traversed set, built from the first node found, is shared across all nodes. Ancestors
	  // already reset for one node are therefore not walked again for the next.
	  if (null == traversedNodes) {
			traversedNodes = maNode.getInitialTraversedNodes(false);
	  }
	  maNode.resetAncestorNodesRunnable(traversedNodes);
	} else {
	  // With errorIfMissing false, unknown node IDs are skipped silently.
	  if (errorIfMissing) {
	    StringBuilder stb = new StringBuilder();
	    stb.append("In FlowPostProcessor, unable to find node ");
	    stb.append(nodeID);
	    getLog().error(stb);
	    taskSequence.addProblem(new MAProblem(
		null, nodeID, null, null,
		new ApplicationException(stb.toString())));
	  }
	}
      }
    }
  }

  /**
   * Parses a task sequence and returns a List of node ID's.
   * 
   */
  private List extractIDsFromTaskSequence(List taskSequence) {
    List idList = new ArrayList();
    if (taskSequence != null) {
      String nodeID;
      // Only consecutive tasks of the same node collapse to one ID. A node whose tasks reappear
      // after another node's is listed again. Tasks with no node ID are skipped.
      String lastID = "";
      for (Iterator i = taskSequence.iterator(); i.hasNext();) {
        Task task = (Task) i.next();
	nodeID = MANode.getNodeIDBase(task.getName());
	if (!lastID.equals(nodeID) && nodeID != null) {
	  lastID = nodeID;
	  idList.add(nodeID);
	}
      }
    }
    return idList;
  }

  private void dirtyAllCommunicationNodes() throws ApplicationException {
    Set dirtyNodes = null;
    List commList = getNodeReferenceList(101);
    if (commList != null && commList.size() > 0) {
      for (Iterator commIter = commList.iterator();
	  commIter.hasNext();) {
	MACommunicationNode commNode = (MACommunicationNode) commIter.next();
	if (null == dirtyNodes) {
		// One set shared by all communication nodes, so common ancestors are visited once.
		dirtyNodes = commNode.getInitialTraversedNodes(false);
	}
	commNode.markDirtyIfNotOptimized(dirtyNodes);
      }
    }
  }

  @Override
  public long getInputNodeCount(String nodeID) throws ApplicationException {
    // -1 means no input node has a known count. Negative input counts are ignored, e.g. inputs of
    // 100, -1 and 50 give 150.
    long totalCount = -1;
    MANode maNode = getMANodeReference(nodeID);
    List inputNodeIDList = maNode.getInputNodeIDList();
    if (inputNodeIDList != null) {
      for (Iterator iter = inputNodeIDList.iterator();iter.hasNext();) {
	String inputNodeID = (String) iter.next();
	MANode inputNode = getMANodeReference(inputNodeID);
	long nodeCount = inputNode.getTotalCount();
	if (nodeCount >= 0) {
	  if (totalCount == -1) {
	    totalCount = nodeCount;
	  } else {
	    totalCount += nodeCount;
	  }
	}
      }
    }
    return totalCount;
  }

  protected void dirtyAncestorsForLinkRef(TaskSequence taskSequence) throws ApplicationException {
    if (taskSequence != null) {
      // The list lives on the task sequence, so each flow marks its linkable cells only once per
      // sequence, even over repeated calls.
      List<String> clearedFlowList = (List)taskSequence.getProperty("clearedFlowList");
      if (clearedFlowList == null) {
	clearedFlowList = new ArrayList<String>(3);
	taskSequence.addProperty("clearedFlowList", clearedFlowList);
      }
      // The flow ID is recorded before marking, so a re-entrant call for the same flow and
      // sequence does nothing.
      if (!isStringInList(getFlowID(), clearedFlowList)) {
	clearedFlowList.add(getFlowID());
	List<MarketingCellNode> cellRefList = getNodeReferenceList(99);
	if (cellRefList != null) {
	  for (Iterator<MarketingCellNode> iter = cellRefList.iterator();
	      iter.hasNext();) {
	    MarketingCellNode cellNode = iter.next();
	    if (cellNode != null && cellNode.isCellAvailableForLinking()) {
	      ((MANode) cellNode).markAncestorsDirty(taskSequence);
	    }
	  }
	}
      }
    } else {
      // Without a task sequence nothing records which flows are done, so every call marks the
      // ancestors again.
      List<MarketingCellNode> cellRefList = getNodeReferenceList(99);
      if (cellRefList != null) {
	for (Iterator<MarketingCellNode> iter = cellRefList.iterator();
	    iter.hasNext();) {
	  MarketingCellNode cellNode = iter.next();
	  if (cellNode != null && cellNode.isCellAvailableForLinking()) {
	    ((MANode) cellNode).markAncestorsDirty(null);
	  }
	}
      }
    }
  }

  /**
   * Marks the nodes needed to run up to the selected terminal nodes
   * (as provided by the terminalExecNodeList) dirty for execution.
   * For communication, export and map nodes the selected refinement
   * nodes and their ancestors are marked as well, then the ancestors
   * of the terminal node itself.
   * 
   * @param terminalExecNodeList
   * @throws ApplicationException
   */
  private void markDirtyForExecution(List terminalExecNodeList) throws ApplicationException {
    Iterator iter = terminalExecNodeList.iterator();
    String termNodeID;
    // One builder is reused for all debug lines and cleared after each is logged.
    StringBuilder stb = new StringBuilder();
    if (getLog().isDebugEnabled()) {
      stb.append("Terminal nodes for execution of campaign ");
      stb.append(getCampaignName());
      getLog().debug(stb);
      stb.setLength(0);
    }
    MANode refNode;
    Set hitAncestorNodes = null;
    Set dirtyNodes = null;
    while (iter.hasNext()) {
      termNodeID = (String) iter.next();
      if (termNodeID != null) {
	MANode maNode = null;
	maNode = getMANodeReference(termNodeID);
	if (maNode != null) {
	  // Both sets are built once from the first terminal node found and shared by all terminal
	  // nodes. Nodes reached from several terminals are processed once.
	  if (null == dirtyNodes) {
	    dirtyNodes = maNode.getInitialTraversedNodes(false);
	  }
	  if (null == hitAncestorNodes) {
	    hitAncestorNodes = maNode.getInitialTraversedNodes(false);
	  }
	  if (getLog().isDebugEnabled()) {
	    stb.append("     ");
	    stb.append(termNodeID);
	    stb.append(" : ");
	    stb.append(maNode.getNodeName());
	    getLog().debug(stb);
	    stb.setLength(0);
	  }
	  // only communications, exports and maps carry selected refinement nodes
	  List<String> refNodeIDList = null;
	  if (maNode instanceof MACommunicationNode || maNode instanceof MAExportNode) {
	    // Communication and export nodes are both read through MAExportBaseNode.
	    refNodeIDList = ((MAExportBaseNode) maNode).getSelectedRefinementNodeIDList();
	  } else if (maNode instanceof MAMapNode) {
	    refNodeIDList = ((MAMapNode) maNode).getSelectedRefinementNodeIDList();
	  }
	  if (refNodeIDList != null) {
	    for (Iterator<String> refNodeIDIter = refNodeIDList.iterator();
		refNodeIDIter.hasNext();) {
	      String refNodeID = refNodeIDIter.next();
	      if (refNodeID != null) {
		// Refinement nodes mark their ancestors before the terminal node does, using the same
		// shared sets.
		refNode = getMANodeReference(refNodeID);
		if (refNode != null) {
		  // each refinement node marks its ancestors dirty
		  refNode.markAncestorsDirtyForExecution(hitAncestorNodes, dirtyNodes);
		}
	      }
	    }
	  }
	  maNode.markAncestorsDirtyForExecution(hitAncestorNodes, dirtyNodes);
	}
      }
    }
    getLog().debug(stb);
  }

    /**
     * Reloads the flow setup, initializes control group defaults for migrated
     * campaigns, removes calculated items associated with the flow and makes
     * sure the campaign and communication schedules are populated.
     */
    @Override
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
        problemReport = super.reloadSetup(problemReport);

        // if it's a campaign and that's a migrated one, initialize default
        // control group for it.
        if (isFlowCampaign() && ("5.4".equals(getFlowDO().getVersionNumber()) || "5.3".equals(getFlowDO().getVersionNumber()))) {
            problemReport = ControlGroupHelper.initializeCampaignControlGroupDefaultsForMigratedCampaign(
                    getMASession().getBusinessContext(), getCampaignDO() ,problemReport);
        }

        // -- tidy up by deleting any calculated data items associated with
        // the flow...
        List calcItemList = getFlowDOBrief().getCalculatedDataItemList();
        if ((calcItemList != null) && (calcItemList.size() > 0)) {
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            Iterator calcItemIter = calcItemList.iterator();
            while (calcItemIter.hasNext()) {
                CalculatedItemDO calcDO = (CalculatedItemDO) calcItemIter.next();

                try {
                    // A null VarInfoDO means there is nothing to delete. An ApplicationException
                    // for one item does not stop the loop over the rest.
                    VarInfoDO vido = dpml.getVarInfo(getMASession().getSessionId(), calcDO.getId());
                    if (vido != null) {
                        dpml.deleteCalculatedItem(getMASession().getSessionId(), vido, getId());
                    }
                } catch (ApplicationException e) {
                    // -- if the calculated item is not there, assume it is
                    // deleted and just move on.
                }
            }
        }

        // ensure that schedule is not null
        Campaign campaign = getCampaign();
        // A schedule without a start date is replaced entirely by the default, so any other
        // settings it held are discarded as well.
        if (campaign.getSchedule() == null) {
            campaign.setSchedule(CampaignHelper.createDefaultSchedule());
        } else if (campaign.getSchedule().getStartDate() == null) {
            campaign.setSchedule(CampaignHelper.createDefaultSchedule());
        }
        // The schedule flow id is cleared on every reload, whichever schedule type is in use.
        this.getFlowDO().setScheduleFlowId("");
        // The type is filled only when missing. A campaign that uses its own schedule gets
        // "campaign", otherwise "comm".
        if (campaign.getSchedule().getScheduleType() == null) {
            if (campaign.getCampaignDO().getIsScheduleUsed()) {
                campaign.getSchedule().setScheduleType("campaign");
            } else {
                campaign.getSchedule().setScheduleType("comm");
            }
        }
        // Either the campaign schedule or the per-communication schedules are prepared, never
        // both.
        if (campaign.isCampaignScheduleUsed()) {
            // Execution dates are computed only for terminating schedules that have no date list
            // yet, so an existing list is kept.
            if (campaign.getSchedule().isTerminating()
                    && (campaign.getSchedule().getCurrentScheduleDates() == null)) { // terminating
                // schedule
                campaign.getSchedule().setCurrentScheduleDates(
                        FlowScheduleHelper.getScheduledExecutionsDateList(campaign.getSchedule()));
            }
        } else {
            if (campaign.isCommScheduleUsed() && campaign.getAllCommunications() != null) {
                for (CommunicationDO commDO : campaign.getAllCommunications()) {
                    // A communication without a schedule gets a default one typed "comm" before
                    // its terminating check, so the check below never sees a null schedule.
                    if (commDO.getSchedule() == null) { // null schedule
                        commDO.setSchedule(CampaignHelper.createDefaultSchedule());
                        commDO.getSchedule().setScheduleType("comm");
                    }
                    if (commDO.getSchedule().isTerminating() && (commDO.getSchedule().getCurrentScheduleDates() == null)) { // terminating
                        // schedule
                        commDO.getSchedule().setCurrentScheduleDates(
                                FlowScheduleHelper.getScheduledExecutionsDateList(commDO.getSchedule()));
                    }
                }
            }
        }

        return (problemReport);
    } // -- end of method: reloadSetup(...)

    /**
     * Returns the last run date held by the FlowDOBrief, or null if there is
     * no FlowDOBrief.
     */
    public Date getLastRunDate() {
        if (getFlowDOBrief() != null) {
            return (getFlowDOBrief().getLastRunDate());
        } else {
            return (null);
        }
    }

    /**
     * Sets the last run date on the FlowDOBrief, if there is one.
     */
    public void setLastRunDate(Date lastRunDate) {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setLastRunDate(lastRunDate);
        }
    }

    /**
     * Returns the ProblemReport for possible communication export issues in
     * this MAFlow object. i.e., the specified nodeID will be validated for its
     * ability to export data if it is in fact a communication node
     *
     * @param nodeID
     *            the id of the communication node to be validated.
     * @return the ProblemReport representing the issues found. An empty
     *         ProblemReport presumes no issues will occur.
     * @throws ApplicationException
     */
    @Override
    public ProblemReport getCommunicationExportIssues(String nodeID) throws ApplicationException {
        // A null traversed set is passed, so the repair keeps no record of nodes handled before
        // this call.
        return getCommunicationExportIssues(nodeID, null);
    }

    /**
     * getCommunicationExportIssues()
     *
     * @param nodeID
     *            the id of the communication node to be validated.
     * @param traversedNodes
     *            - used to track nodes already handled during VarInfoDO
     *            repair. May be passed null.
     * @return the ProblemReport representing the issues found. An empty
     *         ProblemReport presumes no issues will occur.
     * @throws ApplicationException
     */
    public ProblemReport getCommunicationExportIssues(String nodeID, Set<String> traversedNodes) throws ApplicationException {
        // A null, unknown or non-communication node is an ApplicationException, not a problem in
        // the report. Each case is logged before the throw.
        if (nodeID == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Null nodeID passed to Flow#validateNodeExportable(String nodeID) in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // -- verify that the node actually exists...
        MANode maNode = getMANodeReference(nodeID);
        if (maNode == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Unable to find node ");
            errMess.append(nodeID);
            errMess.append(" in Flow#validateNodeExportable(String nodeID) for Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // -- if it's not a comm node, don't call this method...
        if (maNode instanceof MACommunicationNode == false) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Flow#validateNodeExportable(String nodeID) called for node ");
            errMess.append(maNode.getNodeName());
            errMess.append(", which is NOT a communication node in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        MACommunicationNode commNode = (MACommunicationNode) maNode;
        // pr starts null and may still be null after the repair step.
        ProblemReport pr = null;

        // -- now validate the comm node; first make sure that the nodes we are
        // validating have valid references to our calculated data items...
        pr = maNode.repairInvalidVarInfoIDsRecursive(pr, null, maNode.getNodeDataDO(), traversedNodes);

        // addAll here since there might already be a descriptive error in pr.
        pr = ProblemReport.addAll(commNode.validateNodeIsExportable(
                (CommunicationDO) maNode.getNodeDataDOForUI(), true, true), pr);

        // still validate control group needs for a comm too...
        pr = commNode.validateControlGroupSpecifications(pr);
        // ...and the export staging
        pr = commNode.validateExportStaging(pr);

        // -- validate the threshold specifications of the comm node
        commNode.validateThresholdSpecifications();

        return (pr);
    }

    /**
     * Returns the ProblemReport for possible execution issues associated with a
     * MAExportNode. i.e., the specified nodeID will be validated for its
     * ability to export data.
     *
     * @param nodeID
     *            the id of the export node to be validated.
     * @return the ProblemReport representing the issues found. An empty
     *         ProblemReport presumes no issues will occur.
     * @throws ApplicationException
     */
    public ProblemReport getExportExecutionIssues(String nodeID) throws ApplicationException {
        // A null traversed set is passed, so the repair keeps no record of nodes handled before
        // this call.
        return getExportExecutionIssues(nodeID, null);
    }

    /**
     * getExportExecutionIssues()
     *
     * @param nodeID
     *            the id of the export node to be validated.
     * @param traversedNodes
     *            - used to track nodes already handled during VarInfoDO
     *            repair. May be passed null.
     * @return the ProblemReport representing the issues found. An empty
     *         ProblemReport presumes no issues will occur.
     * @throws ApplicationException
     */
    public ProblemReport getExportExecutionIssues(String nodeID, Set<String> traversedNodes) throws ApplicationException {
        if (nodeID == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Null nodeID passed to Flow#getExportExecutionIssues(String nodeID) in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // -- verify that the node actually exists...
        MANode maNode = getMANodeReference(nodeID);
        // An unknown node id is an ApplicationException. So is a node of another type, checked
        // just below.
        if (maNode == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Unable to find node ");
            errMess.append(nodeID);
            errMess.append(" in Flow#getExportExecutionIssues(String nodeID) for Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // -- if it's not an export node, don't call this method...
        if (maNode instanceof MAExportNode == false) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Flow#getExportExecutionIssues(String nodeID) called for node ");
            errMess.append(maNode.getNodeName());
            errMess.append(", which is NOT an export node in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        MAExportNode expNode = (MAExportNode) maNode;
        ProblemReport pr = null;

        // -- now validate the export node; first make sure that the nodes we
        // are validating have valid references to our calculated data items...
        pr = maNode.repairInvalidVarInfoIDsRecursive(pr, null, maNode.getNodeDataDO(), traversedNodes);

        pr = expNode.validateExportNodeIsExecutable(pr);

        return (pr);
    }// end of method: getExportExecutionIssues()

    /**
     * Passes a changed treatment on to every communication node of the flow.
     */
    @Override
    public void handleTreatmentChangeInNodes(
            TreatmentDO changedTreatmentDO,
            TreatmentDO origTreatmentDO,
            Set<String> changedNodeIDs) throws ApplicationException {
        // A null communication list means there is nothing to update. Every element is cast to
        // MACommunicationNode.
        if (this.getAllCommunicationReferences() != null) {
            Iterator commIter = this.getAllCommunicationReferences().iterator();
            while (commIter.hasNext()) {
                MACommunicationNode commNode = (MACommunicationNode) commIter.next();
                commNode.handleTreatmentChangeInNodes(changedTreatmentDO, origTreatmentDO);

            } // -- end of loop over ALL COMMUNICATIONS in the flow
        }
    } // -- end of method: handleTreatmentChangeInNodes(...) ver. MAFlow ver.

    /**
     * Applies the default control group configuration to the communication
     * and test split nodes of the flow.
     */
    @Override
    public void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultControlGroupConfig) throws ApplicationException {
        // Defaults cannot be applied while the flow is executing. The check comes first, so no
        // node is changed before the exception.
        if (isExecutionInProgress()) {
            throw new UserException(ErrorCode.INVALID_WHEN_RUNNING_NODES);
        }
        if (this.getAllCommunicationReferences() != null) {
            Iterator commIter = this.getAllCommunicationReferences().iterator();
            while (commIter.hasNext()) {
                MACommunicationNode commNode = (MACommunicationNode) commIter.next();
                commNode.applyDefaultToExistingControlGroups(defaultControlGroupConfig);
            }
        }
        //also apply the default to the test split nodes.
        List<String> testSplitNodeIDList = getAllMATestSplitNodeIDs();
        if (testSplitNodeIDList != null) {
            for (String nodeID : testSplitNodeIDList) {
                // Every id from getAllMATestSplitNodeIDs is taken to resolve to an
                // MATestSplitNode.
                MATestSplitNode maNode = (MATestSplitNode) getMANodeReference(nodeID);
                maNode.applyDefaultToExistingControlGroups(defaultControlGroupConfig);
            }
        }
    }
    
    @Override
    public void applyDefaultToExistingChampionChallengers(ChampionChallengerConfigDO champChallConfigDO) throws ApplicationException{
        
        // The same running-flow guard applies here, before any test split node is touched.
        if (isExecutionInProgress()) {
            throw new UserException(ErrorCode.INVALID_WHEN_RUNNING_NODES);
        }
        
        List<String> testSplitNodeIDList = getAllMATestSplitNodeIDs();
        if ( testSplitNodeIDList != null) {
            for ( String nodeID : testSplitNodeIDList ) {
                MATestSplitNode maNode = (MATestSplitNode)getMANodeReference(nodeID);
                maNode.applyDefaultToExistingChampionChallenger(champChallConfigDO);
            }
        }
    }
    
    /**
     * No flow events are handled here.
     */
    @Override
    public void handleEvent(FlowEvent event) throws ApplicationException {
    }

    public Boolean isCleanupMemberTablesOnExit() {
        // An unset flag reads as false, so the getter never returns null.
        if (null==_cleanupMemberTablesOnExit) {
            return false;
        }
        return _cleanupMemberTablesOnExit;
    }

    public void setCleanupMemberTablesOnExit(Boolean cleanupFlag) {
        _cleanupMemberTablesOnExit = cleanupFlag;
    }



    @Override
    public MAReportDO createReport(ReportOptionsDO options)
            throws ApplicationException {
        return super.createReport(options);
    }



    @Override
    public MAReportDO updateReport(ReportOptionsDO options, MAReportDO report)
            throws ApplicationException {
        return super.updateReport(options, report);
    }

    @Override
    public void loadConfiguredNotifications() throws ApplicationException {
        NotificationHelper.Filter filter = isFlowCampaign()?NotificationHelper.Filter.EVENTS_CAMPAIGN_SELECTION : NotificationHelper.Filter.EVENTS_DIAGRAM_SELECTION;
        List notifications = getFlowDOBrief().getConfiguredNotifications();
        List bcNotificationDefaults = null;
        // A flow that already holds notifications merges them with the business context's
        // defaults. A flow with none starts from the campaign-init defaults. Both are copied into
        // new lists before the merge.
        if(notifications != null && !notifications.isEmpty()){
            bcNotificationDefaults = new ArrayList(getMASession().getBusinessContext().getNotificationDefault());
        }else{
            bcNotificationDefaults = new ArrayList(getMASession().getBusinessContext().getDefaultNotificationsForCampaignInit());
        }
        // Flows that are not campaigns pass no checklist items and count as neither approval nor
        // optimization campaigns.
        List<CheckListItemDO> clItems = isFlowCampaign() ? getCampaignDefinition().getFilteredCheckListItems(): null;
        boolean approvalCampaign = isFlowCampaign() ? getCampaignDefinition().hasApprovalStep(): false;
        boolean optimizeCampaign = isFlowCampaign()? getCampaignDefinition().isOptimizationGroup() : false;
        notifications = NotificationHelper.mergeNotificationLists(approvalCampaign, optimizeCampaign, bcNotificationDefaults, notifications, clItems, filter);
        getFlowDOBrief().setConfiguredNotifications(notifications);
    }


    /**
     * A null list passes. An unknown id is logged and raised as ApplicationException. The first
     * node with an executing ancestor raises ANCESTOR_EXECUTING.
     */
    private void validateListHasNoExecutingAncestors(List<String> nodeIDList)
            throws ApplicationException {
        if (nodeIDList != null) {
            for (String nodeID : nodeIDList) {
                MANode maNode = getMANodeReference(nodeID);
                if(maNode == null){
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Invalid NodeID:");
                    errMess.append(nodeID);
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
                if (maNode.isAncestorExecuting()) {
                    throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
                }
            }
        }
    }

    /**
     * The MAFlow implementation of the validate method.
     */
    @Override
    public ProblemReport validate(SID sid) throws ApplicationException {
    	StopWatch timer = startTimer();
    	try {	
	        // a flow without communication nodes is validated diagram style
	        boolean isDiagramStyleValidation = getNodeReferenceList(101).isEmpty();
	        // Old node warnings are cleared first, so only problems from this run remain on the
	        // nodes.
	        clearNodeWarningMessages(true);
	        ProblemReport problems = null;
	        String headNodeID = getHeadNodeID();
	        List<CINode> nodes = getDepthSortedNodeReferences();
	        problems = validateCalculatedItems(problems);
	        //check approvers not in current BC
	        java.util.List approvers = null;
	        if(getCampaignDO().getApprovalStep() != null){
	        	approvers = getCampaignDO().getApprovalStep().getApprovalUsers();
	            ProblemReport pr2 = new ProblemReport() ;
	            // Approvers are checked against the current business context. Their problems are
	            // merged only when pr2 actually has some.
	            CampaignDefinitionHelper.validateApprovers(approvers, MASessionHelper.getCurrentBusinessContextId(getSID()), getSID(), pr2);
	            if(ProblemReport.hasProblems(pr2)){
		        	problems = ProblemReport.addAll(problems, pr2);
		        	if(getLog().isWarnEnabled()){
				        StringBuilder errMess = new StringBuilder();
				        errMess.append(" approval campaign ");
				        errMess.append(getCampaignName());
				        errMess.append(" has approvers not in current BC.");
		        		getLog().debug(pr2.getProblemsText());
	        		}
	        	}
	        }
	        // track the nodes whose VarInfoIDs have been repaired
	        Set<String> repairedNodes = new HashSet<String>();
	        // The head node is seeded as already handled, because no pass repairs or validates it.
	        repairedNodes.add(getHeadNodeID());
	
	        Set<String> nodesToMark = new HashSet<String>();
	        for (CINode node : nodes) {
	            // skip the head node...
	            if (headNodeID.equals(node.getNodeID())) {
	                continue;
	            }
	
	            // ...and any node that is not an MANode
	            if (!(node instanceof MANode)) {
	                continue;
	            }
	
	            MANode maNode = (MANode) node;
	            if ((maNode != null) && (maNode.isHiddenNode() == false)
	                    && (isDiagramStyleValidation || (maNode.getNodeType() != 101))) {
	                repairedNodes.add(maNode.getNodeID());
	
	                // repair the VarInfoIDs, collecting the nodes that need to
	                // be marked dirty
	                problems = maNode.repairInvalidVarInfoIDs(problems, nodesToMark);
	
	                // A node whose recomputed state differs from its stored state is collected
	                // here. It is marked dirty only after the loop, so marking never happens while
	                // the node list is being walked.
	                if (maNode.updateNodeState() != maNode.getNodeState()) {
	                    nodesToMark.add(maNode.getNodeID());
	                }
	                
	                if (!isDiagramStyleValidation && maNode.getNodeType() == 10) {
	                    if (MarketingCellNodeCoreHelper.isActualMarketingCellNode(maNode)){
		                	ProblemReport reportPr = new ProblemReport();
		                	reportPr = maNode.validateNodeIsExecutable(maNode.getNodeDataDO(), false, false, reportPr);
		                	// Types 10 and 11 filter their executability report through
		                	// filterSpecificProblems. Type 18 below adds its report unfiltered.
		                	reportPr = filterSpecificProblems(reportPr);
		                	problems = ProblemReport.addAll(problems, reportPr);
	                    }
	                	// The CI360 subject check runs for every type 10 or 11 node, even when it
	                	// is not an actual marketing cell node.
	                	problems = IntegrationUtil.validateCI360NodeSubject(getSID(), problems, maNode.getNodeDataDO(), false);
	                }

	                if (!isDiagramStyleValidation && maNode.getNodeType() == 11) {
	                    if (MarketingCellNodeCoreHelper.isActualMarketingCellNode(maNode)){
		                	ProblemReport reportPr = new ProblemReport();
		                	reportPr = maNode.validateNodeIsExecutable(maNode.getNodeDataDO(), false, false, reportPr);
		                	reportPr = filterSpecificProblems(reportPr);
		                	problems = ProblemReport.addAll(problems, reportPr);
	                    }
	                	problems = IntegrationUtil.validateCI360NodeSubject(getSID(), problems, maNode.getNodeDataDO(), false);

	                }
	                
	                if (!isDiagramStyleValidation && maNode.getNodeType() == 18
	                    && MarketingCellNodeCoreHelper.isActualMarketingCellNode(maNode)) {
	                	ProblemReport reportPr = new ProblemReport();
	                	reportPr = maNode.validateNodeIsExecutable(maNode.getNodeDataDO(), false, false, reportPr);
	                	problems = ProblemReport.addAll(problems, reportPr);	                	
	                }
	            }
	        } // -- end of iterating nodes
	
	        // mark the nodes whose state changed dirty...
	        if (!nodesToMark.isEmpty()) {
	            // One markedNodes set is handed to every markDirty call rather than a fresh set
	            // per node.
	            Set<String> markedNodes = new HashSet<String>();
	            for (String nodeid : nodesToMark) {
	                MANode node = getMANodeReference(nodeid);
	                if (null != node) {
	                    node.markDirty(true, false, markedNodes);
	                }
	            }
	            setFlowModified(true);
	            nodesToMark = null;
	        }
	
	        problems = validateGenericCampaignInfo(problems);
	
	        if (!isDiagramStyleValidation) {
	            Campaign campaign = getCampaign();
	            if (campaign != null) {
	                if (campaign.isInOptimizationGroup(true)) {
	                    ProblemReport pr = campaign.getFirstLevelCommOptimizationProblems();
	                    // Optimization problems are merged only for campaigns in an optimization
	                    // group, and only when there are any.
	                    if (ProblemReport.hasProblems(pr)) {
	                        problems = ProblemReport.addAll(pr, problems);
	                    }
	                }
	            }
	
	            // ensure there is some communication in this flow
	            nodes = getNodeReferenceList(101);
	            if ((null == nodes) || (nodes.isEmpty())) {
	                problems = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_COMMUNICATIONS, getName(),
	                        null), problems);
	            }
	
	            // add exports to list for later validation
	            List<CINode> exportNodeList = getNodeReferenceList(15);
	            if (exportNodeList != null) {
	                // From here on, nodes is the communication list with the export nodes
	                // appended, not the depth-sorted list. So in campaign style the loop below
	                // checks only communication and export nodes. In diagram style it still walks
	                // every depth-sorted node.
	                nodes.addAll(exportNodeList);

	            }
	        } else {
	            // a flow holding only root nodes has nothing to execute
	            boolean hasOnlyRoot = true;
	            if (null != nodes) {
	                for (CINode node : nodes) {
	                    // Only a null or empty list, or one where every node is of type 1002,
	                    // yields EXECUTE_NO_NODES. The first node of any other type ends the scan.
	                    if (node.getNodeType() != 1002) {
	                        hasOnlyRoot = false;
	                        break;
	                    }
	                }
	            }
	            if (hasOnlyRoot) {
	                problems = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_NODES, getName(), null),
	                        problems);
	            }
	        }
	        
	        if (null != nodes) {
	            Set<String> traversedNodes = null;
	            List<String> repair = new ArrayList<String>();
	
	            for (CINode node : nodes) {
	                if (!headNodeID.equals(node.getNodeID()) && (null!=node) && (!node.isHiddenNode())) {
	                    ProblemReport tmpProblems = null;
	                    if (node.getNodeType() == 101) {
	                        // repairedNodes is passed as the traversed set, so the recursive
	                        // VarInfo repair for this communication can skip the head node and the
	                        // nodes already repaired in the first pass.
	                        tmpProblems = getCommunicationExportIssues(node.getNodeID(), repairedNodes);
	                        // also validate the package code here...
	                        ProblemReport temp = ((MACommunicationNode) node).validatePackageCodes();
	
	                        tmpProblems = ProblemReport.addAll(tmpProblems, temp);
	                        // deduplicate the issues.
	                        tmpProblems = deduplicateAndFilter(node, tmpProblems);
	                        problems = ProblemReport.addAll(tmpProblems, problems);
	                    } else if (node.getNodeType() == 15) {
	                        tmpProblems = ((MAExportNode) node).validateExportNodeIsExecutable(null);

	                        // deduplicate the issues.
	                        tmpProblems = deduplicateAndFilter(node, tmpProblems);
	                        problems = ProblemReport.addAll(tmpProblems, problems);
	                    } else {
	                        // Nodes that are neither communications nor exports get the UI
	                        // validation.
	                        tmpProblems = node.validateNodeForUI(node.getNodeDataDO(), true, true, null);
	                        if (null != tmpProblems) {
	                            List<MAProblem> probList = tmpProblems.getProblemList();
	                            boolean createFilteredProblems = false;
	                            for (MAProblem prob : probList) {
	                                if (null != prob && ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode())) {
	                                    createFilteredProblems = true;
	                                    break;
	                                }
	                            }
	                            if (createFilteredProblems) {
	                                tmpProblems = null;
	                                // When any EXECUTE_PREV_NOT_READY problem is present, the
	                                // report is rebuilt without those problems. For example,
	                                // [EXECUTE_PREV_NOT_READY, X] becomes [X], and
	                                // [EXECUTE_PREV_NOT_READY] alone becomes null, so nothing is
	                                // added for that node. Reports without that code are kept as
	                                // they are.
	                                for (MAProblem prob : probList) {
	                                    if (null != prob && !ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode())) {
	                                        tmpProblems = ProblemReport.addProblem(prob, tmpProblems);
	                                    }
	                                }
	                            }
	                            if (null != tmpProblems) {
	                                problems = ProblemReport.addAll(tmpProblems, problems);
	                            }
	                        }

	                    }
	                }

	            }
	        }
	        
	        // Test split problems are gathered only for campaign-style validation.
	        if(!isDiagramStyleValidation) {
	        	List<MATestSplitNode> testSplitNodes = getNodeReferenceList(19);
	        	for(MATestSplitNode maTestSplitNode : testSplitNodes){
	        		maTestSplitNode.getNodeProblems(problems);
	        	}
	        }
	
	        return (problems);
		} finally {
			// The timer is stopped in finally, so the elapsed time is logged even when validation
			// throws.
			stopTimer(timer,"Time taken validating: ",false);
		}
    }
    
    /**
     * Drops every EXECUTE_PREV_NOT_READY problem, but the report is rebuilt only when at least one
     * is present. Otherwise the same report is returned untouched, null entries included. If the
     * rebuild keeps nothing, null is returned.
     */
    private ProblemReport filterSpecificProblems(ProblemReport problemReport) {

        // Gather campaign validation problems and filter out EXECUTE_PREV_NOT_READY errors
        if(ProblemReport.hasProblems(problemReport)){
            List<MAProblem> probList = problemReport.getProblemList();
            boolean filterProblems = false;
            for (MAProblem prob : probList) {
                if (null != prob && ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode())) {
                    filterProblems = true;
                    break;
                }
            }

            if (filterProblems) {
                // The report is reset to null and rebuilt with addProblem, while probList still
                // holds the original problems.
                problemReport = null;
                for (MAProblem prob : probList) {
                    if (null != prob && !ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode())) {
                        problemReport = ProblemReport.addProblem(prob, problemReport);
                    }
                }
            }
            return problemReport;
        }
        return problemReport;
    }

    /**
     * Remove duplicate problems from a problem report.
     *
     * CAMPAIGN_NOT_APPROVED is never included.  The first instance of a problem error
     * is preferred over the subsequent duplicates.
     * @param node the node the problems belong to
     * @param problems the report
     * @return a deduplicated and filtered report (allowing multiple NO_CELL_CODE for different names
     *         but deduplicating for a single name, always keeping NULL_REQUIRED_UDF_PAGE, and
     *         deduplicating other problem types generically)
     */
    ProblemReport deduplicateAndFilter(CINode node, ProblemReport problems) throws ApplicationException {
        if (null == problems) {
            return null;
        }

        // rv starts null, so a report where everything is filtered out comes back as null rather
        // than as an empty report.
        ProblemReport rv = null;
        List<MAProblem> probList = problems.getProblemList();
        List<String> noCodeNodes = new ArrayList<String>();

        if (null != probList) {
            Set<String> usedCodes = new HashSet<String>(probList.size());
            // Seeding the set makes every CAMPAIGN_NOT_APPROVED look like a duplicate, so it is
            // never kept.
            usedCodes.add(ErrorCode.CAMPAIGN_NOT_APPROVED.getKey());
            for (MAProblem problem : probList) {
                boolean include = true;
                ErrorCode code = problem.getErrorCode();

                // A problem with no code is always kept and never recorded, so any number of them
                // pass through.
                if (code == null) {
                    getLog().debug("Unable to determine Error Code! Adding error without filtering.");
                }

                if (null != code) {
                    if (usedCodes.contains(code.getKey())) {
                        include = false;
                    } else if (ErrorCode.EXECUTE_PREV_NOT_READY.getKey().equals(code.getKey()) && node.isInitialNode()) {
                        // an initial node has no previous node to wait for
                        include = false;
                    }
                    // This check runs after the duplicate check and overrides it, so NO_CELL_CODE
                    // is deduplicated per problem name rather than per code. For example, names A,
                    // B, A keep the first A and B and drop the second A.
                    if (ErrorCode.NO_CELL_CODE.getKey().equals(code.getKey())) {
                        if (noCodeNodes.contains(problem.getName())) {
                            include = false;
                        } else {
                            noCodeNodes.add(problem.getName());
                            include = true;
                        }
                    }
                }

                // This comes after every other check, so neither the code check nor the
                // initial-node check can drop it, and every instance is kept.
                if (code != null && ErrorCode.NULL_REQUIRED_UDF_PAGE.getKey().equals(code.getKey())) {
                    include = true;
                }

                if (include) {
                    if (null != code) {
                        usedCodes.add(code.getKey());
                    }
                    rv = ProblemReport.addProblem(problem, rv);
                }
            }
        }

        return rv;
    }


    /**
     * Determine whether or not this campaign is in the middle of executing
     * @return boolean true if campaign is executing, else false.
     * @throws ApplicationException
     *             Application server error occurred.
     */
    public boolean isExecutionInProgress()  throws ApplicationException {
        // Ask the head node whether it or any of its descendents is executing
        return ((MANode)getHeadNode()).isNodeOrChildExecuting();
    }

    /**
     * Get a list of split nodes in this flow.
     *
     * @return list of split references for all split nodes in this flow.
     * @throws ApplicationException
     *             thrown on session or application server error
     */
    public List getAllMASplitNodeRefList() throws ApplicationException {
        // Returns null, not an empty list, when the flow has no standard splits. Any ID that is
        // null or does not resolve to an MASplitNode aborts the whole call with an
        // ApplicationException instead of being skipped.
        List splitIDList = getAllMASplitNodeIDs();
        List splitRefList = null;
        if (splitIDList != null && splitIDList.size() > 0) {
            splitRefList = new ArrayList(splitIDList.size());
            Iterator iter = splitIDList.iterator();
            while (iter.hasNext()) {
                String splitNodeID = (String) iter.next();
                if (splitNodeID != null) {
                    CINode ciNode = this.getNodeReference(splitNodeID);
                    if (ciNode instanceof MASplitNode) {
                        splitRefList.add(ciNode);                       
                    } else {
                        StringBuilder errMess = new StringBuilder(80);
                        errMess.append("Invalid node type found in splitID list in Flow ");
                        errMess.append(this.getFlowName());
                        errMess.append(": Split type ");
                        errMess.append(ciNode.getNodeType());
                        this.getLog().error(errMess);
                        throw new ApplicationException(errMess);
                    }
                } else {
                    StringBuilder errMess = new StringBuilder(80);
                    errMess.append("Invalid node type or null found in splitID list in Flow ");
                    errMess.append(this.getFlowName());
                    errMess.append(": Split NodeID ");
                    errMess.append(splitNodeID);
                    this.getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
            }
        }
        return splitRefList;
    }
    
    /**
     * Get a list of all test split nodes in the flow.
     *
     * @return list of node IDs for all test splits in the flow or null if there are no test splits.
     * @throws ApplicationException
     *             thrown on session or application server error..
     */
    public List getAllMATestSplitNodeIDs() throws ApplicationException {
        // The result list is created only on the first match, so a flow with no type-19 node
        // yields null. Every node must be an MANode for the cast to hold.
        List allNodes = this.getNodeReferenceList();
        List testSplits = null;

        Iterator itr = allNodes.listIterator();
        while (itr.hasNext()) {
            MANode maNode = (MANode) itr.next();
            // 19 is the test split node type
            if (maNode.getNodeType() == 19) {
                if (testSplits == null) {
                    testSplits = new ArrayList();
                }
                testSplits.add(maNode.getNodeDO().getId());
            }
        }

        // The message is built only when debug logging is enabled, and the ID list is appended
        // only when it is non-null.
        if (this.getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("Retrieving all test split node IDs for flow (");
            stb.append(this.getFlowID());
            stb.append("): ");
            stb.append(this.getFlowName());
            stb.append(" : ");
            if (testSplits != null) {
                stb.append(testSplits.toString());
            }
            this.getLog().debug(stb);
        }

        return testSplits;
    }    
    
    /**
     * Get the node IDs of all standard (non-test) split nodes in the flow.
     * @return A List of all the standard (non-test) split node IDs in the flow or null if the flow contains no standard (non-test) split nodes.
     * @throws ApplicationException Thrown on session or application server error.
     */
    public List getAllMASplitNodeIDs() throws ApplicationException {
        // Like getAllMATestSplitNodeIDs, this returns null when no node has type 7, and every node
        // must be an MANode.
        List allNodes = this.getNodeReferenceList();
        List splits = null;

        Iterator itr = allNodes.listIterator();
        while (itr.hasNext()) {
            MANode maNode = (MANode) itr.next();
            // 7 is the standard split node type
            if (maNode.getNodeType() == 7) {
                if (splits == null) {
                    splits = new ArrayList();
                }
                splits.add(maNode.getNodeDO().getId());
            }
        }

        if (this.getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("Retrieving all split node IDs for flow (");
            stb.append(this.getFlowID());
            stb.append("): ");
            stb.append(this.getFlowName());
            stb.append(" : ");
            if (splits != null) {
                stb.append(splits.toString());
            }
            this.getLog().debug(stb);
        }

        return splits;
    }

    /**
     * Check if any communication in this flow uses optimized data.
     *
     * @return true if a communication node uses optimized data, false otherwise.
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException thrown on
     * EJB or app server error.
     */
    public boolean isOptimizedData() throws ApplicationException {
        // Returns on the first communication that reports optimized data. The list from
        // getAllCommunicationReferences must be non-null.
        List<MACommunicationNode> commNodeList = this.getAllCommunicationReferences();
        for (MACommunicationNode commNode : commNodeList) {
            if (commNode.isOptimizedData()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Validate that all of the flow's Calculated Items are valid. Add messages
     * for invalid items to the problemReport, if any.
     * @param problemReport A problem report to which messages for invalid items should be added.
     * @return A problem report with all discovered Calculated Item messages added.
     * @throws ApplicationException Thrown on session or application server error.
     */
    public ProblemReport validateCalculatedItems(ProblemReport problemReport) throws ApplicationException {

        //  Validate Calculated Items

        List<CalculatedItemDO> calcItems = getFlowDO().getCalculatedDataItemList();
        // A null or empty list adds nothing, and the report comes back as passed in, which may be
        // null.
        if ((null != calcItems) && (!calcItems.isEmpty())) {

            List<CalculatedItemDO> badItems = new ArrayList<CalculatedItemDO>(calcItems.size());
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

            for (CalculatedItemDO item : calcItems) {
                // A failure to fetch the variable info counts the item as invalid instead of
                // stopping validation of the remaining items.
                try {
                    VarInfoDO varDO = dpml.getVarInfo(this.getSessionId(), item.getId());
                    if (!varDO.isValid()) {
                        badItems.add(item);
                    }
                }
                catch(Exception e) {
                    getLog().error("Error acquiring varInfo for validation:", e);
                    badItems.add(item);
                }
            }
            
            if (!badItems.isEmpty()) {
                String flowName = this.getName();
                String flowID = this.getId();
                StringBuilder builder = null;
                List<String> cRegularItems = new ArrayList<String>();
                List<CalculatedItemDO> badCalcItems = new ArrayList<CalculatedItemDO>();
                // The comparator is built over the full item list, not just the bad items, because
                // getItemByID below must resolve any calculated item of the flow that a bad item
                // references.
                CalculatedItemUtil.ListComparator itemsById = new CalculatedItemUtil.ListComparator(calcItems, true);

                Collections.sort(badItems, itemsById);
                for (CalculatedItemDO item : badItems) {
                    
                    // This stays true unless a missing-reference message is added. An item whose
                    // references all look valid, or whose explanation throws, still gets the
                    // generic check-log message.
                    boolean issueGenericMessage = true;
                    try {

                        List<String> refIDs = item.getDirectlyReferencedIDs();
                        if ((null != refIDs) && (!refIDs.isEmpty())) {

                            List<String> invalidIDs = new ArrayList<String>(refIDs.size());
                            for (String id : refIDs) {
                                try {
                                    VarInfoDO varDO = dpml.getVarInfo(this.getSessionId(), id);
                                    if (!varDO.isValid()) {
                                        invalidIDs.add(id);
                                    }
                                }
                                catch(Exception e) {
                                    // A failed lookup marks the reference invalid, as in the outer
                                    // loop, but is not logged.
                                    invalidIDs.add(id);
                                }
                            }

                            if ((null != invalidIDs) && (!invalidIDs.isEmpty())) {

                                // These lists and the builder are reused across bad items, so they
                                // are emptied for each one.
                                cRegularItems.clear();
                                badCalcItems.clear();
                                for (String id : invalidIDs) {
                                    // IDs that are not calculated items of this flow count as
                                    // regular items. Regular items are listed first, then
                                    // calculated items, each group sorted on its own. For example,
                                    // an invalid regular ID C and an invalid calculated item X
                                    // give C, then a comma and space, then X's display ID.
                                    CalculatedItemDO calcItem = itemsById.getItemByID(id);
                                    if (null == calcItem) {
                                        cRegularItems.add(id);
                                    }
                                    else {
                                        badCalcItems.add(calcItem);
                                    }
                                }

                                Collections.sort(cRegularItems, new CalculatedItemUtil.BaseStringComparator());
                                Collections.sort(badCalcItems, new CalculatedItemUtil.ListComparator());

                                if (null == builder) {
                                    builder = new StringBuilder(512);
                                }
                                else {
                                    builder.setLength(0);
                                }

                                for (String id : cRegularItems) {
                                    if (builder.length() > 0) {
                                        builder.append(", ");
                                    }
                                    builder.append(id);
                                }

                                for (CalculatedItemDO badItem : badCalcItems) {
                                    if (builder.length() > 0) {
                                        builder.append(", ");
                                    }
                                    builder.append(badItem.toDisplayStringID());
                                }

                                // args[0] names the failing item and args[1] is the
                                // comma-separated list of its invalid references.
                                String[] args = new String[2];
                                args[0] = item.toDisplayStringID();
                                args[1] = builder.toString();

                                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CALCULATED_ITEM_MISSING_REFERENCE, flowID, flowName, args), problemReport);
                                issueGenericMessage = false;
                            }
                        }
                    }
                    catch(Exception e) {
                        getLog().error("Error explaining Calculated Item validation failure: ", e);
                    }

                    if (issueGenericMessage) {
                        String[] args = new String[1];
                        args[0] = item.toDisplayStringID();
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CALCULATED_ITEM_INVALID_CHECKLOG, flowID, flowName, args), problemReport);
                    }
                }
            }
        }

        return problemReport;
    }



    /**
     * Validate the generic (either MA-specific or not) user errors that may cause campaign execution or scheduling to fail.
     * @param pr ProblemReport to validate error in.
     * @throws ApplicationException Thrown on application server error.
     */
    private ProblemReport validateGenericCampaignInfo(ProblemReport pr) throws ApplicationException {
        // Each check appends to the report instead of throwing, so one call reports every problem
        // found. A failed modify check is recorded as EXECUTE_READ_ONLY.
        try {
            assertCanModify();
        } catch (ApplicationException ae) {
            MAProblem maProblem = new MAProblem("userException", ErrorCode.EXECUTE_READ_ONLY, getId(), getName());
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("executeCampaign called on READ ONLY campaign ");
                errMess.append(getCampaignName());
                getLog().warn(errMess);
            }
        }
        if (getCampaign() != null) {
            if (getCampaign().isApprovalProcessUsed() && !getCampaign().isApproved()) {
                MAProblem maProblem = new MAProblem("userException", ErrorCode.CAMPAIGN_NOT_APPROVED, getId(), getName());
                pr = ProblemReport.addProblem(maProblem, pr);
                if (getLog().isWarnEnabled()) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("executeCampaign called on approval campaign ");
                    errMess.append(getCampaignName());
                    errMess.append(" but the campaign has not been approved.");
                    getLog().warn(errMess);
                }
            }
        }
        if (isDiagramEmpty()) {
            MAProblem maProblem = new MAProblem("userException", ErrorCode.DIAGRAM_EMPTY, getId(), getName());
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("executeCampaign called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but the campaign has no nodes (its diagram is empty).");
                getLog().warn(errMess);
            }
        }
        if (getCampaignDO() != null) {
            pr = CampaignDOCoreHelper.validateRequiredUDFs(getCampaignDO(), this.getId(), this.getName(), pr);
        }
        // Both a null and an empty campaign code count as missing.
        if (getCampaignCode() == null || getCampaignCode().length() <= 0) {
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_CAMPAIGN_CODE, getId(), getName()), pr);
        }
        return pr;
    }
    /**
     * Validate the user errors that may cause campaign execution or scheduling to fail.
     * @param pr ProblemReport to validate error in.
     * @throws ApplicationException Thrown on application server error.
     */
    public ProblemReport validateCampaignExecutable(ProblemReport pr) throws ApplicationException {
        // The generic checks run first so that any CAMPAIGN_NOT_APPROVED problem is already in the
        // report when the communication loop and the executable-node check look for it.
        pr = validateGenericCampaignInfo(pr);

        try {
            assertMALicenseValid();
        } catch (ApplicationException ae) {
            MAProblem maProblem = new MAProblem("userException", ErrorCode.INVALID_LICENSE, getId(), getName());
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("executeCampaign called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but the customer does not have a valid SAS license for Marketing Automation");
                getLog().warn(errMess);
            }
        }

        // This is cleared when the campaign has no top-level communications and is then passed to
        // getCampaignExecutionNodeList.
        boolean reqComm = true;

        //
        // Communication Validation
        //   Check all communications to see whether they contain any problems that would cause them not to
        //   execute to completion successfully
        //   Only attempt to validate the communications if there are any in the campaign, else no communication is required
        //
        Set<String> traversedNodes = null;
        List<String> commIdList = this.getTopLevelCommunicationIDList();
        if (commIdList != null && commIdList.size() != 0) {

            for (final String commId : commIdList) {

                // Find out if any "real" marketing cell nodes in front of the comms are not executable
                if (null == traversedNodes) {
                    // The traversed set, and the check of marketing cell inputs, come only from
                    // the first communication that resolves to a node. Later communications reuse
                    // that set.
                    MANode node = this.getMANodeReference(commId);
                    if (null != node) {

                        traversedNodes = node.getInitialTraversedNodes(false);

                        for (final String nodeID : node.getInputNodeIDList()) {
                            final MANode inputNode = this.getMANodeReference(nodeID);

                            if (MarketingCellNodeCoreHelper.isActualMarketingCellNode(inputNode)) {
                                ProblemReport temp = new ProblemReport();

                                temp = inputNode.validateNodeIsExecutable(inputNode.getNodeDataDO(), true, true, temp);
                                pr = ProblemReport.addAll(pr, temp);
                            }

                        }

                    }
                }

                final ProblemReport communicationExportIssues = getCommunicationExportIssues(commId, traversedNodes);

                if ((pr != null) && (pr.problemExists(ErrorCode.CAMPAIGN_NOT_APPROVED))) {
                    // the campaign already reports it is not approved, so don't report it again per communication
                    communicationExportIssues.removeProblems(ErrorCode.CAMPAIGN_NOT_APPROVED);
                }

                pr = ProblemReport.addAll(communicationExportIssues, pr);
            }

        }
        else {
            reqComm = false; // No comms in the campaign
        }


        //
        // Export node validation
        //   Check all nodes to see if any are Export nodes...if so, check those nodes to see if they
        //   are executable
        //
        // 15 is the export node type
        List<CINode> exportNodeList = getNodeReferenceList(15);
        if (exportNodeList != null) {
            for (CINode exportNode : exportNodeList) {

                // An export node supplies the traversed set only when no communication did.
                if (null == traversedNodes) {
                    traversedNodes = exportNode.getInitialTraversedNodes(false);
                }

                // The generic node check runs before the export-specific one, and both add to the
                // same report. Every node of type 15 must be an MAExportNode for the cast below to
                // hold.
                pr = exportNode.validateNodeIsExecutable(exportNode.getNodeDataDO(), true, true, pr);

                // Now allow the export node to run its own export-specific validation
                pr = ((MAExportNode)exportNode).validateExportNodeIsExecutable(pr);
            }
        }

        // A null node ID validates every cell and link node in the flow, not just those feeding
        // one node.
        pr = validateCellAndLinkExecutable(pr, null);

        //
        // Unless the campaign is not approved, check that it has
        // executable nodes
        //
        if ((pr == null) || (!pr.problemExists(ErrorCode.CAMPAIGN_NOT_APPROVED))) {
            List terminalExecNodeList = this.getCampaignExecutionNodeList(reqComm);
            if (terminalExecNodeList == null || terminalExecNodeList.size() == 0) {
                MAProblem maProblem = new MAProblem("userException", ErrorCode.NOEXECUTABLE_NODES, getId(), getName());
                pr = ProblemReport.addProblem(maProblem, pr);
                if (getLog().isWarnEnabled()) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("executeCampaign called on campaign ");
                    errMess.append(getCampaignName());
                    errMess.append("/");
                    errMess.append(getCampaignID());
                    errMess.append(" but it contained no executable nodes");
                    getLog().warn(errMess);
                }
            }
        }

        // Validate user can execute the campaign
        try {
            CapabilityHelper.assertMACapability(getName(), "MAExecuteCampaign", getLog(), getSID());
        } catch (ApplicationException ae) {
            // The capability exception itself is carried in the problem instead of an error code.
            MAProblem maProblem = new MAProblem(getId(), null, null, null, ae);
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("executeCampaign called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but user ");
                errMess.append(getMAUser().getDisplayableUserName());
                errMess.append(" does not have permission to execute this campaign.");
                getLog().warn(errMess);
            }
        }

        // Validate that no nodes are currently executing
        if (isExecutionInProgress()) {
            MAProblem maProblem = new MAProblem("userException", ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING, getId(), getName());
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("In campaign ");
                errMess.append(getName());
                errMess.append(", user ");
                errMess.append(getUserDisplayName());
                errMess.append(" tried to execute campaign while some nodes were being executed");
                getLog().warn(errMess);
            }
        }
        return pr;
    }

    /**
     * Validates the subject of each cell and link node through IntegrationUtil. With a node ID,
     * only cell and link nodes whose IDs appear, ignoring case, among that node's predecessors are
     * checked. If the ID resolves to no node, all of them are checked. The report passed in comes
     * back unchanged when there is nothing to check.
     */
    public ProblemReport validateCellAndLinkExecutable(ProblemReport problem, String currentNodeId) throws ApplicationException {
        // 10 is the cell node type, 11 the link node type
        List<CINode> cellNodes = this.getNodeReferenceList(10);
        List<CINode> linkNodes = this.getNodeReferenceList(11);
        List<CINode> cellLinkNodes = null;
        if (CollectionUtil.hasEntries(cellNodes) || CollectionUtil.hasEntries(linkNodes)) {
            cellLinkNodes = new ArrayList<CINode>();
            if (CollectionUtil.hasEntries(cellNodes)) {
                cellLinkNodes.addAll(cellNodes);
            }
            if (CollectionUtil.hasEntries(linkNodes)) {
                cellLinkNodes.addAll(linkNodes);
            }
            if (currentNodeId != null) {
                // Filter out cell or link nodes that are not directly attached to the current node
                CINode currentNode = this.getNodeReference(currentNodeId);
                if (currentNode != null) {
                    List<String> predNodes = currentNode.getPredecessorNodeIDs();
                    Iterator<CINode> cellLinkIter = cellLinkNodes.iterator();
                    while (cellLinkIter.hasNext()) {
                        CINode cellLinkNode = cellLinkIter.next();
                        if (cellLinkNode != null) {
                            if (!ListStringUtils.listContainsStringIgnoreCase(predNodes, cellLinkNode.getNodeID())) {
                                // The cell or link node is not directly connected to the current node, so we don't care about it.
                                cellLinkIter.remove();
                            }
                        }
                    }
                }
            }
        }
        if (CollectionUtil.hasEntries(cellLinkNodes)) {
            // Go validate the cell nodes & link nodes (link nodes are really just cells to us)
            for (CINode cellLinkNode : cellLinkNodes) {
                // Null entries are skipped.
                if (cellLinkNode != null) {
                    problem = IntegrationUtil.validateCI360NodeSubject(this.getSID(), problem, cellLinkNode.getNodeDataDO(), false);
                }
            }
        }
        return problem;
    }

    /**
     * Clears the dirty flag on every node except the MARootNode, which is left as it is. A null
     * node list is tolerated.
     */
    @Override
    protected void fixupAfterLoad() throws ApplicationException {

    	//Set isDirty to false for each node except the root node
    	List<CINode> ciNodes = getNodeReferenceList();
		if (ciNodes != null) {
			for (CINode ciNode : ciNodes) {
				MANode maNode = (MANode)ciNode;

				if (!(maNode instanceof MARootNode)) {
					maNode.markDirty(false, false);
				}
			}
		}
    }

    /**
     * getNodeTableList fills the map passed in, keyed by table name with node IDs as values. One
     * stats entry is made per table, in HashMap order, which is unspecified. The subject ID is
     * null when the node ID is null or no longer resolves to a node.
     */
    @Override
    public List<MATableStats> getNodeTableStats() throws ApplicationException {
        Map<String, String> tableToNodeID = new HashMap<String, String>();
        this.getTableFactory().getNodeTableList(tableToNodeID);
        List<MATableStats> stats = new ArrayList<MATableStats>();
        for (Map.Entry<String, String> entry : tableToNodeID.entrySet()) {
            String tableName = entry.getKey();
            String nodeID = entry.getValue();

            String subjectID = null;
            if (null != nodeID) {
                MANode node = this.getMANodeReference(nodeID);
        		if (null != node) {
        			subjectID = node.getSubjectID();
        		}
            }
            MATableStats tableStats = new MATableStats(tableName, subjectID, nodeID);
            stats.add(tableStats);
        }
        return stats;
    }


    
    /**
     * Only type-101 communications without a multistage communication ancestor are considered. The
     * result is false when the flow has no communication nodes at all. It is also false as soon as
     * one of them has never run successfully or has node state 2. If every communication is
     * skipped as multistage, the result is true. For example, A succeeded and B never succeeded
     * gives false, while A alone gives true.
     */
    public boolean isAllFirstLevelCommsSucceeded() throws ApplicationException{
    	boolean success = true;
    	// 101 is the communication node type
    	List<MACommunicationNode> commList = this.getNodeReferenceList(101);
    	if(commList != null && commList.size() > 0){
    		for(MACommunicationNode commNode : commList){
    			if(commNode.hasMultistageCommAncestor()){
    				continue;
    			}
    			CommunicationDO commDO = (CommunicationDO)commNode.getNodeDataDO();
    			if(!commDO.isHasSuccessfulExecution() || 2 == commNode.getNodeState()){
    				success = false;
    				break;
    			}
    		} 
    	}
    	else{
    		success = false;
    	}
    	return success;
    }

    /**
     * Rebuilds the calculated item references for every node in the flow.
     */
    public void updateAllCalcItemReferences() throws ApplicationException {
        // A StopWatch is only created when debug logging is on.
        StopWatch timing = getLog().isDebugEnabled()? new StopWatch(): null;
        if(null != timing) timing.start();

        //restructure reference tracking map (go from nodes-by-calc-item to calc-items-by-node)
        //  also a working copy - elements will be removed as processed, and anything left over belongs to nodes that no longer exist
        Map<CINodeID,Set<VarRefDO>> existingReferences = new HashMap<CINodeID,Set<VarRefDO>>();
        // This inverts the tracking map, so {A:[n1,n2], B:[n2]} becomes {n1:{A}, n2:{A,B}}. The
        // result is a working copy, and the shared map is not changed here.
        for(Map.Entry<VarRefDO,Set<CINodeID>> entry : getNodeIDsByCalcItemID().entrySet()) {
            for(CINodeID nodeID : entry.getValue()) {
                VarRefDO calcItemRef = entry.getKey();
                Set<VarRefDO> entries= existingReferences.get(nodeID);    
                if(null == entries) {
                    entries = new HashSet<VarRefDO>();
                    existingReferences.put(nodeID,entries);
                }                    
                entries.add(calcItemRef);
            }
        }

        //for each node in flow, get list of calc items they reference
        List<CINode> nodes = getNodeReferenceList();
        if (null != nodes) {
            for (CINode n : nodes ) {
                CINodeID nodeID = new CINodeID(n.getNodeID());
                Set<VarRefDO> oldRefs = existingReferences.get(nodeID);

                Set<VarRefDO> newRefs = getCalcItemReferences(n.getNodeDataDO());

                updateCalcItemReferences(nodeID, oldRefs, newRefs);
                // Each node still in the flow is taken out of the working copy, so only nodes that
                // are gone remain.
                existingReferences.remove(nodeID);
            }            
        }

        //anything remaining in the working map, is a node that doesn't exist anymore. Clean it out.
        for(Map.Entry<CINodeID,Set<VarRefDO>> entry : existingReferences.entrySet()) {
            // A null after releases every reference a vanished node still held.
            updateCalcItemReferences(entry.getKey(),entry.getValue(),null);
        }

        if(null != timing) {
            timing.stop();
            getLog().debug("Time taken updating calculated item references: "+timing.toString());
        }
    }
    

    /**
     * Frees all the reference-holds on active BC calculated items
     */
    public void freeCalcItemReferences() throws ApplicationException {
        // The ids are copied while holding the map lock, and the DataPatternManager call is made
        // after the lock is released.
        Map<VarRefDO,Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID();
        // The capacity is twice the entry count, so the set does not rehash under the default load
        // factor.
        Set<String> itemIDs = new HashSet<String>(nodeIDsByCalcItemID.size()*2);
        synchronized(nodeIDsByCalcItemID){
            for(VarRefDO ref : nodeIDsByCalcItemID.keySet()){
                itemIDs.add(ref.getVarInfoId());
            }
        }
        if(!itemIDs.isEmpty()) DataPatternManager.getInstance().updateSessionCalcItemReferences(getSessionId(), getFlowID(), itemIDs, false);
    }

    /**
     * Updates the calculated item references held for a node, given its references before and after a change.
     */
    public void updateCalcItemReferences(CINodeID nodeID, Set<VarRefDO> before, Set<VarRefDO> after) throws ApplicationException {
        //figure out what new items have been added and what items have been removed

        Set<VarRefDO> removed = null;
        Set<VarRefDO> added = null;
        // A null set and an empty set are treated alike. If only after has items they are all
        // additions, and if only before has items they are all removals.
        if(null == before || before.isEmpty()) {
            if(null != after && !after.isEmpty())
                added = after;
        } else if(null == after || after.isEmpty()) {
            removed = before;
        } else
        {
            //(before and after aren't empty): need to go through each list and see what's missing
            for(VarRefDO item : before) {
                if(!after.contains(item)) {
                    if(null == removed) removed = new HashSet<VarRefDO>();
                    removed.add(item);
                }
            }
            for(VarRefDO item : after) {
                if(!before.contains(item)) {
                    if(null == added) added = new HashSet<VarRefDO>();
                    added.add(item);
                }
            }
        }

        //process reference addition first, then removal; only items that are newly (un)referenced stay in the sets
        Map<VarRefDO,Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID();
        synchronized (nodeIDsByCalcItemID) {
            if(null != added ) {
                try{
                    Iterator<VarRefDO> iter = added.iterator();
                    while(iter.hasNext()) {
                        VarRefDO item = iter.next();

                        Set<CINodeID> nodes = nodeIDsByCalcItemID.get(item);
                        // The item already has at least one referencing node, so it is dropped
                        // from added and this node only joins the existing set. For example, if n1
                        // already holds A and n2 now adds A, no reference notice is sent for A.
                        if(null != nodes && !nodes.isEmpty())
                            iter.remove();
                        else {
                            nodes = new HashSet<CINodeID>();
                            // The map key is a clone, not the caller's instance, so the map does
                            // not share the object held by the node data.
                            nodeIDsByCalcItemID.put((VarRefDO)item.clone(),nodes);
                        }
                        nodes.add(nodeID);
                    }
                }catch(CloneNotSupportedException e){
                    throw new CodingException(e);
                }
            }
            if(null != removed) {
                Iterator<VarRefDO> iter = removed.iterator();
                while(iter.hasNext()) {
                    VarRefDO item = iter.next();
                    Set<CINodeID> nodes = nodeIDsByCalcItemID.get(item);
                    if(null != nodes) {
                        nodes.remove(nodeID);
                        // An emptied node set is treated like a missing one, so the key is removed
                        // rather than left mapping to an empty set.
                        if(nodes.isEmpty()) nodes = null;
                    }                        

                    if(null == nodes) {
                        nodeIDsByCalcItemID.remove(item);
                    }
                    else {
                        //item is still referenced by something else
                        iter.remove();
                    }
                }
            }

            if(null != added && !added.isEmpty()){
                Set<String> itemIDs = new HashSet<String>(added.size()*2);
                for(VarRefDO ref : added){
                    itemIDs.add(ref.getVarInfoId());
                }
                // true marks the items as newly referenced by this session and flow; false below
                // releases them.
                DataPatternManager.getInstance().updateSessionCalcItemReferences(getSessionId(), getFlowID(), itemIDs, true);
            }
            if(null != removed && !removed.isEmpty()){
                Set<String> itemIDs = new HashSet<String>(removed.size()*2);
                for(VarRefDO ref : removed){
                    itemIDs.add(ref.getVarInfoId());
                }
                DataPatternManager.getInstance().updateSessionCalcItemReferences(getSessionId(), getFlowID(), itemIDs, false);
            }
            
        }

        //in addition to keeping track of which items have been referenced, make sure that the current calculated-item references are valid,
        // creating placeholders where needed.
        if( null == after || after.isEmpty()) return;
        List<VarRefDO> itemsToCheck = new ArrayList<VarRefDO>( after );
        DataPatternManager.getInstance().createDummyVarInfoDO(getSID(), getFlowID(), itemsToCheck);
    }
    
    public void updateAllSeedListReferences() throws ApplicationException {
        LinkedHashMap<String, List<String>> map = getAllSeedListIdsAsMap();
        
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String nodeID = it.next();
            // Each node's tracked seed lists are replaced with a set built from its current id
            // list.
            HashSet<String> seedListIds = new HashSet<String>(map.get(nodeID));
            IdTracker.getInstance(IdTracker.UseType.SEED_LISTS).putBaseObjectsInUse(getSessionId().getSID(), nodeID, seedListIds);            
        }
    } 
    
    

    public void updateSeedListReferences(String nodeID) throws ApplicationException {
        CINode   ciNode      = this.getNodeReference(nodeID);
        if(ciNode!=null){
            NodeDataDO nodeDataDO = ciNode.getNodeDataDO();
            // Only communication node data carries seed lists. Seed list tracking for other node
            // types is left unchanged.
            if(nodeDataDO!=null && nodeDataDO instanceof CommunicationDO){
                Set<String> baseObjectsInUseAccordingToFlow = new HashSet<String>( ( (CommunicationDO)nodeDataDO ).getSeedListIds() );
                IdTracker.getInstance(IdTracker.UseType.SEED_LISTS).putBaseObjectsInUse(getSessionId().getSID(), nodeID, baseObjectsInUseAccordingToFlow); 
            }
        } 
    }     
    

    /**
     * Get a list of calculated item references in a NodeDataDO object.
     * References whose variable cannot be looked up are skipped.
     * @param nodeData
     * @return set of calculated item references
     * @throws ApplicationException
     */
    public Set<VarRefDO> getCalcItemReferences(NodeDataDO nodeData) throws ApplicationException {
        Set<VarRefDO> rv = new HashSet<VarRefDO>();

        if(null == nodeData) return rv;

        List<VarRefDO> referencedItems = nodeData.getReferencedVarRefDO();
        // Communication nodes also list scoring variables, which are merged with the plain
        // references. If both lists are empty the merged list becomes null and an empty set is
        // returned.
        if( nodeData instanceof CommunicationDO) {
            //Scoring variables are also defined on Comm nodes.
            List<VarRefDO> combinedItems = new ArrayList<VarRefDO>();
            if(null != referencedItems ) combinedItems.addAll( referencedItems );
            referencedItems = ((CommunicationDO)nodeData).getScoreVarRefDO();
            if(null != referencedItems ) combinedItems.addAll( referencedItems );
            referencedItems = combinedItems.isEmpty()? null: combinedItems;
        }

        if(null == referencedItems) return rv;

        for(VarRefDO ref : referencedItems) {
            // An item whose variable lookup throws is skipped, so one bad reference does not stop
            // the rest. Only calculated items are kept.
            try {
                VarInfoDO varInfo = getVarInfo(getSID(),ref.getVarInfoId(),null);
                if(null != varInfo && varInfo.isCalculatedItem() ) {
                    rv.add(ref);
                }
            }catch(Exception e){
                //suppress error and move to the next item
            }
        }

        return rv;
    }

    public Set<VarRefDO> getCalcItemReferences(CINode ciNode) throws ApplicationException { 
        Set<VarRefDO> rv = new HashSet<VarRefDO>();
        if(null == ciNode) return rv;

        NodeDataDO targetDO = ciNode.getNodeDataDO();
        if(null != targetDO) rv.addAll(getCalcItemReferences(targetDO));

        //also include the references of the refreshed node data
        targetDO = ciNode.getRefreshedNodeDataDO();
        // The result is the union of the current and the refreshed node data, so references from
        // either one keep their items held.
        if(null != targetDO) rv.addAll(getCalcItemReferences(targetDO));

        return rv;
    }

    /**
     * The map is created lazily and only while holding this object's lock. Code that reads or
     * changes it synchronizes on the map itself.
     */
    private synchronized Map<VarRefDO,Set<CINodeID>> getNodeIDsByCalcItemID() {
        if(null == _nodeIDsByCalcItemID) _nodeIDsByCalcItemID = new HashMap<VarRefDO,Set<CINodeID>>();
        return _nodeIDsByCalcItemID;
    }

    @Override
    public void updateNode(CINode ciNode, NodeDataDO nodeData) throws ApplicationException {
        if(ciNode instanceof MANode){ 
            MANode maNode = (MANode)ciNode; 
            // Repairing runs before any snapshot, so a repair problem throws UserException before
            // the tracking state is touched.
            ProblemReport problemReport = maNode.repairInvalidVarInfoIDs(null,nodeData,null);      
            if(ProblemReport.hasProblems(problemReport)){
                throw new UserException(problemReport);
            }      
        }

        //keep copy of the references before and after the method is invoked.
        Set<VarRefDO> beforeUpdate = getCalcItemReferences(ciNode);
        try {
            super.updateNode(ciNode, nodeData);
        } finally {
            //keep the reference tracking up to date even if the update failed
            if (null != ciNode) {
                Set<VarRefDO> afterUpdate = getCalcItemReferences(ciNode);
                updateCalcItemReferences(ciNode.getCINodeID(), beforeUpdate, afterUpdate);
                
                updateSeedListReferences(ciNode.getNodeID());
            }
        }
    }
    
    /**
     * This method will update the calculated items referenced for this node.
     * Use this method if the node open is canceled.
     */
    @Override
    public void cancelUpdateNode(String nodeID) throws ApplicationException {

        MANode ciNode = getMANodeReference(nodeID);
        
        //keep copy of the references before and after the method is invoked.
        if (null == ciNode)return;

        Set<VarRefDO> before = getCalcItemReferences(ciNode);
        super.cancelUpdateNode(nodeID);
        Set<VarRefDO> after = getCalcItemReferences(ciNode);
        updateCalcItemReferences(ciNode.getCINodeID(), before, after);
        
        updateSeedListReferences(nodeID);
    }

    @Override
    public void prepareFlowForSave(FlowDO flowDO) throws ApplicationException {
        //update the calculated item references prior to saving the flow
        super.prepareFlowForSave(flowDO);
        // Recalculation follows super.prepareFlowForSave so the saved list reflects node data as
        // the superclass leaves it.
        updateAllCalcItemReferences();
        
        //set the calculated items also
        Map<VarRefDO,Set<CINodeID>> referencedItems = getNodeIDsByCalcItemID();
        List<String> calculatedItemsReferenced = new ArrayList<String>(referencedItems.size());
        // Ids are stored unqualified in the FlowDO.
        for(VarRefDO ref : referencedItems.keySet()) calculatedItemsReferenced.add(MAUtil.getUnqualifiedCalcItemId(ref.getVarInfoId()));
        flowDO.setCalculatedItemsReferenced(calculatedItemsReferenced);
    }

    @Override
    public void removeNode(String nodeID) throws ApplicationException {
        super.removeNode(nodeID);
        
        // References are released only if super.removeNode actually removed the node. Seed list
        // tracking below is cleared either way.
        if(null == getNodeReference(nodeID)) {
            //deletion successful. Remove references to active BC calculated items
            Set<VarRefDO> before = new HashSet<VarRefDO>();
            CINodeID ciNodeID = new CINodeID(nodeID);
            for(Map.Entry<VarRefDO,Set<CINodeID>> entry : getNodeIDsByCalcItemID().entrySet()) {
                if(entry.getValue() != null && entry.getValue().contains(ciNodeID)) {
                    before.add(entry.getKey());
                }
            }

            if (!before.isEmpty()) {
                updateCalcItemReferences(ciNodeID,before,null);                
            }
        }
        
        IdTracker.getInstance(IdTracker.UseType.SEED_LISTS).removeObject(getSessionId().getSID(), nodeID);
    }


    /**
     * get a list of all active BC calculated items referenced by the diagram
     */
    public List<CalculatedItemDO> getAllReferencedBCCalculatedItems() throws ApplicationException
    {
        Map<VarRefDO,Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID();
        Set<VarRefDO> items = null;
        // Iterating this copy keeps the lock short and protects against concurrent reference
        // changes.
        synchronized(nodeIDsByCalcItemID) { items = new HashSet<VarRefDO>(nodeIDsByCalcItemID.keySet());  } //create a copy, in case the references change while processing is in progress

        //get all the active BC calculated items
        List<CalculatedItemDO> allItemsList = DataPatternManager.getInstance().getCalculatedItems(getSID());

        List<CalculatedItemDO> returnItems = new ArrayList<CalculatedItemDO>(null == allItemsList? 0: allItemsList.size());

        if(null != allItemsList) {

            //convert the active BC calculated items to a map. Will need to follow references between calculated items
            Map<String,CalculatedItemDO> allItemMap = new HashMap<String,CalculatedItemDO>();
            for(CalculatedItemDO item : allItemsList) {
                // The map is keyed by qualified id. The helper removes entries as it visits them,
                // so it also serves as the pending set.
                allItemMap.put(item.getQualifiedId(), item);
            }

            for(VarRefDO i : items) {
                CalculatedItemDO cdo = allItemMap.get(i.getVarInfoId());
                if (null == cdo) continue; //item wasn't present in the map, not a problem.
                getAllReferencedBCCalcItemsHelper(cdo, allItemMap, returnItems);
            }
        }
        
        return returnItems;
    }

    private void getAllReferencedBCCalcItemsHelper(CalculatedItemDO target, Map<String,CalculatedItemDO> allItemMap, List<CalculatedItemDO> outputList) {
        if(null == target) return; //unknown reference, continue processing
        // An item that is absent was already emitted or is unknown. This makes each item appear
        // once, and reference cycles end. For example, if A refs B and B refs A, starting at A
        // gives [A, B].
        if(!allItemMap.containsKey(target.getQualifiedId()) ) return; //item already processed
        // Items are emitted depth first, with a referencing item before the items it references.
        outputList.add( target);
        allItemMap.remove(target.getQualifiedId()); //remove it from the pending list of items to process
        List<String> refIds = target.getCalculatedItemsReferenced();
        if(null != refIds){
            for(String id : refIds)
                getAllReferencedBCCalcItemsHelper( allItemMap.get(id), allItemMap, outputList);
        }
    }

	/**
	 * Adds a deleted communication node to the list of deleted node data.
	 */
	public void addNodeToDeletedNodeDataDOList( CommunicationDO communicationDO ) throws ApplicationException {
		if( communicationDO == null ) {
			return;
		}

		if( getDeletedNodeDataDOList() == null ){
			setDeletedNodeDataDOList( new ArrayList<>() );
		}
	     // The keys of the published occurrences follow from the communication's key and the
	     // highest published occurrence (see CommunicationSKHelper).
	     int maxOccurrencePublished = CommunicationSKHelper.getMaxPublishedOccurrence(communicationDO);
	    getDeletedNodeDataDOList().add( new DeletedCommunicationDO(communicationDO, maxOccurrencePublished) );

	}
	
	/**
	 * Adds a deleted marketing cell node to the list of deleted node data.
	 */
	public void addNodeToDeletedNodeDataDOList( MarketingCellNodeDataDO marketingCellNodeDataDO ) throws ApplicationException {
		if( marketingCellNodeDataDO == null ) {
			return;
		}

		if( getDeletedNodeDataDOList() == null ){
			setDeletedNodeDataDOList( new ArrayList<>() );
		}

	    getDeletedNodeDataDOList().add( new DeletedMarketingCellNode(marketingCellNodeDataDO) );

	}
	
	/**
	 * Adds the deleted packages that are not new and not yet listed to the list of deleted packages.
	 */
	@Override
	public void addPackagesToDeletedPackageDOList( List<DeletedPackageDO> deletedPackages ) throws ApplicationException {
		if(deletedPackages != null && deletedPackages.size() > 0){
			List<DeletedPackageDO> allDeleted = getDeletedPackageDOList();
			if(allDeleted == null){
				allDeleted = new ArrayList<DeletedPackageDO>();
				setDeletedPackageDOList(allDeleted);
			}
			for(DeletedPackageDO deletedPackage : deletedPackages){
				// Packages still in the new publish state are skipped, and duplicates are detected
				// with contains, which uses equals.
				if(deletedPackage != null && !deletedPackage.isPackagePublishStateNew() && !allDeleted.contains(deletedPackage)){
					allDeleted.add(deletedPackage);
				}
			}
		}
	}
	
	/**
	 * determines if the link node target refers to an existing (e.g. not deleted) node of the flow and if so, returns true
	 * @param nodeID
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public boolean isLinkTargetViewable(CINodeID nodeID) throws ApplicationException
	{
	    boolean result = true;
	    MANode maNode = getMANodeReference(nodeID.getUuid());
	    MALinkNode linkNode = null;
	    if(maNode != null){
	       // The node must be an MALinkNode, and any other node type fails this cast. A missing
	       // node or a target check that reports problems gives false.
	       linkNode = (MALinkNode)maNode;
	       ProblemReport pr = new ProblemReport();
	       pr = linkNode.doesTargetExist(pr);
	       if(ProblemReport.hasProblems(pr)){
	           result = false;
	       }
	    }else{
	        result = false;
	    }
	    return result;
	}
	
	private void markCommDescendantsDirty( List<String> nodeIds ) throws ApplicationException {
	    if( nodeIds == null ) {
	        return;
	    }

	    for( String nodeID : nodeIds ) {
	        MANode maNode = getMANodeReference( nodeID );
	        if( maNode == null ) {
	            continue;
	        }
	        int nodeType = maNode.getNodeType();
	        // 101: communication node type
	        if( nodeType == 101 ) { 
	            maNode.markDirty( true );
	        }
	    }
	}

	public String getControlGroupColumnName() throws ApplicationException {
	    // The flow id is used as the control group column name.
	    return getFlowID();
	}
	
	
    private boolean isNodeCommDownstreamExecutionStopper( MANode maNode ) {
        if(maNode == null) {
            // A missing node counts as a stopper.
            return true;
        }
        //logic, communication and prioritize nodes stop execution of nodes further downstream,
        //as do code nodes with more than one input.
        
        if( maNode instanceof MALogicNode || maNode instanceof MACommunicationNode 
            || maNode instanceof MAPrioritizeNode ) {
            return true;
        }
        if( maNode instanceof MACodeNode && maNode.getInputNodeIDList() != null 
            && maNode.getInputNodeIDList().size() > 1 ) {
            return true;
        }
        return false;
                
    }
	
	public ProblemReport deleteCampaignExecutionOccurrences(ProblemReport pr) throws ApplicationException, RemoteException
	{
	    return getCampaign().deleteCampaignExecutionOccurrences(pr);
	}
		
	    
	public BusinessContextDO getContext() throws ApplicationException {
	    BusinessContextDO bcDO = getMASession().getBusinessContext();
	    return bcDO;
	}
	
	@Override
	public List<NodeDataDO> updateSelectNodesWithCustomDetailAndTagValues(String customDetailPageId) throws ApplicationException{
	    List<Integer> nodeTypes = Arrays.asList(new Integer[] {new Integer(17)}) ;
	    List<String> nodeIds = getNodesOfType(nodeTypes);
	    MultiSelectNodeDataDO updatedNodeDO = null;
	    List<NodeDataDO> selectNodeData = new ArrayList<NodeDataDO>();
	    String customDetailPage = null;
        CampaignDefinitionDO campDef = this.getCampaignDefinition();
        if(campDef!=null){
            List<CustomDetailPageDO> customDetailPageDOs = campDef.getCustomDetailPages();
            if(customDetailPageDOs!=null){
                for(CustomDetailPageDO pageDO : customDetailPageDOs){
                    if(pageDO.getPageId()!=null && pageDO.getPageId().equals(customDetailPageId)){
                        customDetailPage = pageDO.getPageLabel();
                        break;
                    }
                }
          
                // The page is matched by id, but nodes are checked against its label. With no
                // campaign definition, no pages or no matching page, the list comes back empty.
                if(nodeIds!=null && customDetailPage!=null){
                    for(String nodeId : nodeIds){
                        MAMultiSelectNode node = (MAMultiSelectNode)this.getMANodeReference(nodeId);
                        // Only select nodes that use the page's custom details or tags get updated
                        // data in the result.
                        if(node.containsCustomDetailsOrTags(customDetailPage)){
                            selectNodeData.add(node.updateNodeDataWithCustomDetailAndTagValues());
                        }
                                   
                    }
                    
                }        
                
                return selectNodeData;
            }else{
                return selectNodeData;
            }
        }else{
            return selectNodeData;
        }
    
	}

	@Override
	public boolean checkHasSelectNodesUsingCustomDetails(String customDetailPageId) throws ApplicationException {
		// 17 is the select node type
		List<Integer> nodeTypes = Arrays.asList(new Integer(17));
		List<String> nodeIds = getNodesOfType(nodeTypes);
		String customDetailPage = null;
		CampaignDefinitionDO campDef = getCampaignDefinition();
		if (campDef != null) {
			List<CustomDetailPageDO> customDetailPageDOs = campDef.getCustomDetailPages();
			if (customDetailPageDOs != null) {
				for (CustomDetailPageDO pageDO:customDetailPageDOs) {
					// The page id is matched to find its label, and the select nodes are then
					// checked by that label, not by the id.
					if (pageDO.getPageId() != null  &&  pageDO.getPageId().equals(customDetailPageId)) {
						customDetailPage = pageDO.getPageLabel();
						break;
					}
				}
			}
		}
		// False when there is no campaign definition, no page with this id, or no select nodes.
		if (nodeIds != null  &&  customDetailPage != null) {
			for (String nodeId:nodeIds) {
				// Assumes every node of type 17 is an MAMultiSelectNode.
				MAMultiSelectNode node = ((MAMultiSelectNode)getMANodeReference(nodeId));
				if (node.containsCustomDetailsOrTags(customDetailPage)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public List<NodeDataDO> updateSelectNodesWithCampaignAttributeValues(String attribId) throws ApplicationException {
		List<Integer> nodeTypes = Arrays.asList(new Integer(17));
		List<String> nodeIds = getNodesOfType(nodeTypes);
		MultiSelectNodeDataDO updatedNodeDO = null;
		List<NodeDataDO> selectNodeData = new ArrayList<NodeDataDO>();
		getCampaignDO();
		if (nodeIds != null) {
			for (String nodeId:nodeIds) {
				MAMultiSelectNode node = ((MAMultiSelectNode)getMANodeReference(nodeId));
				if (node.containsCampaignAttribute(attribId)) {
					selectNodeData.add(node.updateNodeDataWithCampaignAttributeValues(attribId));
				}
			}
		}
		// Never null; empty when no select node uses the attribute.
		return selectNodeData;
	}

	@Override
	public boolean checkHasSelectNodesUsingCampaignAttribute(String attribId) throws ApplicationException {
		List<Integer> nodeTypes = Arrays.asList(new Integer(17));
		List<String> nodeIds = getNodesOfType(nodeTypes);
		CampaignDO campDO = getCampaignDO();
		// Without a campaign DO the answer is false even if a select node uses the attribute.
		if (campDO != null  &&  nodeIds != null) {
			for (String nodeId:nodeIds) {
				MAMultiSelectNode node = ((MAMultiSelectNode)getMANodeReference(nodeId));
				if (node.containsCampaignAttribute(attribId)) {
					return true;
				}
			}
		}
		return false;
	}

	// builds the export table name, optionally prefixed with the output location
	private String getExportTableName(ExportStoredProcessData stpData, boolean addLoc) {
		// A blank output name gives null; otherwise a non-blank location is prefixed with a dot,
		// for example "OUTLIB" and "CUST" give "OUTLIB.CUST".
		if (stpData == null  || stpData.getOutputName() == null  ||  stpData.getOutputName().trim().equals("")) return null;
		String outName = stpData.getOutputName();
		String outLoc  = stpData.getOutputLocation();
		StringBuilder tableName = new StringBuilder();
		if (addLoc  &&  outLoc != null  &&  !outLoc.trim().equals("")) {
			tableName.append(outLoc);
			tableName.append(".");
		}
		tableName.append(outName);
		return tableName.toString();
	}
	/**
	 * Names are trimmed and kept once each, first occurrence first, so " ID", "ID " and "NAME"
	 * give ID and NAME; null and blank names are skipped.
	 */
	private List<String> getExportColumnNames(ExportStoredProcessData stpData) throws ApplicationException {
		List<String> columnNames = new ArrayList<String>();
		if (stpData == null || stpData.getExportDefinition() == null || stpData.getExportDefinition().getLineItems() == null) return columnNames;
		List lineItems = stpData.getExportDefinition().getLineItems();
		for (Object lineItem:lineItems) {
			if (lineItem == null) continue;
			ExportDefinitionLineItemDO edliDO = (ExportDefinitionLineItemDO)lineItem;
			String columnName = edliDO.getOutputColumnName();
			if (columnName == null || columnName.trim().equals("") || columnNames.contains(columnName.trim())) continue;
			columnNames.add(columnName.trim());
		}
		return columnNames;
	}
	/**
	 * Returns null when there is no task sequence, otherwise a list that may be empty; only query
	 * tasks with a node_id whose node is a staging communication node and whose stored process
	 * data is export data are kept.
	 */
	private List<CommunicationExportStagingData> getStagingData(TaskSequence maTasks) throws ApplicationException {
		if (maTasks == null) {
			if (getLog().isDebugEnabled()) {
				getLog().debug("Task sequence is not available for staging: " + getCampaignName()  );
			}
			return null;
		}
		List<CommunicationExportStagingData> stagingDataList = new ArrayList<CommunicationExportStagingData>();
		try {
			for (Object task:maTasks) {
				if (task == null || !(task instanceof MAQueryInterface)) continue;
				
				MAQueryInterface maQuery = (MAQueryInterface)task;
				Map queryProps = maQuery.getProperties();
				if (maQuery.getStoredProcess() == null || queryProps == null || queryProps.get("node_id") == null) continue;
				
				String nodeId = queryProps.get("node_id").toString();
				MANode maNode = getMANodeReference(nodeId);
				if (maNode == null || !(maNode instanceof MACommunicationNode) || !((MACommunicationNode)maNode).isStaging()) continue;
				
				StoredProcessInterface maSP = maQuery.getStoredProcess();
				Object spdObj = maSP.getData();
				if (spdObj != null && spdObj instanceof ExportStoredProcessData) {
					ExportStoredProcessData spd = (ExportStoredProcessData)spdObj;
					String tableName = getExportTableName(spd, true);
					List<String> columnNames = getExportColumnNames(spd);
					CommunicationExportStagingData stagingData = new CommunicationExportStagingData(nodeId, tableName, columnNames);
					stagingDataList.add(stagingData);
				}
			}
			if (stagingDataList.isEmpty() && getLog().isDebugEnabled()) {
				getLog().debug("Staging data for " + getCampaignName() + " is empty.");
			}
		} catch (Exception e) {
			getLog().error("Error getting staging data from task sequence " + stagingDataList.size(), e);
		}
		return stagingDataList;
	}

	/**
	 * A null list stages nothing, but an empty list still stages a campaign record with no
	 * communications.
	 */
	private void processStaging(List<CommunicationExportStagingData> stagingDataList, boolean execOk) throws ApplicationException {
		if (stagingDataList == null) return;
		String bcCode = null;
		String reportingLib = null;
		try {
			for (CommunicationExportStagingData stagingData:stagingDataList) {
				MACommunicationNode commNode = (MACommunicationNode)getMANodeReference(stagingData.getCommNodeId());
				stagingData.setCommunicationDO(commNode.getCommunicationDO());
			}
			bcCode = getContext() != null ? getContext().getDisplayCode() : null;			
			String campLib = getCampaignDO()!=null ? getCampaignDO().getReportingLibrary() : null;
			String bcLib = getContext() != null ? getContext().getReportingLibref() : null;
			// The campaign's reporting library wins over the context libref, for example "CAMPLIB"
			// over "BCLIB"; both stay null if the lookups above fail.
			reportingLib = campLib != null ? campLib : bcLib;
		} catch (Exception e) {
			getLog().error("Error processing staging data: " + stagingDataList, e);
		}
		CampaignExportStagingData campExpData = new CampaignExportStagingData(getCampaignID(), getCampaignName(), stagingDataList, bcCode, execOk);
		campExpData.setReportingLib(reportingLib);
		MAStagingManager.getInstance().stageTreatments(getSID(), campExpData);
	}

	/**
	 * postSave
	 *
	 * after persisting this flow, create the REST calls for deleted marketing cells and clear the deleted node list.
	 * Also, we get the flowDOBrief and clear out the standard reply, test cases, test batch jobs and batch process
	 * cached on it.
	 *
	 * @throws ApplicationException
	 */
	@Override
	public void postSave() throws ApplicationException {
		// The REST calls are built from the deleted node list before it is cleared, so these two
		// steps must stay in this order.
		super.postSave();
		createRESTCallsForDeletedMarketingCells();
		setDeletedNodeDataDOList(null);
		FlowDO flowDO = getFlowDOBrief();
		flowDO.setStandardReply(null);
		flowDO.setTestCases(null);
		flowDO.setTestBatchJobs(null);
		flowDO.setBatchProcess(null);
	}

	/**
	 * @return the latest validation date and time indicating when this campaign was valid 
	 */
	public Date getFlowValidTime() {
		return _flowValidTime;
	}

	public Date getFlowValidTimeMinusYearIfNull() {
		Date flowValidTime = _flowValidTime;
		
		if (flowValidTime == null) {
			// The long suffix is needed because 31,536,000,000 ms does not fit in an int; the year
			// is always 365 days, and the computed date is not stored.
			long offset = 365L * 24L * 3600L * 1000L; // one year in milliseconds
			Date now = new Date();
			long time = now.getTime();
			time = time - offset;
			flowValidTime = new Date(time);			
		}
		return flowValidTime;
	}
	
	/**
	 * set the date and time indicating when this campaign was validated 
	 */
	public void setFlowValidTime(Date flowValidTime) {
		this._flowValidTime = flowValidTime;
	}

	/**
	 * set the date and time to now indicating this campaign was validated at this date and time 
	 */
	public void setFlowValidTime() {
		setFlowValidTime(new Date());
	}

	/**
	 * set the request time to now 
	 */
	public void setRequestTime() {
		setRequestTime(null);
	}

	/**
	 * set the request time, or now if none is given 
	 */
	public void setRequestTime(Date requestTime) {
		// A null argument means now, which is how the no-argument overload sets the current time.
		if (requestTime == null) {
			requestTime = new Date();
		}
		this._requestTime = requestTime;
	}
	
	/**
	 * returns the time this request was received by this flow for updating communications as needed 
	 * @return the request time, set to now if it was not set
	 */
	public Date getRequestTime() {
		// The first read fixes the request time, so later reads within this flow return the same
		// instant until it is set again.
		if (_requestTime == null) {
			_requestTime = new Date();
		}
		return _requestTime;
	}
	
	/**
	 * re-establish the links of the link nodes upstream of the given nodes when link nodes are to run with
	 * the latest data. 
	 * @param downstreamNodeIds a list of node ids whose upstream link nodes are relinked. 
	 * @param communicationId the node id used when no downstream node ids are given; if both are null,
	 * all communication nodes are used. 
	 */
	public void doLinkNodeCurrentChecks(List downstreamNodeIds, String communicationId) throws ApplicationException {
		getMAUser();
		if (isRunLinkNodeLatest()) {
			List<MALinkNode> allLinkNodes = getAllLinkNodes();
			if (allLinkNodes.size() > 0) {
				List<String> nodeIds = new ArrayList<String>();
				// A non-null list wins even when empty, and an empty list relinks nothing; the
				// communication id is used only when the list is null, and all communication ids
				// only when both are null.
				if (downstreamNodeIds != null) {
					for (Object obj:downstreamNodeIds) {
						if (obj instanceof String) {
							String id = ((String)obj).trim();
							if (!nodeIds.contains(id)) {
								nodeIds.add((String)obj);
							}
						}
					}
				}
				else if (communicationId != null) {
					nodeIds.add(communicationId);
				}
				else {
					List<String> commIds = getAllCommunicationIDs();
					if (commIds != null) {
						for (String commId:commIds) {
							if (commId != null) {
								nodeIds.add(commId);
							}
						}
					}					
				}
				List<MALinkNode> linkNodes = getAllLinkNodes(nodeIds);
				if (linkNodes.size() > 0) {
					for (MALinkNode linkNode:linkNodes) {
						LinkNodeDataDO lnddo = (LinkNodeDataDO)linkNode.getNodeDataDO();
						linkNode.getInitialScenario();
						linkNode.isInitialLimitLoading();
						linkNode.reEstablishLink(null, this);
					}
				}
			}
		}
		return;
	}
	
	/**
	 * iterate through all nodes and return a list that are link nodes only could be zero size if none found 
	 * @return list of all link nodes
	 * @throws ApplicationException
	 */
	private List<MALinkNode> getAllLinkNodes() throws ApplicationException {
		List<MALinkNode> linkNodes = new ArrayList<MALinkNode>();
		List<CINode> allNodes = getNodeReferenceList();
		Iterator itr = allNodes.listIterator();
		while(itr.hasNext()) {
			MANode maNode = (MANode)itr.next();
			if (maNode instanceof MALinkNode) {
				linkNodes.add((MALinkNode)maNode);
			}
		}	
		return linkNodes;
	}
	
	/**
	 * iterate through all upstream nodes and return a list that are link nodes only could be zero size if none found 
	 * @param downStreamNodes the ids of the nodes whose upstream link nodes are collected 
	 * @return the link nodes upstream of, or among, the given nodes
	 * @throws ApplicationException
	 */
	private List<MALinkNode> getAllLinkNodes(List<String> downStreamNodes) throws ApplicationException {
		List<MALinkNode> linkNodes = new ArrayList<MALinkNode>();
		boolean doSearch = false;
		
		if (downStreamNodes != null && downStreamNodes.size() > 0 ) {
			List<MALinkNode> allLinkNodes = getAllLinkNodes();
			doSearch = allLinkNodes.size() > 0;
		}
		if (doSearch) {
			List<MANode> allNodes = getMANodeReferenceList();
			
			List<String> nodeIdsToTest = new ArrayList<String>();
			nodeIdsToTest.addAll(downStreamNodes);
			int numNodeIdsToTest = nodeIdsToTest.size();
			int loopCount = 0;
			// Each pass takes the first pending id and removes it and every node upstream of it
			// from the pending list, so a later id that is already upstream of an earlier one is
			// not walked again; the list shrinks by at least one per pass, so the bound of the
			// original size plus one is always enough.
			do {
				if (nodeIdsToTest.size() <= 0) return linkNodes;
				String nodeId = nodeIdsToTest.get(0);
				// An id that matches no node throws ApplicationException instead of being skipped.
				MANode thisNode = findNode(allNodes, nodeId, true);
				List<MANode> upstream = getUpstreamNodes(thisNode, null, null);
				// The node itself is included, so a link node named directly in the list is
				// returned as well as those above it.
				upstream.add(thisNode);
				
				// remove all input nodes from next test list
				for (CINode node:upstream) {
					String nodeIdToGo = node.getNodeID();
					if (nodeIdToGo != null) {
						int indexToGo = nodeIdsToTest.indexOf(nodeIdToGo);
						if (indexToGo >= 0) {
							nodeIdsToTest.remove(indexToGo);
						}
					}
				}
				
				// add all new link nodes to the return collection if not already there
				for (CINode node:upstream) {
					if (node instanceof MALinkNode) {
						String thisNodeId = node.getNodeID();
						boolean add = false;
						if (thisNodeId != null) {
							add = true;
							for (CINode check:linkNodes) {
								if (thisNodeId.equals(check.getNodeID())) add = false;
							}
						}
						if (add) {
							linkNodes.add((MALinkNode)node);
						}
					}			
				}
			} while (++loopCount <= numNodeIdsToTest);
		}		
		return linkNodes;
	}
	

	/**
	 * Nodes that are not MANode are left out, and a null reference list gives an empty list.
	 */
	private List<MANode> getMANodeReferenceList() {
		List<MANode> list = new ArrayList<MANode>();
		List<CINode> allNodes = getNodeReferenceList();
		if (allNodes != null) {
			for (CINode ciNode:allNodes) {
				if (ciNode instanceof MANode) {
					list.add((MANode)ciNode);
				}
			}
		}
		return list;
	}
	
	/**
	 * Collects all ancestors by following input ids depth first; soFar carries the results through
	 * the recursion, and the returned copy keeps only the first node for each id.
	 */
	private List<MANode> getUpstreamNodes(MANode thisNode, List<MANode> soFar, List<MANode> allNodes) throws ApplicationException {
		if (soFar == null) {
			soFar = new ArrayList<MANode>();
		}
		if (thisNode != null) {
			List<String> inputNodeIds = thisNode.getInputNodeIDList();
			if (inputNodeIds != null && inputNodeIds.size() > 0) {
				if (allNodes == null) {
					allNodes = getMANodeReferenceList();
				}
				List<MANode> inputNodes = new ArrayList<MANode>();
				for (String nodeId:inputNodeIds) {
					// An input id with no matching node throws, which aborts the whole search.
					CINode inputNode = findNode(allNodes, nodeId, true);
					if (inputNode instanceof MANode) {
						inputNodes.add((MANode)inputNode);
					}
				}
				soFar.addAll(inputNodes);
				for (MANode node:inputNodes) {
					// Ancestors are recomputed for each input, so a node reachable by two paths is
					// walked twice; the duplicates are removed on return.
					soFar = getUpstreamNodes(node, soFar, allNodes);
				}
			}
		}
		List<MANode> upstream = new ArrayList<MANode>();
		upstream.addAll(soFar);	
		upstream = getUniqueList(upstream);
		return upstream;
	}
	
	/**
	 * Returns the first node with a matching id; null is returned only when exceptionOnNotFound is
	 * false.
	 */
	private MANode findNode(List<MANode> nodes, String nodeId, boolean exceptionOnNotFound) throws ApplicationException {
		MANode found = null;
		if (nodes != null && nodeId != null) {
			for (MANode node:nodes) {
				if (node != null && nodeId.equals(node.getNodeID())) {
					found = node;
					break;
				}
			}
		}		
		if (found == null && exceptionOnNotFound) {
			String msg = "The MANode id " + nodeId + " was not found in the list";
			throw new ApplicationException(msg);
		}
		return found;
	}
	
	/**
	 * Keeps the first node seen for each id in input order and drops null nodes and nodes with a
	 * null id.
	 */
	private List<MANode> getUniqueList(List<MANode> inList) {
		// clean up the list
		List<MANode> outList = new ArrayList<MANode>();
		if (inList != null) {
			List<String> ids = new ArrayList<String>();
			for (MANode node:inList) {
				if (node != null) {
					String id = node.getNodeID();
					if (id != null && !ids.contains(id)) {
						ids.add(id);
						outList.add(node);
					}
				}
			}
		}
		return outList;
	}	
	
	
	/**
	 * closeLinkedFlow
	 * 
	 * Close the specified Linked Flow.  Its currently loaded as a linked flow.  Only remove the one that was passed:
	 * it is removed from the user session, closed and removed from the linked flow list.
	 * 
	 * @param flowIdToGo
	 * @return the tables deleted while closing the linked flow
	 * @throws ApplicationException
	 */
	public List<String> closeLinkedFlow(String flowIdToGo) throws ApplicationException {
		List<String> tablesDeleted = new ArrayList<String>();
		if (flowIdToGo != null) {
			boolean okToRemove = false;
			try {
				// An exception from this check is logged and treated as not allowed, so nothing is
				// closed.
				okToRemove = isRunLinkNodeLatest();
			}
			catch (Exception err) {
				try {
					String msg = "Error while testing if closeLinkedFlow(" + flowIdToGo + ") can run";
					getLog().error(msg, err);
				}
				catch (Exception iErr){}
			}
			// When not allowed, the call only logs and returns an empty list.
			if (!okToRemove) {
				try {
					String msg = "closedLinkedFlow (" + flowIdToGo  + " where not CI Studio and com.ralnoro.ci.alwaysrunlinknode.latest";
					getLog().error(msg);
				}
				catch (Exception err) {}	
			}
			else {
				try {
					FlowDO flowDOBrief = getFlowDOBrief();
					String flowName = null;
					if (flowDOBrief != null) {
						flowName = flowDOBrief.getName();
					}
					String msg = "Attempting to close top level linked flow id = " + flowIdToGo + " from campaign " + flowName;
					getLog().debug(msg);
					PersistenceSessionDO psDO = getMASession().getPersistenceSessionDO();
					new FlowPersistenceManager(psDO);
					boolean foundAndRemoved = false;
					if (flowDOBrief != null) {
						List linkedFlows = getLinkedFlowList();
						if (linkedFlows != null) {
							// find this linked flow's DO
							for (int linkedFlowIndex = 0; linkedFlowIndex < linkedFlows.size(); linkedFlowIndex++) {
								Object flowLocalObj = linkedFlows.get(linkedFlowIndex);
								if (flowLocalObj instanceof MAFlow) {
									MAFlow flowLocal = (MAFlow)flowLocalObj;
									String thisFlowId = flowLocal.getFlowID();
									if (thisFlowId.equals(flowIdToGo)) {
										// remove from session 
										LinkedFlowMapKey key = new LinkedFlowMapKey(getInitialFlowID(), flowLocal.getId());
										MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
										if (userSession != null) {
											Set linkedFlows2 = userSession.getLinkedFlowKeySet();
											linkedFlows2.size();
										}
										if (userSession != null) {
											userSession.removeLinkedFlow(key);
										}
										else {
											// Without a delegating session the key is removed from
											// this flow's own session and the missing session is
											// logged.
											getMASession().removeLinkedFlow(key);
											getLog().error("User session not found while unloading linked flow id = " + flowIdToGo + " name = " + flowName);
										}

										// remove from flow
										tablesDeleted = flowLocal.closeFlow(true);
										
										// remove from collection 
										linkedFlows.remove(linkedFlowIndex);

										foundAndRemoved = true;
										break;
									}
								}
							}
						}
					}
					else {
						getLog().error("FlowDOBrief for flow id " + flowIdToGo + " not found");
					}
					if (!foundAndRemoved) {
						getLog().error("The attempt to close and remove the individual linked flow " + flowIdToGo + " did not succeed"); 
					}
				}
				catch (Exception err) {
					getLog().error("Problem finding or freeing linked flow " + flowIdToGo, err);
				}
			}
		}	
		return tablesDeleted;
	}

	/**
	 * return the table backups held by the flow DO, or null if there is no flow DO
	 * 
	 * @param clean passed on to the flow DO when getting the table backups
	 * @return the list of table backups
	 */
	private List<TableBackupDO> getTableBackupDOs(boolean clean) {
		// Null when there is no flow DO, which callers must tell apart from an empty list.
		List<TableBackupDO> list = null;
		FlowDO flowDO = getFlowDOBrief();
		if (flowDO != null) {
			list = flowDO.getTableBackups(clean);
		}
		return list;
	}
	
	private void setTableBackupDOs(List<TableBackupDO> tableBackupDOs) {
		FlowDO flowDO = getFlowDOBrief();
		if (flowDO != null) {
			flowDO.setTableBackups(tableBackupDOs);
		}
	}

	/**
	 * remove this table backup DO for the given node id from the flow DO
	 */
	public void removeTableBackupDO(TableBackupDO backupToGo, String nodeId) {
		if (backupToGo != null) {
			FlowDO flowDO = getFlowDOBrief();
			flowDO.removeTableBackup(backupToGo, nodeId);
		}
	}

  /**
   * Register a backup of one table to another for a node.
   * 
   * @param fromTable The table being backed up.
   * 
   * @param toTable The backup table. Must differ from {@code fromTable}.
   * 
   * @param nodeId The node ID using the backup.
   * 
   * @return The backup table name, or {@code null} if the arguments are
   * not valid.
   * 
   * @throws ApplicationException If both tables are the same or the
   * existing backup can't be located in the list.
   */
  public String setTableBackup(String fromTable, String toTable, String nodeId)
  throws ApplicationException
  {
    String newTable = null;
    TableBackupDO backupToUse = null;

    // We will have a backup table name map if arguments are good.
    if(isMATableNameOK(fromTable) && isMATableNameOK(toTable)
        && nodeId != null)
    {
      // Can't add an identity pair.
      if(fromTable.equalsIgnoreCase(toTable)) {
        // Compared ignoring case, so names differing only in case count as the same table.
        throw new ApplicationException("Incorrect attempt to back up "
            + fromTable + " to " + toTable + " (same table)");
      }

      // Lock.
      synchronized(this)
      {
        // Get table info.
        List<TableBackupDO> tableBackups = getTableBackupDOs(true);
        for(TableBackupDO backup : tableBackups)
        {
          // We have a match.
          if(fromTable.equals(backup.getFromTable()))
          {
            // If it's not the same pair then we will just report it.
            if(toTable.equals(backup.getToTable()))
            {
              // First found.
              if(backupToUse == null)
              {
                backupToUse = backup;
                
                // Add this node ID to the list.
                backup.addNodeId(nodeId);
              }

              // Second found, clean up the act.
              else
              {
                getLog().warn("Duplicate TableBackupDO found and deleted "
                    + backup.toString());
                // Later exact duplicates are marked redundant and are not given the node ID.
                backup.markRedundant();
              }
            }

            // Report that the table name map is in an invalid state.
            else
            {
              // Only logged here; because its from table matches, the second loop marks it
              // redundant.
              String msg = backup.toString()
                  + " is redundant and will be removed.";
              getLog().error(msg);
            }
          }
        }

        // Create backup table.
        if(backupToUse == null)
        {
          backupToUse = new TableBackupDO(fromTable, toTable, nodeId);
        }

        // Existing backup table.
        else
        {
          // Remove the pair from the list. This will avoid marking this
          // mapping as redundant below; it is added back at the end.
          int index = tableBackups.indexOf(backupToUse);
          if(index >= 0) {
            tableBackups.remove(index);
          } else {
            throw new ApplicationException("Failed to locate "
                + backupToUse + " in list");
          }
        }

        // Clean existing table maps and mark them as redundant.
        for(TableBackupDO tableBackupDO : tableBackups)
        {
          if(tableBackupDO != null)
          {
            // Mark the maps with the same from table as redundant.
            if(fromTable.equalsIgnoreCase(tableBackupDO.getFromTable()))
            {
              tableBackupDO.markRedundant();
            }

            // Clean up a now stale reference to this node ID.
            else if(tableBackupDO.isUsedByNodeId(nodeId))
            {
              tableBackupDO.removeNodeId(nodeId);
            }
          }
        }
          
        tableBackups.add(backupToUse);

        // Store the updated table backup info.
        setTableBackupDOs(tableBackups);
      }
    }

    // Did we have a backup table data object?
    if(backupToUse != null) {
      // This is always the toTable argument, since the kept entry either matched it exactly or was
      // created from it.
      newTable = backupToUse.getToTable();
    }

    return newTable;
  }

  /**
   * Get the table backup data object for a table name and/or node ID.
   * 
   * @param tableName The table backed up from, as defined by
   * {@link #setTableBackup(String, String, String)}.
   * 
   * @param nodeId The node ID as defined by
   * {@link #setTableBackup(String, String, String)}.
   * 
   * @return The cloned table backup data object. May be {@code null}.
   * 
   * @throws ApplicationException
   */
  public TableBackupDO getTableBackupDO(String tableName, String nodeId)
  throws ApplicationException
  {
    // Declare data member used to return data.
    TableBackupDO backup = null;

    // First determine search criteria and know the total number of tests
    // that need to pass.
    boolean tableNameMatch = isMATableNameOK(tableName);
    // An empty node ID is treated like null and is not a criterion.
    boolean nodeIdMatch = nodeId != null && nodeId.length() > 0;
    int numMatches = 0;
    if(tableNameMatch) {
      numMatches++;
    }
    if(nodeIdMatch) {
      numMatches++;
    }

    // Determine if search should proceed.  Use the flow information skinny
    // version.
    FlowDO flowDO = getFlowDOBrief();
    // With neither criterion usable the search is skipped and null is returned.
    if(numMatches > 0 && flowDO != null)
    {
      // Get the table backup data.
      synchronized(this)
      {
        List<TableBackupDO> tableBackups = flowDO.getTableBackups(true);
        for(TableBackupDO tableBackup : tableBackups)
        {
          // Determine the total number of criteria matches.
          int thisNumMatches = 0;

          // First bit is table name.
          if(tableNameMatch) {
            if(tableName.equalsIgnoreCase(tableBackup.getFromTable())) {
              thisNumMatches++;
            }
          }

          // Second bit is node ID check.
          if(nodeIdMatch) {
            if(tableBackup.isUsedByNodeId(nodeId)) {
              thisNumMatches++;
            }
          }

          // Did we have enough matches?
          if(thisNumMatches >= numMatches)
          {
            // Clone the backup and break out of the loop.
            try {
              backup = (TableBackupDO)tableBackup.clone();
            } catch(CloneNotSupportedException e) {
              throw new ApplicationException(e);
            }
            break;
          }
        }
      }
    }

    return backup;
  }

  /**
   * Discard the table backup references associated with a node ID.
   * 
   * @param linkNode A link node. Nothing is done if it or its node ID
   * string is {@code null}.
   */
  public void discardTableBackup(MALinkNode linkNode)
  {
    if(linkNode != null)
    {
      // Get the info.
      String nodeId = linkNode.getNodeID();

      // Remove data.
      if(nodeId != null)
      {
        synchronized(this)
        {
          FlowDO flowDO = getFlowDOBrief();
          // Entries left without node IDs stay in the list; they are not removed here.
          List<TableBackupDO> tableBackups = flowDO.getTableBackups(false);
          for(TableBackupDO backup : tableBackups) {
            backup.removeNodeId(nodeId);
          }
        }
      }
    }
  }

  /**
   * Determine whether a table name is registered as a backup table.
   * 
   * @param toName The backup table name. If {@code null} then this
   * method will return {@code false}.
   * 
   * @return {@code true} if the table name is associated with a
   * backup table.
   */
  public boolean isABackupTable(String toName)
  {
    boolean exists = getTableForBackup(toName) != null;
    return exists;
  }

  /**
   * Get the table that a backup table backs up.
   * 
   * @param backup The backup table name. If {@code null} then this
   * method will not match anything.
   * 
   * @return The backed up table name. May be {@code null}, meaning there
   * is no table backed up to this name.
   */
  public String getTableForBackup(String backup)
  {
    String table = null;

    if(backup != null)
    {
      synchronized(this)
      {
        FlowDO flowDO = getFlowDOBrief();
        List<TableBackupDO> tableBackups = flowDO.getTableBackups(true);
        for(TableBackupDO tableBackup : tableBackups)
        {
          if(tableBackup != null) {
            // Compared ignoring case; the first matching entry wins.
            if(backup.equalsIgnoreCase(tableBackup.getToTable())) {
              table = tableBackup.getFromTable();
              break;
            }
          }
        }
      }
    }

    return table;
  }

  /**
   * Make sure backup table maps associated with real tables are being
   * referenced by a link node. Drop the backup table map entry if
   * there are no link node references.
   * 
   * @throws ApplicationException
   */
  public void zzzdeepCleanLinkNodeTableBackups() throws ApplicationException
  {
    if(isLinkNodeCanHaveTableBackup())
    {
      // Started before the lock is taken, so the logged time includes any wait for it.
      StopWatch myWatch = startTimer();

      synchronized(this)
      {
        // Ask for a skinny version of the flow object.
        FlowDO flowDO = getFlowDOBrief();

        // Initialize routine data.
        List<TableBackupDO> backupsToKeep = new ArrayList<TableBackupDO>();
        List<TableBackupDO> tableBackups = flowDO.getTableBackups(true);
        List<MALinkNode> linkNodes = getAllLinkNodes();
        // With no link nodes nothing is added to backupsToKeep, so the clear below empties every
        // backup map of the flow.
        if(linkNodes != null && linkNodes.size() > 0)
        {
          // Walking backwards means backupsToKeep, and so the rebuilt list, holds the kept maps in
          // reverse of their former order.
          for(int i = tableBackups.size() - 1; i >= 0; i--)
          {
            // Get the table backup data object.
            TableBackupDO backup = tableBackups.get(i);
            if(backup != null)
            {
              // These are set below when validating a link node's reference
              // to a backup table.
              boolean keepBackup = false;
              List<String> cleanedReferencedNodeIds = new ArrayList<String>();
              
              // Back up from and to table names must be valid and different.
              String fromTable = backup.getFromTable();
              String toTable = backup.getToTable();
              if(isMATableNameOK(fromTable) && isMATableNameOK(toTable)
                  && (fromTable.equals(toTable) == false))
              {
                // Get referenced link nodes.
                List<String> referencedNodeIds = backup.getNodeIds();
                if(referencedNodeIds != null)
                {
                  // Loop over referenced link node IDs.
                  for(String referencedNodeId : referencedNodeIds)
                  {
                    // Get the link node's persisted record.
                    LinkNodeDataDO linkNodeDataDO = getLinkNodeDataDO(
                        linkNodes, referencedNodeId);
                    // Node IDs that match no current link node are dropped. A map left with no
                    // surviving reference is discarded.
                    if(linkNodeDataDO != null)
                    {
                      // The link node's source table needs to match the
                      // backup's from table.
                      String memberTable = linkNodeDataDO.getMemberTable();
                      // Case-sensitive here, unlike the case-insensitive from-table matching in
                      // setTableBackup and getTableBackupDO.
                      if(fromTable.equals(memberTable))
                      {
                        keepBackup = true;
                        if(cleanedReferencedNodeIds.contains(
                            referencedNodeId) == false)
                        {
                          cleanedReferencedNodeIds.add(referencedNodeId);
                        }
                      }
                    }
                  }
                }
              }

              // Referenced table is good.
              if(keepBackup)
              {
                // Set backup table's referenced node IDs to the cleaned up
                // list of nodes.
                backup.setNodeIds(cleanedReferencedNodeIds);

                // Keep it.
                backupsToKeep.add(backup);
              }
            }
          }
        }

        // Replace the flow's backup table maps with the trimmed down ones.
        tableBackups.clear();
        tableBackups.addAll(backupsToKeep);

        StringBuffer buf = new StringBuffer(
            "Time cleaning link node backup table maps for ");
        buf.append(getFlowName());
        buf.append(": ");
        stopTimer(myWatch, buf.toString(), true);
      }
    }
  }

  /**
   * Get the link node data object associated with an instantiation
   * of a link node object.
   * 
   * @param linkNodes Collection of link node instantiations.
   * 
   * @param nodeId The link node's node ID string.
   * 
   * @return The last matching link node data object. May be {@code null}
   * if the node cannot be matched.
   */
  private LinkNodeDataDO getLinkNodeDataDO(
      List<MALinkNode> linkNodes,
      String nodeId)
  throws ApplicationException
  {
    // Initialize return data representation.
    LinkNodeDataDO linkNodeDataDOMatch = null;

    // Determine if there are criteria from which to make a match.
    if(linkNodes != null && nodeId != null)
    {
      // Loop over all link nodes.
      for(MALinkNode linkNode : linkNodes)
      {
        if(linkNode != null)
        {
          // Get link node's data object; skip it if it isn't link node data.
          NodeDataDO nodeDataDO = linkNode.getNodeDataDO();
          // Nodes whose data is not a LinkNodeDataDO, including null data, are skipped.
          if(nodeDataDO instanceof LinkNodeDataDO)
          {
            LinkNodeDataDO linkNodeDataDO = (LinkNodeDataDO)nodeDataDO;
            if(nodeId.equals(linkNodeDataDO.getNodeId())) {
              // There is no break, so when several link nodes share the ID the last one wins.
              linkNodeDataDOMatch = linkNodeDataDO;
            }
          }
        }
      }
    }

    return linkNodeDataDOMatch;
  }
  
  /**
   * Answer whether a link node is allowed to have
   * a table backup if required. This is controlled
   * by a system property.
   * 
   * @return {@code true} only if
   * {@code -Dcom.sas.ci.staticlinknode.owntable}
   * equals {@code true}.
   */
  public boolean isLinkNodeCanHaveTableBackup()
  {
    if(_siteLinkCellTableBackup == null)
    {
      // Obtain a system property to control link node behavior.
      String propString =
          System.getProperty("com.ralnoro.ci.staticlinknode.owntable");

      // Only the exact, case-sensitive string "true" enables this; a missing property gives false.
      // The result sits in a static field, so later changes to the property are not seen.
      _siteLinkCellTableBackup = "true".equals(propString);
    }

    return _siteLinkCellTableBackup;
  }

  /**
   * Reference counted lock for a table name, used so that
   * work on the same table from different link nodes
   * doesn't compete. Locks are equal when their table
   * names are equal; a lock also equals its table name
   * string.
   */
  public class TableNameLock
  {
    /**
     * Reference count.
     */
    int _count = 0;
    
    /**
     * Table name triggering lock events.
     */
    String _tableName = null;

    /**
     * Whether this is listed as a tracked lock.
     */
    boolean _tracked = false;

    /**
     * Constructor.
     */
    TableNameLock(String tableName) {
      _tableName = tableName;
    }

    /**
     * Constructor for an untracked dummy lock named by a
     * number.
     */
    TableNameLock(int i) {
      _tableName = String.valueOf(i);
    }

    /**
     * @return boolean
     */
    @Override
    public boolean equals(Object obj)
    {
      boolean equal = false;

      // Get the other object's table name to compare.
      String otherLockString = null;
      if(obj instanceof TableNameLock) {
        otherLockString = ((TableNameLock)obj)._tableName;
      } else if (obj instanceof String) {
        otherLockString = (String)obj;
      }

      // Determine test result.
      if(otherLockString != null) {
        equal = otherLockString.equals(_tableName);
      }

      return equal;
    }

    /**
     * Indicate that a lock interchange has started.
     */
    public void incrementLock() {
      ++_count;
    }

    /**
     * Indicate that a lock interchange has ended.
     */
    public void decrementLock() {
      --_count;
    }

    /**
     * Answer whether this lock is held (i.e., the count
     * is more than 0).
     * 
     * @return If {@code false} then the lock is
     * inactive.
     */
    public boolean hasLocks() {
      return _count > 0;
    }

    /**
     * @param tracked Set tracking value.
     */
    private void setTracked(boolean tracked) {
      _tracked = tracked;
    }

    /**
     * @return Tracking value.
     */
    public boolean isTracked() {
      return _tracked;
    }
  }

  /**
   * Tracked table name locks.
   */
  private List<TableNameLock> _tableNameLocks =
      new ArrayList<TableNameLock>();

  /* Counter to assign unique IDs to untracked dummy locks. */
  private int _dummyLockCount = 0;

  /**
   * Get a table name lock for dealing with potential issues with
   * table copying between tables owned by link nodes.
   * 
   * @param tableName The table name to lock. If {@code null} or not
   * a valid table name a dummy lock is returned.
   * 
   * @return The tracked lock for the table name, or an untracked
   * dummy lock if the table name isn't valid.
   */
  public TableNameLock getTableNameLock(
      String tableName)
  {
    TableNameLock lock = null;

    // We have a properly formed table name.
    if(isMATableNameOK(tableName))
    {
      // Attempt to find the table name.
      synchronized(_tableNameLocks)
      {
        // Try to find a match. This relies on TableNameLock.equals(Object)
        // accepting a String.
        int index = _tableNameLocks.indexOf(tableName);
        if(index >= 0) {
          lock = _tableNameLocks.get(index);
        } else {
          lock = new TableNameLock(tableName);
          _tableNameLocks.add(lock);
        }
        
        // Track and indicate the lock context has started.
        lock.setTracked(true);
        // Each call raises the count by one, and the entry leaves the tracked list only after a
        // matching number of decrementTableNameLock calls.
        lock.incrementLock();
      }
    }

    // Issue a temporary untracked lock since the validation failed.
    else {
      // Dummy locks are never tracked, so decrementTableNameLock ignores them.
      lock = new TableNameLock(++_dummyLockCount);
    }

    return lock;
  }

  /**
   * Convenience for getting a dummy lock.
   * @return lock.
   */
  public TableNameLock getTableNameLock() {
    return getTableNameLock(null);
  }

  /**
   * Indicate that work under a lock has ended. Nothing
   * happens if the lock isn't tracked.
   * 
   * @param lock The lock to release.
   */
  public void decrementTableNameLock(TableNameLock lock)
  {
    // Decrement and release the lock if this was a tracked lock.
    if(lock != null && lock.isTracked())
    {
      lock.decrementLock();
      for(int i = _tableNameLocks.size() - 1; i >= 0; i--)
      {
        TableNameLock thisLock = _tableNameLocks.get(i);
        if(lock.equals(thisLock))
        {
          // The listed entry takes the caller's count, so an equally named lock object other than
          // the listed one overwrites the listed count. The entry is removed once that count drops
          // below 1.
          thisLock._count = lock._count;
          if(thisLock._count < 1) {
            _tableNameLocks.remove(i);
          }
        }
      }
    }
  }

  /**
   * Set the initial load time to the current time.
   */
  private void setInitialLoadTime() {
    setInitialLoadTime(null);
  }

  /**
   * Set initial load time.
   * 
   * @param date Initial load time. If {@code null} the current time
   * is used.
   */
  private void setInitialLoadTime(Date date)
  {
    if(date == null) {
      date = new Date();
    }
    _initialLoadTime = date;
  }

  /**
   * @return The initial load time.
   */
  public Date getinitialLoadTime() {
    return _initialLoadTime;
  }

  /**
   * Check a table name using a companion instance of MemberTableDO.
   * 
   * @return {@code true} if the table name is acceptable.
   */
  private boolean isMATableNameOK(String tableName)
  {
    // Initialize instance if necessary.
    if(_slaveMemberTableDO == null) {
      // Created once and reused; each check overwrites its table name before testing.
      _slaveMemberTableDO = new MemberTableDO();
    }

    // Set the table name and run the test.
    _slaveMemberTableDO.setTableName(tableName);
    boolean ok = _slaveMemberTableDO.isMyMATableNameOK();

    return ok;
  }

  /**
   * Get the backup tables that should not be deleted because they are
   * used by a link node.
   * 
   * @return Backup tables used by any node. The list is empty if
   * {@link #isLinkNodeCanHaveTableBackup()} returns {@code false} or
   * this is called from a method named {@code deleteAllTables}.
   */
  public List<String> getLinkNodeBackupTablesToNotDelete()
  throws ApplicationException
  {
    List<String> list = new ArrayList<String>();
    if(isLinkNodeCanHaveTableBackup())
    {
      // Determine which way we were called.
      boolean deleteAllTables = false;
      // Any frame named deleteAllTables counts, whatever its class, so the result depends on the
      // caller's method name.
      StackTraceElement[] elements = Thread.currentThread().getStackTrace();
      for(StackTraceElement element : elements)
      {
        String method = element.getMethodName();
        if("deleteAllTables".equals(method)) {
          deleteAllTables = true;
        }
      }
  
      // When all tables are being deleted nothing is protected.
      if(deleteAllTables == false)
      {
        List<TableBackupDO> tableBackups = getTableBackupDOs(true);
        for(TableBackupDO tableBackupDO : tableBackups)
        {
          if(tableBackupDO != null)
          {
            String table = tableBackupDO.getToTable();
            // Only backup tables still referenced by some node are protected, and each is listed
            // once.
            if(tableBackupDO.isUsedByAnyNode() && (list.contains(table)
                == false))
            {
              list.add(table);
            }
          }
        }
      }
    }

    return list;
  }

  /**
   * Call it if you want to abandon the flow's backup table maps.
   */
  @SuppressWarnings("unused")
  private void abandonBackupTables() {
    FlowDO flowDO = getFlowDOBrief();
    if(flowDO != null) {
      flowDO.setTableBackups(null);
    }
  }

  /**
   * Table state information (existence and copies) as
   * {kind, name, value} triplets.
   */
  private final List<String[]> _tableInfo = new ArrayList<String[]>();
  /**
   * Row kinds: {COPY, from, to} records a copy and {EXISTS, name, "true" or "false"} records
   * existence. DELETE marks a row for the sweep pass.
   */
  private static final String COPY = "COPY";
  private static final String EXISTS = "EXISTS";
  private static final String DELETE_ROW = "DELETE";
  private static final String TRUE = "true";
  private static final String FALSE = "false";

  /**
   * Maintain information about whether a table exists.
   * 
   * @param linkNode Required context.
   * 
   * @param tableName The table being checked. If this is {@code null} or has
   * a bad name the method will return immediately.
   * 
   * @param exists Is this table is being said to exist or not?
   * 
   * @param isABackup Is this table a backup for another table? If this flag
   * is set then the existence entry is recorded even if the table exists.
   */
  public void registerMATableExists(MALinkNode linkNode, String tableName,
      boolean exists, boolean isABackup)
  {
    if(linkNode != null && isMATableNameOK(tableName))
    {
      // Lowercased so that every lookup in _tableInfo ignores case; the other register and lookup
      // methods do the same.
      tableName = tableName.toLowerCase();

      // Rows are only marked during the for-each loops and removed in a second pass, because
      // removing from the list while iterating it that way throws ConcurrentModificationException.
      synchronized(_tableInfo)
      {
        // Purge all existence records regarding this table name.
        for(String[] triplet : _tableInfo)
        {
          if(triplet != null && triplet.length == 3) 
          {
            if(EXISTS.equals(triplet[0]))
            {
              if(tableName.equals(triplet[1]))
              {
                // Breakpoint.
                int debugCatchPoint = 0;

                // Purge old info.
                triplet[0] = DELETE_ROW;
              }
            }
            
            // If the table doesn't exist then drop copies to it.
            else if(exists == false)
            {
              // Copies into the table are dropped only when it is declared missing; copies out of
              // it are always kept.
              if(COPY.equals(triplet[0]) && tableName.equals(triplet[2]))
              {
                // Breakpoint.
                int debugCatchPoint = 0;

                // Purge old info.
                triplet[0] = DELETE_ROW;
              }
            }
          }
        }

        // Now loop again and remove all rows marked for deletion.
        for(int i = _tableInfo.size() - 1; i >= 0; i--)
        {
          // Walking backwards keeps removals from shifting rows not yet visited.
          String[] triplet = _tableInfo.get(i);
          if(triplet != null && triplet.length == 3) 
          {
            if(DELETE_ROW.equals(triplet[0]))
            {
              // Breakpoint.
              int debugCatchPoint = 0;

              // Removed the marked for deletion row.
              _tableInfo.remove(i);
            }
          }
        }

        // Now add a row to the table if appropriate.  Don't bother adding
        // information with exists equal to {@code true} unless it is a
        // backup.
        if(isABackup || (exists == false))
        {
          // Create data row.
          String[] newTriplet= new String[] {EXISTS, tableName,
              String.valueOf(exists)};

          // Add the row.
          _tableInfo.add(newTriplet);
        }
      }
    }
  }

  /**
   * Add a map from one table to another. Must do this whenever a table
   * is copied.
   * 
   * @param linkNode Required context.
   * 
   * @param fromName Servicing copy. If {@code null} then method will return
   * immediately.
   * 
   * @param toName Servicing copy. If {@code null} then method will return
   * immediately.
   */
  public void registerMATableCopy(MALinkNode linkNode, String fromName,
      String toName)
  {
    if(linkNode != null && isMATableNameOK(fromName)
        && isMATableNameOK(toName))
    {
      fromName = fromName.toLowerCase();
      toName = toName.toLowerCase();
      synchronized(_tableInfo)
      {
        for(String[] triplet : _tableInfo)
        {
          if(triplet != null && triplet.length == 3) {
            if(COPY.equals(triplet[0])) {
              if(toName.equals(triplet[2]))
              {
                // Breakpoint.
                int debugCatchPoint = 0;

                // Purge old info.
                triplet[0] = DELETE_ROW;
              }
            }
            
            // Purge old existence info.
            else if(EXISTS.equals(triplet[0]))
            {
              if(toName.equals(triplet[1]))
              {
                // Breakpoint.
                int debugCatchPoint = 0;

                // Purge old info.
                triplet[0] = DELETE_ROW;
              }
              
              // Backup table being used, assume old from table is stale.
              else if(fromName.equals(triplet[1])) {
                // The source's existence row is dropped whatever its value, so isMATableExists
                // answers null for it until it is registered again.
                triplet[0] = DELETE_ROW;
              }
            }
          }
        }

        // Now loop again and remove all rows marked for deletion.
        for(int i = _tableInfo.size() - 1; i >= 0; i--)
        {
          String[] triplet = _tableInfo.get(i);
          if(triplet != null && triplet.length == 3) 
          {
            if(DELETE_ROW.equals(triplet[0]))
            {
              // Breakpoint.
              int debugCatchPoint = 0;

              // Removed the marked for deletion row.
              _tableInfo.remove(i);
            }
          }
        }

        // Now add copy request and indicate that the destination now exists.
        String[] triplet = new String[] {COPY, fromName, toName};
        // A destination has at most one COPY row, since older copies into it were purged above.
        // The destination is then recorded as existing.
        _tableInfo.add(triplet);
        triplet = new String[] {EXISTS, toName, String.valueOf(true)};
        _tableInfo.add(triplet);
      }
    }
  }

  /**
   * Determine whether a table is registered as existing or not. 
   * 
   * @param linkNode Required context.
   * 
   * @param tableName Servicing copy. If {@code null} then method
   * will return {@code null}.
   * 
   * @param isABackup Is this table a backup for another table? If this flag
   * is not set then the only non-{@code null} response tells us that it
   * <i>doesn't</i> exist.
   *
   * @return {@code null} if nothing has been registered.
   */
  public Boolean isMATableExists(MALinkNode linkNode, String tableName,
      boolean isABackup)
  {
    Boolean exists = null;

    if(linkNode != null && isMATableNameOK(tableName))
    {
      tableName = tableName.toLowerCase();
      synchronized(_tableInfo)
      {
        // Return first exists entry found.
        for(String[] triplet : _tableInfo)
        {
          if(triplet != null && triplet.length == 3) {
            if(EXISTS.equals(triplet[0]) && tableName.equals(triplet[1]))
            {
              String boolString = triplet[2];
              try
              {
                // We track exists/not exists explicitly.
                boolean thisExists = Boolean.valueOf(boolString);
                // Without isABackup only a recorded false is returned; a recorded true yields
                // null. The first well-formed EXISTS row decides.
                if(isABackup) {
                  exists = thisExists;
                } else if(thisExists == false) {
                  exists = false;
                }
              }
              catch(Throwable t)
              {
                String errMsg = "";
                if(t instanceof Exception)
                {
                  Exception e = (Exception)t;
                  errMsg = e.getMessage();
                }
                getLog().error("MAFlow.isMATableExists(..," + tableName
                    + ") bad boolean string " + boolString + " " + errMsg);

                // Try the next entry.
                continue;
              }

              // Break from loop, ignore all other entries.
              break;
            }
          }
        }
      }
    }

    return exists;
  }

  /**
   * Find whether a table copy has been registered.
   * 
   * @param linkNode Required context.
   * 
   * @param fromName Servicing copy.
   * 
   * @param toName Servicing copy.
   * 
   * @return {@code true} if the copy was registered. {@code null}
   * is returned if we never registered the copying of the table, even if there
   * is a statement of existing or not existing at either end of the copy.  Null
   * is also returned if the inputs are invalid.
   */
  public Boolean isMATableCopied(MALinkNode linkNode, String fromName,
      String toName)
  {
    Boolean copied = null;

    if(linkNode != null && isMATableNameOK(fromName)
        && isMATableNameOK(toName))
    {
      fromName = fromName.toLowerCase();
      toName = toName.toLowerCase();
      synchronized(_tableInfo)
      {
        for(String[] triplet : _tableInfo)
        {
          if(triplet != null && triplet.length == 3) {
            if(COPY.equals(triplet[0])) {
              if(fromName.equals(triplet[1]) && toName.equals(triplet[2]))
              {
                // Only true or null is returned, never false. Both names must match exactly after
                // lowercasing.
                copied = true;
                break;
              }
            }
          }
        }
      }
    }

    return copied;
  }

  /**
   * See whether this flow or its linked flows have changes pending,
   * checking links only.
   * 
   * @param referenceTime Time to set as the flow valid time if no change
   * is pending. If {@code null} the current time is used.
   * 
   * @return true if a change is pending.
   * @throws ApplicationException
   */
  public boolean isChangePending(Date referenceTime)
  throws ApplicationException
  {
    if(referenceTime == null) {
      referenceTime = new Date();
    }
    // linksOnly true skips this flow's campaign record, but linked flows are always checked with
    // linksOnly false.
    return isChangePending(referenceTime, true, null, null);
  }

  /**
   * See whether this flow or its linked flows have changes pending by
   * comparing the flow valid time with the campaign's modification date.
   * 
   * @param referenceTime Time to set as the flow valid time if no change
   * is pending.
   * 
   * @param linksOnly If {@code true} only the age of the valid time and the
   * linked flows are checked; the campaign record is not consulted.
   * 
   * @param cpm The campaign persistence manager to use. If
   * {@code null} then one is created when needed.
   * 
   * @param visitedCampaigns Campaign IDs already processed, passed along
   * the recursion so that no campaign is visited twice.
   * 
   * @return true if a change is pending.
   * 
   * @throws ApplicationException
   */
  public boolean isChangePending(Date referenceTime, boolean linksOnly,
      CampaignPersistenceManager cpm, List<String> visitedCampaigns)
  throws ApplicationException
  {
    // Init output.
    boolean isChange = false;

    // Get the valid time for this flow.
    Date validTime = getFlowValidTimeMinusYearIfNull();
    // Dereferenced directly, so the valid time getter must not return null.
    long validTimems = validTime.getTime();

    // Code expects to have a non-null list to track visited
    // campaign IDs.
    if(visitedCampaigns == null)
    {
      // The same list object is passed down, so all nested calls share it.
      visitedCampaigns = new ArrayList<String>();
    }

    // Report a change if the valid time is more than 7 days old.
    Date now = new Date();
    long nowms = now.getTime();
    // One week is 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms; a valid time older than that is
    // reported as a change without consulting the campaign record or the links.
    long oneWeekAgoms = nowms - (1000L * 60L * 60L * 24L * 7L);
    if(isChange == false && oneWeekAgoms > validTimems) {
      isChange = true;
    }

    if(linksOnly == false && isChange == false)
    {
      // Assumed changed. Only a concise record whose modification date is no later than the valid
      // time clears it, so a missing record or date counts as a change.
      cpm = getCampaignPersistenceManager(cpm);

      // Assume a change is pending unless the campaign record shows
      // otherwise.
      isChange = true;

      // Try lightweight solution.
      String campId = getCampaignID();
      BaseDO baseDO = cpm.getConciseByID(campId);
      if(baseDO instanceof CampaignConciseInfoDO)
      {
        CampaignConciseInfoDO concise = (CampaignConciseInfoDO)baseDO;
        Date saveDate = concise.getDateModified();
        if(saveDate != null)
        {
          // No change if the campaign was last modified no later than
          // the valid time.
          long saveDatems = saveDate.getTime();
          // Equal times count as unchanged.
          if(saveDatems <= validTimems)
          {
            isChange = false;
          }
        }
      }
    }

    // If a change has not been detected then check all link nodes
    // of the flow.
    if(isChange == false)
    {
      List<MALinkNode> linkNodes = getAllLinkNodes();
      if(linkNodes != null)
      {
        for(MALinkNode linkNode : linkNodes)
        {
          if(linkNode != null)
          {
            // Don't want to hit the same campaign twice.
            String targetCampId = linkNode.getCampaignId();
            
            if(visitedCampaigns.contains(targetCampId) == false)
            {
              // The linked flow is checked against this flow's valid time and, if unchanged, takes
              // that time as its own valid time.
              MAFlow targetFlow = linkNode.getLinkedMAFlow();
              if(targetFlow != null)
              {
                // The manager is created at most once and handed down, so the whole recursion
                // shares one.
                cpm = getCampaignPersistenceManager(cpm);

                // Perform the test starting with the valid time of
                // this flow.
                isChange = targetFlow.isChangePending(
                    validTime, false, cpm, visitedCampaigns);
  
                // If a change is reported then break from the loop.
                if(isChange) {
                  break;
                }
              }
              // Recorded only after the linked flow's check returns without a change, or when
              // there is no linked flow; the break above skips this.
              visitedCampaigns.add(targetCampId);
            }
          }
        }
      }
    }

    // If there are no pending changes then set the valid time to the
    // reference time.
    if(isChange == false)
    {
      // Only an unchanged result moves the valid time forward; on a change it keeps its old value.
      setFlowValidTime(referenceTime);
    }

    return isChange;
  }

  /**
   * Obtain a campaign persistence manager, creating one if none is
   * given.
   * 
   * @param cpm A campaign persistence manager. If this is {@code null}
   * then a new one will be created.
   * 
   * @return Either input value passed in or a new, usable campaign
   * persistence manager.
   * 
   * @throws ApplicationException If attempt to obtain persistence
   * session fails.
   */
  private CampaignPersistenceManager getCampaignPersistenceManager(
      CampaignPersistenceManager cpm)
  throws ApplicationException
  {
    if(cpm == null)
    {
      // Get a SID.
      SID sid = getSID();
  
      // Create the campaign persistence manager.
      PersistenceSessionDO psdo =
          MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      cpm = new CampaignPersistenceManager(psdo);
    }

    return cpm;
  }}
