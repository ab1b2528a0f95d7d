package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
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
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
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
 * Publisher that checks whether the reply nodes of treatment campaign sets are published and
 * builds queries that clear a campaign's contact, response and presented treatment history.
 */
public class Publisher extends PublisherBase {
	
	private boolean _campaignManualPublish = false;

	private boolean _addManualPublishHistory = false;
	
	/**
	 * Whether members were removed.
	 */
	boolean _removedMembers = false;
	
	/**
	 * Subject metadata of the last mapped history subject that was found
	 */
	private SubjectMetaData _subjMeta = null;	

	
	/**
	 * Return false as soon as a contained treatment campaign set that is not marked for deployment
	 * has a member campaign, not marked for deployment, whose Standard Reply or reply nodes are not
	 * published; otherwise return true.
	 *  
	 * @param campPersistor
	 * @param user
	 * @param sid
	 * @param trMap
	 * @return
	 */
	private boolean checkTreatmentSetReplyNodesDeepPublished(CampaignPersistenceManager campPersistor,
			MAUser user,	
			SID sid,
			Map<Long, TreatmentCampaignSetDescriptor> trMap) 						
	throws ApplicationException {
		
		boolean published = true;
		
		//Check each Treatment Campaign Set contained by the current campaign
		Iterator<Map.Entry<Long, TreatmentCampaignSetDescriptor>> trcsI = trMap.entrySet().iterator();
		
		Map.Entry<Long, TreatmentCampaignSetDescriptor> currTRCSMapEntry = null;
		
		while (trcsI.hasNext()) {
					
			currTRCSMapEntry = trcsI.next();												
			Long pkgSK = currTRCSMapEntry.getKey();						
			TreatmentCampaignSetDescriptor tcsDesc = currTRCSMapEntry.getValue();
						
			TreatmentCampaignSet campSet = null;
			String setId = null;
			boolean campSetLoaded = false; 
			
			try {
																
				//Obtain the treatment campaign set ID from the campaign
				campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
							
				//Multiple ids
				setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, tcsDesc);	
							
				//Multiple ids
				final TreatmentCampaignSetDO  tcsDO = campSet.load(sid, setId, true, false);
				
				//Check whether the set was already deployed. TODO: should this be done deep too?
				if (tcsDO != null && !tcsDO.getMarkedForDeployment()) {
					
					//Now that a set is not deployed, check if each contained campaign
					//has been published or is marked for deployment
										
					List<CampaignConciseInfoDO> cciDOList = getMemberCampaignConcises(tcsDO);

					// A set without member campaigns passes; the finally block still runs for this
					// continue.
					if (cciDOList == null) {
						continue;
					}
					
					CampaignManagerInterface campMgr = 
						CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
					
					for (CampaignConciseInfoDO cciDO : cciDOList) {
					
						if (cciDO == null) {
							continue;
						}
															
						if (isCampaignMarkedForDeployment(cciDO)){
							continue; //check next
						}
												
						//Load the underlying contact designer campaign data objects with their deliver
						//capable nodes and determine if all delivery-capable nodes have been published 
						//and are not null.												
						List<Object> campaignData = null;

						@SuppressWarnings("unchecked")
						Map<String, List<Object>> campaigns = FlowContext.getCampaigns();							
						
						// An empty cache is not searched, but it is still filled below.
						if (campaigns != null && !campaigns.isEmpty()) {
							campaignData = campaigns.get(cciDO.getId());
						}									
						
						// Any non-null map, even an empty one, receives the freshly loaded data,
						// so later members and later checks in the same flow context reuse it
						// instead of loading again.
						boolean useStorage = campaigns != null;
												
						if (campaignData == null) {
							campaignData = campMgr.fastLoadCampaignData(getSID(), cciDO.getId(), cciDO.getFolderDO());
							if (useStorage) {
								campaigns.put(cciDO.getId(), campaignData);
								// The map is written back so the flow context holds the entry just
								// added.
								FlowContext.setCampaigns(campaigns);
							}
						}
						
						// A member whose data cannot be loaded is skipped and counts as published.
						if (campaignData == null) {
							continue;
						}
						
						//Check the supplied Standard Reply, when present, before checking the
						//contained reply nodes.
						
						StandardReplyDO standardReply = getStandardReplyDO(campaignData);
						
						// A nonzero publish state counts as unpublished. A Standard Reply with no
						// definition does not block; its reply nodes are checked instead.
						if (standardReply != null 
								&& standardReply.getDefinition() != null 
								&& standardReply.getPublishStateValue() != 0) {
												
							//return immediately
							
							published = false;
													
						} else {	
							
							//The Standard Reply node wasn't present or was published,
							//check all of the contained reply nodes
							List<ReplyNodeDataDO> replyList = getAllReplyNodes(campaignData);
							
							// The result of the last member checked is what the method returns
							// when no set fails, so a passing member leaves published true.
							published = !requirePublish(replyList);
							
							if (published) {
								continue;
							}
							//If any reply node in the current campaign failed, the whole check does 
							//not hold, leave immediately.
							
						}
						
						// Reached only when the member campaign is unpublished, so the remaining
						// members of this set are skipped once one fails.
						break;
					}
					
					// One unpublished member in any undeployed set makes the whole check false;
					// later sets are not examined.
					if (!published) {
						return published;
					}
				}				
				
			} catch (RemoteException re) {
				// Remote failures abort the whole check; the finally block runs before the
				// exception leaves.
				throw new ApplicationException(re);
			} finally {					
				if (campSet != null && campSetLoaded) {
					try {
						campSet.release(sid, setId);
					} catch (ApplicationException ae) {
						getLog().debug("Error releasing treatment campaign set:" + tcsDesc.getName() + " id" + setId);
						getLog().dumpStack(ae, "warn");
					}
				}	
			}
			
		}
		
