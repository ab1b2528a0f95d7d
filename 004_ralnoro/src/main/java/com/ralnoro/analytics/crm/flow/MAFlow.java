package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.ejb.IdTracker;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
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

}
