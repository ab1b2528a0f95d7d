package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.PublishConst;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Publisher unit for publishing campaigns.
 */
public class Publisher extends PublisherBase
{
	private boolean _campaignManualPublish = false;
	private boolean _addManualPublishHistory = false;
	
	boolean _removedMembers = false;

	/**
	 * Written by isAnyCHMapped, isAnyRHMapped and isAnyPTMapped and read by the delete query
	 * builders, so it reflects whichever of those checks ran last.
	 */
	private SubjectMetaData _subjMeta = null;
	
	/**
	 * Loads each treatment campaign set that is not marked for deployment and checks
	 * its member campaigns that are not marked for deployment: if any standard reply
	 * or reply node requires publish, the sets are not published.
	 * 
	 * @param campPersistor        campaign persistence manager
	 * @param user                 the current MA user
	 * @param sid                  session id
	 * @param trMap                Map of TreatmentCampaignSet descriptors
	 * @return boolean             true if nothing requires publish, otherwise false
	 * @throws ApplicationException
	 */
	private boolean checkTreatmentSetReplyNodesDeepPublished(
			CampaignPersistenceManager campPersistor, MAUser user, SID sid,
			Map<Long, TreatmentCampaignSetDescriptor> trMap) throws ApplicationException {

		// Starts true, so an empty map, or one whose sets are all skipped, reports that nothing
		// requires publish.
		boolean published = true;
		for (Map.Entry<Long, TreatmentCampaignSetDescriptor> entry : trMap
				.entrySet()) {
			TreatmentCampaignSetDescriptor tcsDesc = entry.getValue();

			TreatmentCampaignSet campSet = null;
			String setId = null;
			boolean campSetLoaded = false;
			try {
				campSet = TreatmentCampaignSetFactory
						.getInstance().getBusinessInterfaceImpl(user);
				setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet,
						tcsDesc);
				TreatmentCampaignSetDO tcsDO = campSet.load(sid, setId, true,
						false);
				// A set that could not be loaded, or is already marked for deployment, is skipped
				// without checking its members.
				if (tcsDO == null || tcsDO.getMarkedForDeployment()) {

					// Just dont add
				} else {
					List<CampaignConciseInfoDO> cciDOList = getMemberCampaignConcises(tcsDO);

					// A set with no member list is skipped, and the next set is checked.
					if (cciDOList == null)
						continue;
					CampaignManagerInterface campMgr = CampaignManagerFactory
							.getInstance().getBusinessInterfaceImpl(user);
					
					for (CampaignConciseInfoDO cciDO : cciDOList) {
						if (cciDO == null)
							continue;

						// Members already marked for deployment are left out of the check.
						if (isCampaignMarkedForDeployment(cciDO))
							continue;

						List<Object> campaignData = getCampaignData(cciDO, campMgr);

						if (campaignData == null)
							continue;

						// Check if the reply node require publish
						// and standard reply
						StandardReplyDO standardReply = getStandardReplyDO(campaignData);
						
						// Reply nodes are checked only when no standard reply is in effect: none
						// found, no definition, or a publish state of zero. Any other standard
						// reply counts as requiring publish and ends the whole check at once.
						if (standardReply == null
								|| standardReply.getDefinition() == null
								|| standardReply.getPublishStateValue() == 0) {
							List<ReplyNodeDataDO> replyList = getAllReplyNodes(campaignData);
							// The first campaign that needs publish returns false at once; later
							// campaigns and sets are not examined.
							published = !requirePublish(replyList);
							if (!published)
								return published;
						} else {
							published = false;
							return published;
						}
					}
				}
			} catch (RemoteException re) {
				// Remote failures are rethrown as ApplicationException, so callers handle a single
				// exception type.
				throw new ApplicationException(re);
			} finally {
				if ((campSet != null) && campSetLoaded)
					try {
						campSet.release(sid, setId);
					} catch (ApplicationException ae) {
						getLog().debug(
								"Error releasing treatment campaign set:"
										+ tcsDesc.getName() + " id" + setId);
						getLog().dumpStack(ae, "warn");
					}
			}
		}
		return published;

	}

	/**
	 * Check if the campaign is marked for deployment.
	 * @param cciDO
	 * @return true if marked for deployment otherwise false
	 */
	private boolean isCampaignMarkedForDeployment(CampaignConciseInfoDO cciDO) {
		// Comparison is exact and case-sensitive. Any other deployment type, including null,
		// counts as not marked.
		boolean engineMarkedForDeployment = "engine".equals(cciDO
				.getDeploymentType());
		boolean batchMarkedForDeployment = "batch".equals(cciDO
				.getDeploymentType());
		boolean engineBatchMarkedForDeployment = "enginebatch".equals(cciDO
				.getDeploymentType());

		return (engineMarkedForDeployment || batchMarkedForDeployment || engineBatchMarkedForDeployment);
	}
	
	public boolean isAddManualPublishHistory() {
		return _addManualPublishHistory;
	}

	public void setAddManualPublishHistory(boolean addManualPublishHistory) {
		this._addManualPublishHistory = addManualPublishHistory;
	}

	public boolean isCampaignManualPublish() {
		return _campaignManualPublish;
	}

	public void setCampaignManualPublish(boolean campaignManualPublish) {
		this._campaignManualPublish = campaignManualPublish;
	}
	
	public boolean isRemovedMembers() {
		return _removedMembers;
	}


	public void setRemovedMembers(boolean removedMembers) {
		this._removedMembers = removedMembers;
	}


	/**
	 * Returns the first CampaignDO in the list, or null when the list is null or holds none.
	 */
	private CampaignDO getCampaignDO(List<?> campaignData)
	{
		CampaignDO cdo = null;
		CampaignDO campaign = null;
		if(campaignData != null)
		{
			for(Iterator<?> it = campaignData.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if(obj instanceof CampaignDO)
				{
					cdo = (CampaignDO)obj;
					break;
				}
			}
			campaign = cdo;
		}
		return campaign;
	}
	
	/**
	 * Never returns null; a null list, or one without reply nodes, gives an empty list.
	 */
	private List<ReplyNodeDataDO> getAllReplyNodes(List<?> campaignData)
	{
		List<ReplyNodeDataDO> replyNodes = new ArrayList<ReplyNodeDataDO>();
		if(campaignData != null)
		{
			for(Iterator<?> it = campaignData.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if(obj instanceof ReplyNodeDataDO)
				{
					ReplyNodeDataDO reply = (ReplyNodeDataDO)obj; 
					replyNodes.add(reply);
				}
			}
		}
		return replyNodes;
	}
	
	
	private List<AddStagedTreatmentsNodeDataDO> getAllAddStagedTreatmentsNodes(List<?> campaignData)
	{
		List<AddStagedTreatmentsNodeDataDO> astNodes = new ArrayList<AddStagedTreatmentsNodeDataDO>();
		if(campaignData != null)
		{
			for(Iterator<?> it = campaignData.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if(obj instanceof AddStagedTreatmentsNodeDataDO)
				{
					AddStagedTreatmentsNodeDataDO astNode = (AddStagedTreatmentsNodeDataDO)obj; 
					astNodes.add(astNode);
				}
			}
		}
		return astNodes;
	}
	
	/**
	 * The first StandardReplyDO found is used and any later ones are ignored; null when none is
	 * present.
	 */
	private StandardReplyDO getStandardReplyDO(List<?> campaignData)
	{
		StandardReplyDO standardReply = null;
		if(campaignData != null)
		{
			for(Iterator<?> it = campaignData.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if(obj instanceof StandardReplyDO)
				{
					standardReply = (StandardReplyDO)obj; 
					break;
				}
			}
		}
		return standardReply;
	}
	
	
	/**
	 * Creates a map of the history table names to keys. Includes comma separated lists of the
	 * CH, RH and PTH tables, and the subject ids and id column names of the mapped subjects.
	 * 
	 * @param sid 	session id
	 * 
	 * @return  Map<String,String>  map with table names, subject ids and id columns by key
	 */
	private Map<String,String> getAllHistoryTablesMap(SID sid) throws ApplicationException
	{
		// AllCHTables, AllRHTables and AllPTHTables hold comma-joined table names without library
		// prefix. The SubjectID and ColumnID keys are overwritten by each later subject with a
		// non-blank table, so they end up holding the last such subject's values.
		Map<String,String> tablesMap = new HashMap<String,String>();
		DataPatternManagerBean dpmb = WebAppContext
				.getDataPatternManagerBean();
		String chTable;
		String rhTable;
		String ptTable;
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		if (sbjDOs != null) {
			for (SubjectDO sbjDO : sbjDOs) {
				if (sbjDO != null) {
					chTable = dpmb.getContactHistoryTable(sid, sbjDO.getId());
					
					addTableName(tablesMap,"AllCHTables",chTable);
					if (chTable != null && !chTable.trim().equals("")) {
						List<VarInfoDO> idVars = dpmb.getSubjectVariableList(getSID(), sbjDO.getId());
						String idColName = getIDColName(idVars);
						// getIDColName returns "" for a subject with no ID variables, so the
						// subject id is stored only when there is at least one name. The column id
						// is stored either way, even when blank.
						if (idColName != null && !idColName.trim().equals("")) {
							tablesMap.put("CHSubjectID", sbjDO.getId());
						}
						tablesMap.put("CHColumnID", idColName);						
					}
					rhTable = dpmb.getResponsesTable(sid, sbjDO.getId());
					addTableName(tablesMap, "AllRHTables", rhTable);
					if (rhTable != null && !rhTable.trim().equals("")) {
						List<VarInfoDO> idVars = dpmb.getSubjectVariableList(getSID(), sbjDO.getId());
						String idColName = getIDColName(idVars);
						if (idColName != null && !idColName.trim().equals("")) {
							tablesMap.put("RHSubjectID", sbjDO.getId());
						}
						tablesMap.put("RHColumnID", idColName);
					}					
					ptTable = dpmb.getPresentedTreatmentTable(sid, sbjDO.getId());
					addTableName(tablesMap, "AllPTHTables", ptTable);
					if (ptTable != null && !ptTable.trim().equals("")) {
						List<VarInfoDO> idVars = dpmb.getSubjectVariableList(getSID(), sbjDO.getId());
						String idColName = getIDColName(idVars);
						if (idColName != null && !idColName.trim().equals("")) {
							tablesMap.put("PTSubjectID", sbjDO.getId());
						}
						tablesMap.put("PTColumnID", idColName);
					}
				}
			}
		}
		getLog().debug("History mapped tables: "+tablesMap);
		return tablesMap;
	}
	
	

	/**
	 * Extract a list of column names to a delimited list
	 *  
	 * @param subjVars 
	 * 
	 * @return String list of column names delimited with spaces
	 * 
	 * @throws ApplicationException 
	 */
	public String getIDColName(List<VarInfoDO> subjVars) throws ApplicationException {
        // Each name is followed by one space, so ["ID","HH"] gives "ID HH " with a trailing space;
        // an empty list gives "". A null list throws, and a null name appends the text "null".
        StringBuffer subjCols = new StringBuffer();
        Iterator<VarInfoDO> iter = subjVars.iterator();
        while (iter.hasNext()) {
            final VarInfoDO vido = iter.next();
            String sasVarName = vido.getSasName();
            subjCols.append(sasVarName).append(" ");
        }
        return subjCols.toString();
	}

	/**
	 * Add a table name to the Map
	 * 
	 * @param map   Map<String,String>  map to add table names
	 * @param key   	key
	 * @param table 	table name to add
	 * 
	 */
	private void addTableName(Map<String,String> map, String key, String table) {

		// A null map or key, or a null or blank table, adds nothing.
		if ((map == null) || (key == null) || (table == null) || table.trim().equals("")) {
			return;
		}
		String tableName = table.trim();
		// Only the text after the last dot is kept, so "lib.ch" becomes "ch". A name with a
		// leading dot (".ch", index 0) or a trailing dot ("lib.") is kept whole.
		int dotIdx = tableName.lastIndexOf('.');
		if ((dotIdx > 0) && (! tableName.endsWith("."))) {
			tableName = tableName.substring(dotIdx+1); 
		}
		String currTables = map.get(key);
		if (currTables != null) {
			// Names are appended without removing duplicates: adding "ch" twice gives "ch,ch".
			currTables = currTables+","+tableName;
		} else {
			currTables = tableName;
		}
		map.put(key, currTables);
	}

	/**
	 * Check if any subject has been mapped for contact history
	 * @param sid 		session id
	 * @return boolean  true if mapped subjects found, otherwise false
	 * @throws ApplicationException
	 */
	private boolean isAnyCHMapped(SID sid) throws ApplicationException {

		boolean isMapped = false;
		DataPatternManagerBean dpmb = WebAppContext
				.getDataPatternManagerBean();
		String chTable;
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		if (sbjDOs != null) {
			for (SubjectDO sbjDO : sbjDOs) {
				if (sbjDO != null) {
					chTable = dpmb.getContactHistoryTable(sid, sbjDO.getId());
					if (chTable != null && !chTable.trim().equals("")) {
						// The first subject whose contact history is mapped wins; its metadata is
						// kept in _subjMeta and the search stops.
						isMapped = ContactHistoryHelper.isContactHistoryMapped(
								sid, sbjDO.getId());
						if (isMapped) {
							_subjMeta = dpmb.getSubjectMetaData(sid, sbjDO.getId());
							break;
						}

					}
				}

			}
		}
		return isMapped;
	}

	private boolean isAnyRHMapped(SID sid) throws ApplicationException {

		boolean isMapped = false;
		DataPatternManagerBean dpmb = WebAppContext
				.getDataPatternManagerBean();
		String rhTable;
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		if (sbjDOs != null) {
			for (SubjectDO sbjDO : sbjDOs) {
				if (sbjDO != null) {
					rhTable = dpmb.getResponsesTable(sid, sbjDO.getId());
					if (rhTable != null && !rhTable.trim().equals("")) {
						// _subjMeta is replaced for every subject that has metadata, mapped or
						// not, so after a false result it holds the last subject looked at.
						SubjectMetaData subjMeta = dpmb.getSubjectMetaData(getSID(), sbjDO.getId());
						if (subjMeta != null) {
							_subjMeta = subjMeta;
							isMapped = (subjMeta.getResponsesTable() != null && subjMeta.getResponsesTableLibname() != null);
							if (isMapped) {
								break;
							}
						}
						
					}
				}
			}

		}
		
		return isMapped;

	}

	private boolean isAnyPTMapped(SID sid) throws ApplicationException {

		boolean isMapped = false;
		DataPatternManagerBean dpmb = WebAppContext
				.getDataPatternManagerBean();
		String rhTable;
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		if (sbjDOs != null) {
			for (SubjectDO sbjDO : sbjDOs) {
				if (sbjDO != null) {
					rhTable = dpmb.getResponsesTable(sid, sbjDO.getId());
					if (rhTable != null && !rhTable.trim().equals("")) {
						SubjectMetaData subjMeta = dpmb.getSubjectMetaData(getSID(), sbjDO.getId());
						if (subjMeta != null) {
							_subjMeta = subjMeta;
							isMapped = (subjMeta.getPresentedTreatmentsTable() != null && subjMeta.getPresentedTreatmentsTableLibname() != null);
							if (isMapped) {
								break;
							}							
						}
					}
				}
			}

		}
		
		return isMapped;

	}
	
	private MAQueryInterface buildDeleteCHQuery(SID sid, CampaignDO campDO, Map<String,String> tablesMap, List<String> precursorTasks) throws ApplicationException {

		// Each delete query builder returns null when the history is not mapped for any subject or
		// publish is not available. Callers must allow for a null query.
		getLog().debug("buildDeleteCHQuery called with: "+campDO.getName());

		//check if ch is mapped for any subject
		if ( ! isAnyCHMapped(sid)) {
			if (getLog().isInfoEnabled()) {
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted contact history update ");
				msg.append(campDO.getName());
				msg.append(" but contact history is not mapped for any subject");
				getLog().info(msg);
			}
			return null;
		}

		//check if tasks should add to crm libref
		BusinessContextDO context =  MASessionHelper.getMASession(sid).getBusinessContext();
		// Without a reporting libref in the business context, no query is built.
		if ( ! context.isPublishAvailable() ) {
			if (getLog().isInfoEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Campaign ");
				stb.append(campDO.getName());
				stb.append(" tried to update contact history but no reporting libref has been created");
				getLog().info(stb.toString());
			}
			return null;
		}

		String userId = MASessionHelper.getMAUser(sid).getUserName();
		String idColName = tablesMap.get("CHColumnID");
		String chTables = tablesMap.get("AllCHTables");
		// The campaign must have a surrogate key; a null key throws here when it is unboxed.
		String campSKSt = Long.toString(campDO.getSurrogateKeyNbr().longValue());
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearCHQuery(sid, userId, chTables, campSKSt, campDO.getId(), 
				campDO.getCode(), campDO.getStartDate(), campDO.getLastDeployDate(), idColName, _subjMeta,"UPOP", precursorTasks);
		return maQuery;

	}
	
	private MAQueryInterface buildDeleteRHQuery(SID sid, CampaignDO campDO, Map<String,String> tablesMap, List<String> precursorTasks) throws ApplicationException {

		getLog().debug("buildDeleteRHQuery called with: "+campDO.getName());

		//check if rh is mapped for any subject
		if ( ! isAnyRHMapped(sid)) {
			if (getLog().isInfoEnabled()) {
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted response history update ");
				msg.append(campDO.getName());
				msg.append(" but response history is not mapped for any subject");
				getLog().info(msg);
			}
			return null;
		}

		//check if tasks should add to crm libref
		BusinessContextDO context =  MASessionHelper.getMASession(sid).getBusinessContext();
		if ( ! context.isPublishAvailable() ) {
			if (getLog().isInfoEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Campaign ");
				stb.append(campDO.getName());
				stb.append(" tried to update response history but no reporting libref has been created");
				getLog().info(stb.toString());
			}
			return null;
		}

		String userId = MASessionHelper.getMAUser(sid).getUserName();
		String idSubjName = tablesMap.get("RHSubjectID");
		String rhTables = tablesMap.get("AllRHTables");
		String campSKSt = Long.toString(campDO.getSurrogateKeyNbr().longValue());
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearRHQuery(sid, userId, rhTables, campSKSt, campDO.getId(), 
				campDO.getCode(), idSubjName, _subjMeta, "UPOP", precursorTasks);
		return maQuery;
	}

	private MAQueryInterface buildDeletePTQuery(SID sid, CampaignDO campDO, Map<String,String> tablesMap, List<String> precursorTasks) throws ApplicationException {

		getLog().debug("buildDeletePTQuery called with: "+campDO.getName());

		//check if presented treatments are mapped for any subject
		if ( ! isAnyPTMapped(sid)) {
			if (getLog().isInfoEnabled()) {
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted presented treatments update ");
				msg.append(campDO.getName());
				msg.append(" but presented treatments is not mapped for any subject");
				getLog().info(msg);
			}
			return null;
		}

		//check if tasks should add to crm libref
		BusinessContextDO context =  MASessionHelper.getMASession(sid).getBusinessContext();
		if ( ! context.isPublishAvailable() ) {
			if (getLog().isInfoEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Campaign ");
				stb.append(campDO.getName());
				stb.append(" tried to update presented treatments but no reporting libref has been created");
				getLog().info(stb.toString());
			}
			return null;
		}

		String userId = MASessionHelper.getMAUser(sid).getUserName();
		String idSubjName = tablesMap.get("PTSubjectID");
		String ptTables = tablesMap.get("AllPTHTables");
		String campSKSt = Long.toString(campDO.getSurrogateKeyNbr().longValue());
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearPTQuery(sid, userId, ptTables, campSKSt, campDO.getId(), 
				campDO.getCode(), idSubjName, _subjMeta, "UPOP", precursorTasks);
		return maQuery;
	}

	
	
	/**
	 * Collect the non-null nodes of the publishable node types in the flow
	 */
	private List<NodeDataDO> getPublishableNodes(FlowMethods flow) throws ApplicationException {
        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();
        // Nodes are gathered type by type, in the order of PUBLISHABLE_NODE_TYPES. A null flow
        // gives an empty list, and each node list returned by the flow must not be null.
        int[] nodeTypes = PublishConst.PUBLISHABLE_NODE_TYPES;
        for (final int nodeType : nodeTypes) {
        	if (flow != null) {
        		List<NodeDataDO> theseNodes = flow.getNodeList(nodeType);
        		for (NodeDataDO thisNode : theseNodes) {
                    if (thisNode != null) {
                       nodes.add(thisNode);
                    }
        		}
        	}
        }
        return nodes;
        
	}
	//************************************************
	//publish 
	//************************************************
	
	/**
	 * Save the nodes publish state for restoring in the case of an exception
	 * @throws ApplicationException 
	 * 
	 */
	private void archivePublishState(CampaignDO campDO, FlowMethods flow) throws ApplicationException {
        // Archive and restore cover the same objects: the campaign, its publishable nodes, and the
        // standard reply of an inbound flow. Keep the two methods matching so a restore undoes
        // exactly what was archived.
        campDO.archivePublishState();
        List<NodeDataDO> nodesToUpdate = getPublishableNodes(flow);
        for (NodeDataDO nddo : nodesToUpdate) {
        	nddo.archivePublishState();
        }
        if ((flow != null) && (flow.isInbound()) && (flow.getStandardReply() != null)) {
        	flow.getStandardReply().archivePublishState();
        }
	}
	
	/**
	 * restore the nodes publish state for in the case of an exception
	 */
	private void restorePublishState(CampaignDO campDO, FlowMethods flow)  throws ApplicationException {
        // Mirrors archivePublishState step for step.
        campDO.recoverPublishStateFromArchive();
        List<NodeDataDO> nodesToUpdate = getPublishableNodes(flow);
        for (NodeDataDO nddo : nodesToUpdate) {
        	nddo.recoverPublishStateFromArchive();
        }
        if ((flow != null) && (flow.isInbound()) && (flow.getStandardReply() != null)) {
        	flow.getStandardReply().recoverPublishStateFromArchive();
        }
	}
	
	/**
	 * Check if execution published state matching betwen versions, if not log it.
	 * @param newDO
	 * @param oldDO
	 */
	private void checkExecutionStatus(CampaignDO newDO, CampaignDO oldDO){

		if (newDO == null || oldDO == null) {
			
			getLog().warn("Invalid campaign object: "+newDO+" - "+oldDO);

			return;
		}
		
		boolean versionMatched = newDO.getCurrentVersionNumber() == oldDO.getCurrentVersionNumber();
		boolean execPublishMatched = newDO.isExecutionPublished() == oldDO.isExecutionPublished();

		// Only a mismatch within the same version is logged; different versions may differ in
		// execution publish state without a log entry.
		if(versionMatched && !execPublishMatched) {
			getLog().debug(
					"Execution published in version not matching: "
							+ newDO.getId() + " - "
							+ newDO.getCurrentVersionNumber() + " - "
							+ newDO.isExecutionPublished());
			showStackTrace(newDO.getId(),getLog());
		}
		return;
	}
		
}