		// True when every undeployed set passed, and also when trMap is empty.
		return published;
	}

	private boolean isCampaignMarkedForDeployment(CampaignConciseInfoDO cciDO) {
		// Comparing from the literal keeps a null deployment type from throwing; it simply counts
		// as not marked. Matching is exact and case sensitive.
		boolean engineMarkedForDeployment = "engine".equals(cciDO.getDeploymentType());
		boolean batchMarkedForDeployment = "batch".equals(cciDO.getDeploymentType());
		boolean engineBatchMarkedForDeployment = "enginebatch".equals(cciDO.getDeploymentType());						
		return engineMarkedForDeployment || batchMarkedForDeployment || engineBatchMarkedForDeployment;
	}
	
		
	public boolean isAddManualPublishHistory() {
		return _addManualPublishHistory;
	}

	public void setAddManualPublishHistory(boolean manualPublishHistory) {
		_addManualPublishHistory = manualPublishHistory;
	}

	public boolean isCampaignManualPublish() {
		return _campaignManualPublish;
	}

	public void setCampaignManualPublish(boolean campaignManualPublish) {
		_campaignManualPublish = campaignManualPublish;
	}

	public boolean isRemovedMembers() {
		return _removedMembers;
	}

	public void setRemovedMembers(boolean removedMembers) {
		_removedMembers = removedMembers;
	}

	
	//
	//Private methods
	//
	private CampaignDO getCampaignDO(List<Object> campaignData) {
		// Only the first CampaignDO in the data is used; null when there is none or the list is
		// null.
		CampaignDO campaign = null;
		
		if (campaignData != null) {
			for (Object obj : campaignData) {
				if (obj instanceof CampaignDO) {
					campaign = (CampaignDO)obj;
					break;
				}
			}												
		}
		
		return campaign;
	}


	private List<ReplyNodeDataDO> getAllReplyNodes(List<Object> campaignData) {
		
		// Never returns null; a null or reply-free data list gives an empty list.
		List<ReplyNodeDataDO> replyNodes = new ArrayList<ReplyNodeDataDO>();
		
		if (campaignData != null) {
			for (Object obj : campaignData) {
				if (obj instanceof ReplyNodeDataDO) {
					ReplyNodeDataDO reply = (ReplyNodeDataDO)obj;				
					replyNodes.add(reply); 					
				}
			}												
		}
		
		return replyNodes;
	}	
	
	
	private List<AddStagedTreatmentsNodeDataDO> getAllAddStagedTreatmentsNodes(List<Object> campaignData) {
		
		List<AddStagedTreatmentsNodeDataDO> astNodes = new ArrayList<AddStagedTreatmentsNodeDataDO>();
		
		if (campaignData != null) {
			for (Object obj : campaignData) {
				if (obj instanceof AddStagedTreatmentsNodeDataDO) {
					AddStagedTreatmentsNodeDataDO astNode = (AddStagedTreatmentsNodeDataDO)obj;				
					astNodes.add(astNode); 					
				}
			}												
		}
		
		return astNodes;
	}		
	

	
	/**
	 * Only the first Standard Reply in the campaign data is used.
	 */
	private StandardReplyDO getStandardReplyDO(List<Object> campaignData) {
		StandardReplyDO standardReply = null;	
		
		if (campaignData != null) {
			for (Object obj : campaignData) {
				if (obj instanceof StandardReplyDO) {
					standardReply = (StandardReplyDO)obj;
					break;
				}
			}												
		}
		
		return standardReply;
	}	
	
	//Clear phases	
	//Code to manage history tables
	private Map<String, String> getAllHistoryTablesMap(SID sid) throws ApplicationException {
						
		// Keys read later: AllCHTables, AllRHTables, AllPTHTables, and the subject ID and column
		// ID entries for each history type.
		Map<String, String> tablesMap = new HashMap<String, String>();									

		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();											
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		
		if (sbjDOs != null) {			
			for (SubjectDO sbjDO : sbjDOs) {
				
				if (sbjDO == null) {
					continue;
				}
				
				//Obtain the history tables of each subject

				//Obtain the CH table
				String chTable = dpmb.getContactHistoryTable(sid, sbjDO.getId());
				
				// Table names from all subjects build up under one key as a comma-separated list.
				addTableName(tablesMap, "AllCHTables",chTable);
				
				//Locate columns of interest in the CH table when defined
				if (chTable != null && !chTable.trim().equals("")) {
					
					List idVars = dpmb.getSubjectVariableList(this.getSID(), sbjDO.getId());
					
					String idColName = getIDColName(idVars);
					
					// The trimmed result is empty only when the variable list gave no names, so
					// any subject with variables has its ID recorded.
					if (idColName != null && !idColName.trim().equals("")) {
						tablesMap.put("CHSubjectID", sbjDO.getId());						
					}
					
					// Written even when empty. A later subject with a table overwrites an earlier
					// one, so the last such subject wins.
					tablesMap.put("CHColumnID", idColName);
				}
				
				
				//Obtain the RH table
				String rhTable = dpmb.getResponsesTable(sid, sbjDO.getId());
				
				addTableName(tablesMap, "AllRHTables",rhTable);
				
				//Locate columns of interest in the RH table when defined
				if (rhTable != null && !rhTable.trim().equals("")) {
					
					List idVars = dpmb.getSubjectVariableList(this.getSID(), sbjDO.getId());
					
					String idColName = getIDColName(idVars);
					
					if (idColName != null && !idColName.trim().equals("")) {
						tablesMap.put("RHSubjectID", sbjDO.getId());						
					}
					
					tablesMap.put("RHColumnID", idColName);
				}
				
				
				//Obtain the PTH table
				String ptTable = dpmb.getPresentedTreatmentTable(sid, sbjDO.getId());
				
				addTableName(tablesMap, "AllPTHTables",ptTable);
				
				//Locate columns of interest in the PTH table when defined
				if (ptTable != null && !ptTable.trim().equals("")) {
					
					List idVars = dpmb.getSubjectVariableList(this.getSID(), sbjDO.getId());
					
					String idColName = getIDColName(idVars);
					
					if (idColName != null && !idColName.trim().equals("")) {
						tablesMap.put("PTSubjectID", sbjDO.getId());						
					}
					
					tablesMap.put("PTColumnID", idColName);
				}
				
			}					
		}
		
		getLog().debug("History mapped tables: " + tablesMap);
		
		return tablesMap;
	}
	
	/**
	 * Joins the SAS names, each followed by one space, e.g. variables ID and HH give "ID HH ". An
	 * empty list gives "". Every element must be a VarInfoDO.
	 */
	public String getIDColName(List subjVars) throws ApplicationException {						
		StringBuffer subjCols = new StringBuffer();					
			
		Iterator iter = subjVars.iterator();										
		while (iter.hasNext()){
			VarInfoDO vido = (VarInfoDO) iter.next();
			String sasVarName = vido.getSasName();
									
			subjCols.append(sasVarName).append(" ");
		}
		
		return subjCols.toString();
	}	
	
	private void addTableName(Map<String, String> map, String key, String table) {
		
		// Null or blank table names are ignored, so a subject without that history adds nothing.
		if (map == null || key == null || table == null || table.trim().equals("")) {
			return;
		}	
			
		String tableName = table.trim();
		
		//Strip any libname prefix from the table name
		int dotIdx = tableName.lastIndexOf('.');
		
		// Strips the libname, e.g. "MYLIB.CH_TBL" becomes "CH_TBL". A name starting with its only
		// dot, or ending with a dot, is kept whole.
		if (dotIdx > 0 && !tableName.endsWith(".")) {
			tableName = tableName.substring(dotIdx + 1);
		}
		
		String currTables = map.get(key) ;
		
		// Appends to the existing list, e.g. "CH1" then "CH2" gives "CH1,CH2". Duplicates are
		// kept.
		if (currTables != null) {
			currTables = currTables + "," + tableName;
		} else {
			currTables = tableName;
		}
		
		map.put(key, currTables);
	}
	
	/**
	 * Concatenates in the order contact, response, presented treatment, e.g. "CH1" and "PT1" give
	 * "CH1,PT1". Returns null when all three are absent or empty.
	 */
	private String getHistoryTablesString(Map<String, String> historyTablesMap) {
		
		String historyTables = null;
		
		//Contact History directly mapped
		String chTables = historyTablesMap.get("AllCHTables");
		
		if (chTables != null && !chTables.equals("")) {
			if (historyTables != null && !historyTables.equals("")) {
				historyTables = historyTables + "," + chTables;
			} else {
				historyTables = chTables;
			}
		}
		
		//Response History directly mapped
		String rhTables = historyTablesMap.get("AllRHTables");
		
		if (rhTables != null && !rhTables.equals("")) {
			if (historyTables != null && !historyTables.equals("")) {
				historyTables = historyTables + "," + rhTables;
			} else {
				historyTables = rhTables;
			}
		}
		
		//Presented Treatment History directly mapped
		String ptTables = historyTablesMap.get("AllPTHTables");
		
		if (ptTables != null && !ptTables.equals("")) {
			if (historyTables != null && !historyTables.equals("")) {
				historyTables = historyTables + "," + ptTables;
			} else {
				historyTables = ptTables;
			}
		}				
		
		return historyTables;
	}		
	
	private boolean isAnyCHMapped(SID sid) throws ApplicationException {
		boolean isMapped = false;
		
		Map<String, String> tablesMap = new HashMap<String, String>();
		

		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();											
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		
		if (sbjDOs != null) {			
			for (SubjectDO sbjDO : sbjDOs) {
				
				if (sbjDO == null) {
					continue;
				}

				//Obtain the CH table
				String chTable = dpmb.getContactHistoryTable(sid, sbjDO.getId());
				
				if (chTable == null || chTable.trim().equals("")) {
					continue;
				}		
						
				isMapped = ContactHistoryHelper.isContactHistoryMapped(sid, sbjDO.getId());
				
				if (isMapped) {
					_subjMeta = dpmb.getSubjectMetaData(sid, sbjDO.getId());
					// Stops at the first subject whose contact history is mapped, so _subjMeta
					// holds that subject's metadata. If none is mapped, _subjMeta keeps whatever
					// an earlier call left there.
					break;
				}
				
			}					
		}
		
		return isMapped;
	}	
	
	/**
	 * Return true if the response history tables of any subject are mapped.
	 * 
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 */
	private boolean isAnyRHMapped(SID sid) throws ApplicationException {
		
		boolean isMapped = false;
		
		Map<String, String> tablesMap = new HashMap<String, String>();
		

		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();											
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		
		if (sbjDOs != null) {			
			for (SubjectDO sbjDO : sbjDOs) {
				
				if (sbjDO == null) {
					continue;
				}

				//Obtain the RH table
				String rhTable = dpmb.getResponsesTable(sid, sbjDO.getId());
				
				if (rhTable == null || rhTable.trim().equals("")) {
					continue;
				}		
						
				SubjectMetaData subjMeta  = dpmb.getSubjectMetaData(this.getSID(), sbjDO.getId());
				
				if (subjMeta != null) {
					
					// _subjMeta is updated for every subject with metadata, even one not mapped,
					// so after a full pass without a match it holds the last subject examined.
					_subjMeta = subjMeta;
					
					isMapped = subjMeta.getResponsesTable() != null && 
						subjMeta.getResponsesTableLibname() != null;
					
					if (isMapped) {
						break;
					}					
				}
				
			}					
		}
		
		return isMapped;
	}
	
	/**
	 * Return true if the presented treatment history tables of any 
	 * subject are mapped.
	 * 
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 */
	private boolean isAnyPTMapped(SID sid) throws ApplicationException {
		
		boolean isMapped = false;
		
		Map<String, String> tablesMap = new HashMap<String, String>();
		

		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();											
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		
		if (sbjDOs != null) {			
			for (SubjectDO sbjDO : sbjDOs) {
				
				if (sbjDO == null) {
					continue;
				}

				//Obtain the RH table
				String rhTable = dpmb.getResponsesTable(sid, sbjDO.getId());
				
				if (rhTable == null || rhTable.trim().equals("")) {
					continue;
				}		
						
				SubjectMetaData subjMeta  = dpmb.getSubjectMetaData(this.getSID(), sbjDO.getId());
				
				if (subjMeta != null) {
					
					_subjMeta = subjMeta;
					
					isMapped = subjMeta.getPresentedTreatmentsTable() != null && 
							subjMeta.getPresentedTreatmentsTableLibname() != null;
					
					if (isMapped) {
						break;
					}											
				}
				
			}					
		}
		
		return isMapped;
	}	
	
	private MAQueryInterface buildDeleteCHQuery( 
			SID sid,
			CampaignDO campDO,
			Map<String, String> tablesMap,
			List<String> precursorTasks) 
		throws ApplicationException {
		
		getLog().debug("buildDeleteCHQuery called with: " + campDO.getName());
		
		// This check must run before the query is built, because it sets _subjMeta to the subject
		// passed to the query below.
		if (!isAnyCHMapped(sid)) {
			
			if (getLog().isInfoEnabled()) {
		
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted contact history update ");
				msg.append(campDO.getName());
				msg.append(" but contact history is not mapped for any subject");
				
				getLog().info(msg);			
			}
			
			// Callers get null rather than a query when nothing is mapped or publishing is
			// unavailable, and must handle that.
			return null;
		}
		
		BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
									
		if (!context.isPublishAvailable()) {
			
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
											
		// Holds the value written for the last subject that had a contact history table, which may
		// be an empty string.
		String idColName = tablesMap.get("CHColumnID");						
		
		String chTables = tablesMap.get("AllCHTables");					
		
		// The surrogate key must be non-null; it is passed as its decimal string, e.g. 1042
		// becomes "1042".
		String campSKSt = Long.toString(campDO.getSurrogateKeyNbr().longValue());
						
		//Clear the contact history of this campaign
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearCHQuery(
				sid, 
				userId, 
				chTables, 				
				campSKSt, 
				campDO.getId(), 
				campDO.getCode(), 
				campDO.getStartDate(), 
				campDO.getLastDeployDate(), 
				idColName,
				_subjMeta, 
				"UPOP", 
				precursorTasks);
		
						
		return maQuery;

	}
	
	/**
	 * Insert a clear command for the response history table.  Commands
	 * are not inserted when the history is not mapped.
	 * 
	 * @param sid
	 * @param campDO
	 * @param tablesMap
	 * @param precursorTasks
	 * @return
	 * @throws ApplicationException
	 */
	private MAQueryInterface buildDeleteRHQuery( 
			SID sid,
			CampaignDO campDO,
			Map<String, String> tablesMap,
			List<String> precursorTasks) 
		throws ApplicationException {
		
		getLog().debug("buildDeleteRHQuery called with: " + campDO.getName());
				
		if (!isAnyRHMapped(sid)) {
			
			if (getLog().isInfoEnabled()) {
		
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted response history update ");
				msg.append(campDO.getName());
				msg.append(" but response history is not mapped for any subject");
				
				getLog().info(msg);			
			}
			
			return null;
		}
		
		BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
									
		if (!context.isPublishAvailable()) {
			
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
				
		//Clear the response history of this campaign
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearRHQuery(
				sid, 
				userId, 
				rhTables, 				
				campSKSt, 
				campDO.getId(), 
				campDO.getCode(), 
				idSubjName, 
				_subjMeta, 
				"UPOP", 
				precursorTasks);
		
		return maQuery;

	}
	
	/**
	 * Insert a clear command for the presented treatments history table.  Commands
	 * are not inserted when the history is not mapped.
	 * 
	 * @param sid
	 * @param campDO
	 * @param tablesMap
	 * @param precursorTasks
	 * @return
	 * @throws ApplicationException
	 */
	private MAQueryInterface buildDeletePTQuery( 
			SID sid,
			CampaignDO campDO,
			Map<String, String> tablesMap,
			List<String> precursorTasks) 
		throws ApplicationException {
		
		getLog().debug("buildDeletePTQuery called with: " + campDO.getName());
				
		if (!isAnyPTMapped(sid)) {
			
			if (getLog().isInfoEnabled()) {
		
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted presented treatments update ");
				msg.append(campDO.getName());
				msg.append(" but presented treatments is not mapped for any subject");
				
				getLog().info(msg);			
			}
			
			return null;
		}
		
		BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
									
		if (!context.isPublishAvailable()) {
			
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
				
		//Clear the presented treatments history of this campaign
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearPTQuery(
				sid, 
				userId, 
				ptTables, 				
				campSKSt, 
				campDO.getId(), 
				campDO.getCode(), 
				idSubjName, 
				_subjMeta, 
				"UPOP", 
				precursorTasks);
		
		return maQuery;

	}		
}
